/*
 * Caches the child views of a status row, the layout for questions that are neither answered nor
 * shown as posts, so recycled rows rebind without repeated findViewById lookups.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.view.VView;

class FavoriteStatusViewHolder {
    Button backgroundButton;
    VView userIcon;

    ImageButton questionThumb;

    ImageView redPoint;

    TextView userName;
    TextView statusText;
    TextView optionsText;
    ProgressBar searchingProgress;
    ProgressBar uploadingProgress;
    TextView time;

    ImageView failureMarker;
}
