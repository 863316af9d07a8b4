/*
 * Declares the four share actions that a host activity of the share panel must handle, each
 * receiving the dialog.
 */
package com.obtezo.zuoyeshenqi.afanti_1.userposts;

import android.support.v4.app.DialogFragment;

public interface SharePanelCallBack {
    public void onQQShare(DialogFragment dialog);

    public void onQZoneShare(DialogFragment dialog);

    public void onWeixinShare(DialogFragment dialog);

    public void onWeixinCircleShare(DialogFragment dialog);
}
