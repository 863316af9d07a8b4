/*
 * Holds the widgets of one post row: the same eleven fields as PostViewHolder, in a different
 * order, with no behavior of its own.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.view.VView;

class SquarePostViewHolder {
    Button background;
    VView userIcon;
    ImageButton thumb;
    TextView userName;
    TextView time;
    TextView gradeAndSubject;
    TextView description;
    TextView bonus;
    TextView replyCount;
    ImageView redPoint;
    ImageView solvedMarker;
}
