package com.cylelia.quyixian.adapter;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * holds the views of a question item
 */
class ChooseQuestionHolder {
    /**
     * Child views of one row, kept in the row's tag by ChooseQuestionAdapter.
     */
    TextView titleView;// question's title
    TextView numberView;// question's number
    CheckBox checkBox;
    LinearLayout itemLayout;// item layout
}
