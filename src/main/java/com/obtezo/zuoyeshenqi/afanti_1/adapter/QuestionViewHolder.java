/*
 * Groups the text views, image views, buttons and VView of one question entry as package-visible
 * fields, so a row's child views can be kept together and reached directly.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.view.VView;

/**
 * View holder for Question entry.
 */
class QuestionViewHolder {
    TextView contentText;
    TextView timeText;
    TextView statusText;
    TextView countText;
    TextView scoreText;
    ImageView thumbnailView;
    ImageView photoView;
    ImageButton imageButton;
    Button submitButton;
    Button retryButton;
    VView vView;
}
