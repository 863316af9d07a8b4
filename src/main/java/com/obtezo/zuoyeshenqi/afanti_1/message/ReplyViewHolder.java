/*
 * Holds the view references of one reply-list row along with the MyReplyAdapter that created it.
 * As a ClickableViewHolder it also carries the row's click action.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ReplyViewHolder extends ClickableViewHolder {
    final MyReplyAdapter adapter;
    ImageView icon;
    TextView name;
    TextView focusText;
    TextView time;
    TextView text;
    LinearLayout container;
    ImageView image;
    TextView text2;
    ImageView image2;

    ReplyViewHolder(MyReplyAdapter adapter) {
        this.adapter = adapter;
    }
}
