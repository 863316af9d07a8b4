/*
 * Caches the child views of an answered question row (status 1), stored as the row's tag so a
 * recycled row rebinds without new findViewById calls.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.view.VView;

class SuccessViewHolder {
    Button backgroundButton;
    VView userIcon;

    ImageButton questionThumb;

    ImageView solvedMarker;
    ImageView redPoint;

    TextView userName;
    TextView gradeAndSubject;
    TextView content;
    TextView time;
}
