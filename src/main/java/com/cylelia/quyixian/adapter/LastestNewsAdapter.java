/*
 * List adapter that renders each news item as a numbered title line. Every getView call inflates a
 * new row from lastestnew_list_item.
 */
package com.cylelia.quyixian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelia.quyixian.info.LastestNewsDetail;
import com.obtezo.zuoyeshenqi.afanti_1.R;

import java.util.List;

public class LastestNewsAdapter extends BaseAdapter {

	Context context;
	List<LastestNewsDetail> items;
	LayoutInflater inflater;

	public LastestNewsAdapter(Context context, List<LastestNewsDetail> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so no row is reused.
		convertView = inflater.inflate(R.layout.lastestnew_list_item, null);
		TextView title = (TextView) convertView
				.findViewById(R.id.tv_lastestnew_list_item_title);
		// Numbering starts at 1, so position 0 with title "A" shows "1. A".
		title.setText((position + 1) + ". " + items.get(position).getTitle());
		return convertView;
	}

}
