/*
 * Shows one row per DownLoadInfo with its title, its download state and its path, reading the list
 * passed to the constructor by reference each time a row is bound.
 */
package com.cylelia.quyixian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelia.quyixian.info.DownLoadInfo;
import com.obtezo.zuoyeshenqi.afanti_1.R;

import java.util.List;

/**
 * 下载列表
 */
public class DownloadListAdapter extends BaseAdapter {
	// 上下文
	Context context;
	LayoutInflater inflater;
    // 下载列表信息
	List<DownLoadInfo> downloads;
	/**
	 * 构造器
	 */
	public DownloadListAdapter(Context context,
			List<DownLoadInfo> infos) {
		this.context=context;
		this.downloads=infos;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return downloads.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the DownLoadInfo, so a caller of getItem gets back an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their inflated layout; the TextViews are looked up again and all
		// three texts are rewritten, so nothing from a previous row remains.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.download_list_item, null);
		}
		TextView title=(TextView)convertView.findViewById(R.id.tv_download_list_item_title);
		TextView state=(TextView)convertView.findViewById(R.id.tv_download_list_item_state);
		TextView url=(TextView)convertView.findViewById(R.id.tv_download_list_item_url);
		// 设置该条目的标题
		title.setText(downloads.get(position).getDl_title());
		// 设置该条目下载的状态
		state.setText(downloads.get(position).getDl_state());
		// 设置该条目的路径
		url.setText("路径："+downloads.get(position).getDl_url());
		return convertView;
	}

}
