/*
 * List adapter for StageInfo entries that shows each stage name and marks selected ones with a
 * blue colour and a check image. Reused rows get both the text colour and the image reset on every
 * call.
 */
package com.cylelia.quyixian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelia.quyixian.info.StageInfo;
import com.obtezo.zuoyeshenqi.afanti_1.R;

import java.util.List;

public class StageAdapter extends BaseAdapter {

	Context context;
	List<StageInfo> stages;
	LayoutInflater inflater;

	public StageAdapter(Context context, List<StageInfo> stages) {
		this.context = context;
		this.stages = stages;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return stages.size();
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
		// A recycled row is kept, so both branches below must set colour and background to
		// override the previous state.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.stage_list_item, null);
		}
		TextView stageText = (TextView) convertView.findViewById(R.id.tv_stage);
		ImageView stageImg = (ImageView) convertView.findViewById(R.id.iv_stage);
		stageText.setText(stages.get(position).getStage());
		// Selection is read from each StageInfo on every draw, so changing isSelect needs a list
		// refresh to show.
		if (stages.get(position).isSelect()) {
			stageText.setTextColor(0xff00a8ff);
			stageImg.setBackgroundResource(R.drawable.stage_check);
		} else {
			stageText.setTextColor(0xff737373);
			stageImg.setBackgroundResource(0);
		}
		return convertView;
	}

}
