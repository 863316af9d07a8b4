/*
 * Groups the widgets of one post row in the question history list, from the background button and
 * avatar to the solved and red-point markers, for the adapter to fill.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.view.VView;

// view holder for post items of QuestionHistoryAdapter
class PostViewHolder {
    Button background;
    VView userIcon;
    ImageButton thumb;
    TextView bonus;
    TextView replyCount;
    TextView gradeAndSubject;
    TextView description;
    TextView time;
    TextView userName;
    ImageView solvedMarker;
    ImageView redPoint;
}
