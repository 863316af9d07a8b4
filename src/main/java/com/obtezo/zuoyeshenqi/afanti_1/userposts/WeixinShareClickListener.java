/*
 * Forwards a tap on the Weixin item to the host's onWeixinShare callback, passing the share dialog
 * itself.
 */
package com.obtezo.zuoyeshenqi.afanti_1.userposts;

import android.view.View;

class WeixinShareClickListener implements View.OnClickListener {

    final SharePanelDialog panel;

    WeixinShareClickListener(SharePanelDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.callback.onWeixinShare(panel);
    }
}
