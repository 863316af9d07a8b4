/*
 * Holds the widgets of one reply row in the picture layout. The adapter stores it in the row's tag
 * so that a recycled row can be rebound without repeated findViewById calls.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.view.VView;

class PictureViewHolder {
    VView userIcon;
    TextView userName;
    TextView postTime;
    TextView contentText;
    ImageButton thumbnail;
    ImageView acceptStatusIconNail;
    ImageView acceptStatusIcon;
    Button acceptButton;
    Button replyButton;
    TextView replyTo;
    TextView replyUserName;
}
