/*
 * Holds the widgets of one status row in the question history list: status and options text,
 * separate searching and uploading progress bars, a failure icon and the red point.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.view.VView;

// view holder for status items of QuestionHistoryAdapter
class StatusViewHolder {
    Button background;
    TextView statusText;
    TextView optionsText;
    ProgressBar searchingProgress;
    ProgressBar uploadingProgress;
    TextView time;
    ImageButton thumb;
    VView userIcon;
    TextView userName;
    ImageView failureIcon;
    ImageView redPoint;
}
