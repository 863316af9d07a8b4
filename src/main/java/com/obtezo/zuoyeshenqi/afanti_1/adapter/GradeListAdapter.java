/*
 * Shows a fixed array of option strings as rows, each with a check box that is ticked only on the
 * row whose text equals the current selection. In mode 2 each row also shows an icon taken from a
 * parallel resource array. Rows are recycled through a GradeViewHolder stored as the row view's
 * tag. setModeAndIcons and setSelected only change fields, so rows already on screen change only
 * the next time getView binds them.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;

public class GradeListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private String[] options = null;
	private String selected = null;
	private int mode = 1;//1: text only, 2: text with icon
	private int[] icons = null;
	public GradeListAdapter(Context context, String[] options, String selected) {
		super();
		this.options = options;
		this.selected = selected;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * When mode is 2, icons needs at least as many entries as options, because getView indexes it
	 * by row position.
	 */
	public void setModeAndIcons(int mode, int[] icons) {
		this.mode = mode;
		this.icons = icons;
	}
	
	public void setSelected(String selected) {
		this.selected = selected;
	}
	@Override
	public int getCount() {
		return this.options.length;
	}
	@Override
	public Object getItem(int arg0) {
		return null;
	}
	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		GradeViewHolder holder;
		if(convertView == null) {
			holder = new GradeViewHolder(this);
			convertView = this.inflater.inflate(R.layout.item_change_personality_detail, null);
			
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.cbChangePersonalityDetailCheck);
			holder.icon = (ImageView)convertView.findViewById(R.id.ivChangePersonalityDetailIcon);
			holder.label = (TextView)convertView.findViewById(R.id.tvChangePersonalityDetailType);
			
			convertView.setTag(holder);
		} else {
			holder = (GradeViewHolder)convertView.getTag();
		}
		// The icon is hidden on every bind and then shown again only in mode 2, so a recycled row
		// never keeps an icon from an earlier bind.
		holder.icon.setVisibility(View.INVISIBLE);
		holder.label.setText(this.options[position]);
		holder.checkBox.setVisibility(View.VISIBLE);
		// selected must not be null here, since equals is called on it; a selection matching no
		// option leaves every box unchecked.
		if(this.selected.equals(this.options[position])) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		
		if(this.mode == 2) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setBackgroundResource(this.icons[position]);
		}
		return convertView;
	}
}
