/*
 * Lists the entries of one ExamInfo, each with its name, its question count in red and an image
 * showing whether it is selected. Both the row count and the row data come from exam.getInfo(),
 * and its elements are cast to ExamDetailInfo when a row is bound.
 */
package com.cylelia.quyixian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelia.quyixian.info.ExamDetailInfo;
import com.cylelia.quyixian.info.ExamInfo;
import com.obtezo.zuoyeshenqi.afanti_1.R;

/**
 * 具体考试列表的适配器
 */
public class ExamDetailAdapter extends BaseAdapter {
	// 上下文
	Context context;
	// 考试列表条目
	ExamInfo exam;
	LayoutInflater inflater;
	/**
	 * 考试列表的适配器
	 */
	public ExamDetailAdapter(Context context,
			ExamInfo exam) {
		this.context=context;
		this.exam=exam;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return exam.getInfo().size();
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
		if(convertView==null){
			convertView=inflater.inflate(R.layout.exam_detail_list_item, null);
		}
		// 考试条目标题
		TextView titleView=(TextView)convertView.findViewById(R.id.tv_exam_list_item_title);
		// 考试条目的题目数量
		TextView numberView=(TextView)convertView.findViewById(R.id.tv_exam_list_item_number);
		// 是否选择
		ImageView flagView=(ImageView)convertView.findViewById(R.id.iv_exam_choose);
		// 设置条目标题
		titleView.setText(((ExamDetailInfo) exam.getInfo().get(position)).getName());
		// 设置条目数量
		numberView.setText(""+((ExamDetailInfo) exam.getInfo().get(position)).getqCount());
		// The count set just before is joined to an empty string so that setText receives a
		// String; a bare int would select setText(int), which looks up a string resource id.
		numberView.setTextColor(Color.RED);
		// 是否选中
		if(((ExamDetailInfo) exam.getInfo().get(position)).isSelect()){
			// Each branch sets a background, because a recycled row would otherwise keep the
			// previous entry's selection image.
			flagView.setBackgroundResource(R.drawable.exam_detail_choose);
		}else{
			flagView.setBackgroundResource(R.drawable.exam_detail_unchoose);
		}
		return convertView;
	}

}
