/*
 * Holds the widgets of one text-only reply row; it has no thumbnail. The adapter stores it in the
 * row's tag for rebinding on reuse.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.view.VView;

class TextViewHolder {
    VView userIcon;
    TextView userName;
    TextView postTime;
    TextView contentText;
    ImageView acceptStatusIconNail;
    ImageView acceptStatusIcon;
    Button acceptButton;
    Button replyButton;
    TextView replyTo;
    TextView replyUserName;
}
