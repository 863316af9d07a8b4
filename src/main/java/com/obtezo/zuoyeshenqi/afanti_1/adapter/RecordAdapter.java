/*
 * Lists lottery records, one row each, showing the date and time the record was created and a line
 * giving how many Q coins were won by shaking or by grabbing. Rows are recycled through
 * LotteryItemHolder tags.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.records.LotteryRecord;
import com.obtezo.zuoyeshenqi.afanti_1.utils.TimeUtil;

import java.util.ArrayList;

public class RecordAdapter extends BaseAdapter{
	private ArrayList<LotteryRecord> lotteries;
	private Context context;
	
	public RecordAdapter(Context context,ArrayList<LotteryRecord> lotteries){
		this.context=context;
		this.lotteries=lotteries;
	}

	// type 0: won by shaking, type 1: won by grabbing
	private void setStatusText(TextView textView,LotteryRecord lottery){
		// A type other than 0 or 1 leaves the text unchanged, so a recycled row would keep the
		// previous record's status line.
		if(lottery.getType()==0){
			textView.setText("摇中"+lottery.getValue()+"Q币");
		}else if(lottery.getType()==1){
			textView.setText("抢中"+lottery.getValue()+"Q币");
		}
	}
	
	@Override
	public int getCount() {
		return lotteries.size();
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
		LotteryItemHolder holder=null;
		if(convertView==null){
			holder=new LotteryItemHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.lottery_item, null);
			holder.date=(TextView)convertView.findViewById(R.id.tvItemLotteryDate);
			holder.time=(TextView)convertView.findViewById(R.id.tvItemLotteryTime);
			holder.detail=(TextView)convertView.findViewById(R.id.tvItemLotteryDetail);
			convertView.setTag(holder);
		}else{
			holder=(LotteryItemHolder) convertView.getTag();
		}
		LotteryRecord lottery=lotteries.get(position);
		// The creation time is in seconds and TimeUtil takes milliseconds. The long literal makes
		// the multiplication long, so for example 1,500,000,000 becomes 1,500,000,000,000 without
		// overflowing int.
		long mills=lottery.getCreateTime()*1000L;
		holder.date.setText(TimeUtil.formatDate(mills));
		holder.time.setText(TimeUtil.formatTime(mills));
		setStatusText(holder.detail, lottery);
		return convertView;
		
	}

}
