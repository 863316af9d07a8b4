/*
 * Adapter that shows knowledge-point labels, drawing a highlighted pill for positions marked true
 * in the selected map. getView reuses rows, so it sets or clears all three backgrounds on every
 * call.
 */
package com.cylelia.quyixian.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;

import java.util.List;
import java.util.Map;

/**
 * 知识点列表适配器
 */
public class KnowledgeListAdapter extends BaseAdapter {

	LayoutInflater inflater;
	List<String> labels;
	/**
	 * Each position from 0 to labels.size()-1 needs an entry here, because getView unboxes the
	 * looked-up value directly.
	 */
	Map<Integer, Boolean> selected;

	@Override
	public int getCount() {
		return labels.size();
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

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.knowledgelist_item, null);
		}

		ImageView leftIv = (ImageView) convertView
				.findViewById(R.id.iv_knowledgelist_item_left);
		ImageView rightIv = (ImageView) convertView
				.findViewById(R.id.iv_knowledgelist_item_right);
		TextView knowledgeIv = (TextView) convertView
				.findViewById(R.id.knowledgelist_item_tv);

		// Selected rows get left, centre and right pill pieces with white text.
		if (selected.get(position)) {
			leftIv.setBackgroundResource(R.drawable.kaodian_left);
			rightIv.setBackgroundResource(R.drawable.kaodian_right);
			knowledgeIv.setBackgroundResource(R.drawable.kaodian_center);
			knowledgeIv.setTextColor(Color.WHITE);
		} else {
			// Resource 0 clears the background, which a reused row needs in case it was drawn
			// selected before.
			leftIv.setBackgroundResource(0);
			rightIv.setBackgroundResource(0);
			knowledgeIv.setBackgroundResource(0);
			knowledgeIv.setTextColor(0xff737373);
		}

		knowledgeIv.setText(labels.get(position));

		return convertView;
	}

}
