/*
 * Shows a list of question titles, each with a CheckBox, and keeps the checked state in a Boolean
 * list parallel to the titles. Each bound row gets two click listeners, one on the row layout and
 * one on the CheckBox. Both call toggleChecked with the row's position, which flips the CheckBox
 * and the list entry together. The list object passed to the constructor is the one that gets
 * updated, so the caller can read the selection from it.
 */
package com.cylelia.quyixian.adapter;

import android.content.Context;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelia.quyixian.info.ErrorQuestionInfo;
import com.obtezo.zuoyeshenqi.afanti_1.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List of questions that can be checked
 */
public class ChooseQuestionAdapter extends BaseAdapter {
    // Context
    Context context;

    // List of questions
    private List<ErrorQuestionInfo> questions;

    // List of question names
    private List<Spanned> titles;

    // List of whether is checked
    private List<Boolean> checked;

    public ChooseQuestionAdapter(Context context,
                                 List<ErrorQuestionInfo> questions,
                                 List<Spanned> list_data,
                                 ArrayList<Boolean> choose_data) {
        this.context = context;
        this.questions = questions;
        this.titles = list_data;
        this.checked = choose_data;
    }

    /**
     * Toggles the checked state of an element
     *
     * @param cb CheckBox
     * @param pos The pos of the clicked element
     */
    public void toggleChecked(CheckBox cb, int pos) {
        Log.i("ChooseQuestionListAdapter: *** ", "click postition is : "+pos);
        // Reads the stored state rather than the CheckBox, so the list decides the new value even
        // when the CheckBox has already changed itself on the click.
        if (checked.get(pos)) {
            cb.setChecked(false);
            checked.set(pos, false);
        } else {
            cb.setChecked(true);
            checked.set(pos, true);
        }
    }

    @Override
    public int getCount() {
        return titles.size();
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
        ChooseQuestionHolder holder;

        // The child views are found once per inflated row and kept in the holder tag, and recycled
        // rows reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.choosequestion_list_item, null);
            holder = new ChooseQuestionHolder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.linear_item);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_choosequestion_item_title);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_choosequestion_item_num);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbChooseQuestion);
            convertView.setTag(holder);
        } else {
            holder = (ChooseQuestionHolder) convertView.getTag();
        }

        // Both branches set the box, because a recycled row still shows the previous row's state.
        // checked must have at least as many entries as titles, or get throws.
        if (checked.get(position)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.titleView.setText(titles.get(position));
        // New listeners are attached on every bind, so they carry this position and not that of a
        // row the view showed before.
        holder.itemLayout.setOnClickListener(new QuestionItemClickListener(this, position));
        holder.checkBox.setOnClickListener(new QuestionCheckClickListener(this, position));
        return convertView;
    }
}
