/*
 * Fills a ListView row for each ArrangListInfo in the supplied list, showing its title, its page
 * count and the date part of its add time. The list is held by reference, so the row count is
 * whatever the caller's list holds when getCount runs.
 */
package com.cylelia.quyixian.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelia.quyixian.info.ArrangListInfo;
import com.obtezo.zuoyeshenqi.afanti_1.R;

import java.util.List;

public class ArrangeListAdapter extends BaseAdapter{
    Context context;
    LayoutInflater inflater;
    Handler handler;

    List<ArrangListInfo> arrangeList;
    public ArrangeListAdapter(Context context,
                                 List<ArrangListInfo> arrangeList,Handler handler){
        this.context=context;
        this.arrangeList=arrangeList;
        this.handler=handler;
        this.inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrangeList.size();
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
        // A recycled convertView is reused as it is, but the three TextViews are looked up again
        // on every call and every text is rewritten, so nothing from an earlier row stays visible.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.arrange_list_item, null);
        }
        TextView titleView=(TextView)convertView.findViewById(R.id.tv_arrangelist_item_title);
        TextView arrangePage=(TextView)convertView.findViewById(R.id.tv_arrangelist_item_page);
        TextView arrangeTime=(TextView)convertView.findViewById(R.id.tv_arrangelist_item_date);

        String totalQuestion = arrangeList.get(position).getQuestion();
        Spanned html = Html.fromHtml(totalQuestion);
        String content = html.toString();
        titleView.setText(arrangeList.get(position).getQtitle());
        arrangePage.setText("页数："+arrangeList.get(position).getPage());
        // Keeps only the text before the first T, so an add time written as dateTtime shows just
        // the date; a value with no T makes indexOf return -1, and substring(0, -1) throws.
        arrangeTime.setText("添加日期："+arrangeList.get(position).getAddTime().substring(0, arrangeList.get(position).getAddTime().indexOf("T")));
        return convertView;
    }
}
