/*
 * Builds the five fixed rows of a settings list: vibration, ringtone, clear cache, help and about,
 * each with a title, detail text and icon from parallel arrays. The first two rows show a switch
 * wired to the caller's listener and initial state at the same index. The clear row shows neither
 * a switch nor an arrow, and help and about show an arrow. Each getView call inflates a fresh row
 * and ignores convertView.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import android.widget.Switch;

public class SettingsAdapter extends BaseAdapter {
	/**
	 * Parallel arrays indexed by row position; all three must keep the same length, and getCount
	 * takes that length from the titles.
	 */
	private String[] msgListItemTitle;
	private String[] msgListItemDetail;
	private int[] msgListItemIcon;
	private Context context;
	/**
	 * Only indexes 0 and 1 are read, so the caller's array needs at least two entries.
	 */
	private CompoundButton.OnCheckedChangeListener[] switchListeners;
	/**
	 * Initial checked state of the two switch rows, read at the same index as switchListeners.
	 */
	private boolean[] switchState;

	public SettingsAdapter(Context context,
			CompoundButton.OnCheckedChangeListener[] switchListeners, boolean[] switchState) {
		this.context = context;
		msgListItemTitle = new String[] { "震动提醒", "铃声提醒", "清空缓存",
				"帮助", "关于" };
		msgListItemDetail = new String[] {
				"是否开启震动提醒",
				"是否开启声音提醒",
				"该操作将删除您所有的问题",
				"如何使用阿凡题", "阿凡题官方QQ群及微博" };
		msgListItemIcon = new int[] { R.drawable.settings_shake,
				R.drawable.settings_sound, R.drawable.settings_clear_data,
				R.drawable.settings_help, R.drawable.settings_about };
		this.switchListeners = switchListeners;
		this.switchState = switchState;
	}

	@Override
	public int getCount() {
		return msgListItemTitle.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row on each call means no recycled switch can keep a listener from another row.
		return createViewByType(position);
	}

	private View createViewByType(int position) {
		View settingLayout = LayoutInflater.from(context).inflate(
				R.layout.item_settings, null);
		TextView titleTv = (TextView) settingLayout
				.findViewById(R.id.tvItemSettingsTitle);
		TextView detailTv = (TextView) settingLayout
				.findViewById(R.id.tvItemSettingsDetail);
		ImageView listItemIv = (ImageView) settingLayout
				.findViewById(R.id.ivItemSettingsIcon);
		ImageView arrowIv = (ImageView) settingLayout
				.findViewById(R.id.ivItemSettingsArrow);
		titleTv.setText(msgListItemTitle[position]);
		detailTv.setText(msgListItemDetail[position]);
		listItemIv.setImageResource(msgListItemIcon[position]);
		Switch settingSb = (Switch) settingLayout
				.findViewById(R.id.swItemSettingSwitch);
		if (position == 0) {
			arrowIv.setVisibility(View.INVISIBLE);
		}
		switch (position) {
		case 0:
		case 1:
			settingSb.setVisibility(View.VISIBLE);
			arrowIv.setVisibility(View.GONE);
			// The listener is attached before setChecked, so setChecked also calls the caller's
			// listener whenever it changes the switch's state.
			settingSb.setOnCheckedChangeListener(switchListeners[position]);
			settingSb.setChecked(switchState[position]);
			break;
		case 2:
			arrowIv.setVisibility(View.GONE);
			settingSb.setVisibility(View.GONE);
			break;
		case 3:
		case 4:
			arrowIv.setVisibility(View.VISIBLE);
			settingSb.setVisibility(View.GONE);
			break;
		}
		return settingLayout;
	}

}
