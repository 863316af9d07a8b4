package com.obtezo.zuoyeshenqi.afanti_1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The mark on a discussion row whose answer the asker accepted (layouts
 * item_question_discus_board_*). The adapters show or hide it like any ImageView.
 */
public class AcceptStatusImageView extends ImageView {

    public AcceptStatusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
