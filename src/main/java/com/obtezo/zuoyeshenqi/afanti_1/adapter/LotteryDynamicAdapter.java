/*
 * Shows reward records as list rows, each with the user name and the reward's total value,
 * inflating the row layout only when the list offers no recycled view.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.records.RewardRecord;

import java.util.ArrayList;

public class LotteryDynamicAdapter extends BaseAdapter {
    private ArrayList<RewardRecord> items;
    private Context context;

    public LotteryDynamicAdapter(ArrayList<RewardRecord> items, Context context){
        this.items = items;
        this.context = context;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // No record is returned here; getView reads the list directly, so callers of getItem get
        // null for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LotteryDynamicViewHolder holder;
        // A recycled row carries its holder as its tag, so the two view lookups happen once per
        // inflated row.
        if (convertView == null) {
            holder = new LotteryDynamicViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lottery_dynamic_item, null);
            holder.detail = (TextView) convertView.findViewById(R.id.tvItemLotteryDynamicDetail);
            holder.userName = (TextView) convertView.findViewById(R.id.tvItemLotteryDynamicUserName);
            convertView.setTag(holder);
        } else {
            holder = (LotteryDynamicViewHolder) convertView.getTag();
        }

        RewardRecord reward = items.get(position);
        holder.userName.setText(reward.getUserName());
        // toPlainString prints the total without exponent notation.
        holder.detail.setText(reward.getTotalValue().toPlainString());
        
        return convertView;
    }
}
