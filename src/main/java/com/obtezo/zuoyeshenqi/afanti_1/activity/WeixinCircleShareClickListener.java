/*
 * Click listener that passes a tap on the Weixin circle icon to the dialog's callback, giving the
 * dialog itself to onShareWeixinCircle.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

class WeixinCircleShareClickListener implements View.OnClickListener {
    final SharePannelDialog fragment;

    WeixinCircleShareClickListener(SharePannelDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.callback.onShareWeixinCircle(fragment);
    }
}
