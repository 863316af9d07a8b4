/*
 * Caches the child views of one row so a recycled row can be rebound without repeated view
 * lookups; no field is assigned here, so each stays null until set.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.view.VView;

// view holder for solved question items of QuestionHistoryAdapter
class HistoryQuestionViewHolder {
    Button background;
    VView userIcon;
    TextView userName;
    ImageButton thumb;
    TextView time;
    TextView content;
    TextView gradeAndSubject;
    ImageView redPoint;
    ImageView solvedMarker;
}
