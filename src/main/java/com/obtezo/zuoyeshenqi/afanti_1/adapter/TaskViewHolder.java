/*
 * Holds the views of one task row; TaskListAdapter fills these package-visible fields, and
 * applyBonusState and ReceiveBonusClickListener read them.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TaskViewHolder {
    TextView title;
    ImageButton aboutButton;
    TextView progressText;
    ImageView background;
    ProgressBar progressBar;
    ImageView divider;
    ImageButton bonusButton;
    TextView statusText;
    TextView bonusText;
}
