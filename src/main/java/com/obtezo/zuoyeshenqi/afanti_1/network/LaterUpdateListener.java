/*
 * On a click, closes the clicked dialog without starting any download.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti_1.cache.GlobalFlags;

class LaterUpdateListener implements DialogInterface.OnClickListener {
    final UpdateManager downloadDialog;

    LaterUpdateListener(UpdateManager manager) {
        this.downloadDialog = manager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        // This is a static flag, so the change is seen by any code that reads GlobalFlags.enabled.
        GlobalFlags.enabled = true;
    }
}
