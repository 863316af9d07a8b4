/*
 * Backs a list with an ArrayList of strings. Count and items come straight from that list, and
 * each position doubles as its id. Each row is a plain TextView built in code, which is reused
 * when the list recycles it.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.activity.AboutActivity;

import java.util.ArrayList;

/**
 * One plain text row for each line of the about list.
 */
public class AboutListAdapter extends BaseAdapter {
	private ArrayList<String> items;
	private AboutActivity activity;

	public AboutListAdapter(ArrayList<String> items, AboutActivity activity) {
		// The caller's list is kept rather than copied, so later edits show after
		// notifyDataSetChanged.
		this.items = items;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AboutViewHolder holder;
		if (convertView == null) {
			holder = new AboutViewHolder(this);
			holder.textView = new TextView(activity);
			// Padding is in pixels, while setTextSize takes scaled pixels.
			holder.textView.setPadding(24, 24, 24, 24);
			holder.textView.setTextColor(0xFF333333);
			holder.textView.setTextSize(15);
			convertView = holder.textView;
			convertView.setTag(holder);
		} else {
			holder = (AboutViewHolder) convertView.getTag();
		}
		holder.textView.setText(items.get(position));
		return convertView;
	}
}
