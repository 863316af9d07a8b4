package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti_1.cache.GlobalFlags;

class ConfirmFlagClickListener implements DialogInterface.OnClickListener {
    final UpdateManager downloadDialog;

    ConfirmFlagClickListener(UpdateManager manager) {
        this.downloadDialog = manager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        GlobalFlags.enabled = true;
    }
}
