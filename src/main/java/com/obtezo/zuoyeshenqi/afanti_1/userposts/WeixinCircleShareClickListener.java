/*
 * Forwards a tap on the Weixin circle item to the host's onWeixinCircleShare callback, passing the
 * share dialog.
 */
package com.obtezo.zuoyeshenqi.afanti_1.userposts;

import android.view.View;

class WeixinCircleShareClickListener implements View.OnClickListener {

    final SharePanelDialog panel;

    WeixinCircleShareClickListener(SharePanelDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.callback.onWeixinCircleShare(panel);
    }
}
