/*
 * Caches the child views of a post row in the favorites list; it is filled once when the row
 * layout is inflated and stored as the row's tag, so recycled rows skip findViewById.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.view.VView;

class FavoritePostViewHolder {
    Button backgroundButton;
    VView userIcon;
    ImageButton questionThumb;
    TextView bonus;
    TextView replyCount;
    TextView gradeAndSubject;
    TextView description;
    TextView time;
    TextView userName;
    ImageView solvedMarker;
    ImageView redPoint;
}
