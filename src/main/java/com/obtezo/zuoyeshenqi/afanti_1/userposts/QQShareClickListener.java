/*
 * Forwards a tap on the QQ item to the host's onQQShare callback, passing the share dialog.
 */
package com.obtezo.zuoyeshenqi.afanti_1.userposts;

import android.view.View;

class QQShareClickListener implements View.OnClickListener {

    final SharePanelDialog panel;

    QQShareClickListener(SharePanelDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.callback.onQQShare(panel);
    }
}
