/*
 * Row holder for MyQuestionAdapter that caches the question row's views so recycled rows skip
 * findViewById; on the toast row they all stay null.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MyQuestionViewHolder extends ClickableViewHolder {
    
    final MyQuestionAdapter adapter;
    
    MyQuestionViewHolder(MyQuestionAdapter adapter) {
        this.adapter = adapter;
    }
    
    public ImageView icon;
    public TextView userName, time, content;
    public ImageView hasImage, picture;
    public LinearLayout showMore;
}
