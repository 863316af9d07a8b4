/*
 * Forwards a tap on the QZone item to the host's onQZoneShare callback, passing the share dialog
 * itself.
 */
package com.obtezo.zuoyeshenqi.afanti_1.userposts;

import android.view.View;

class QZoneShareClickListener implements View.OnClickListener {

    final SharePanelDialog panel;

    QZoneShareClickListener(SharePanelDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.callback.onQZoneShare(panel);
    }
}
