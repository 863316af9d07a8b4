/*
 * Clear-cache confirmation: it closes the dialog, drops every table of the current user's
 * video_storage database, then empties the app's external files directory.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DialogCallback;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import java.io.File;

class ClearCacheDialogListener implements DialogCallback {

    final SettingsActivity activity;

    ClearCacheDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Dialog dialog) {
        dialog.dismiss();
        DatabaseHelper helper = DatabaseHelper.initialize(activity.getApplicationContext(), "video_storage", UserInfo.getInstance().userID);
        helper.dropAllTables();
        File cacheDir = activity.context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable; the tables are
        // already gone by then, so only the file step is replaced by an alert.
        if (cacheDir == null) {
            activity.showAlertDialog("存储错误", activity.getResources().getString(R.string.sdcard));
        } else {
            activity.clearCacheDirectory(cacheDir);
        }
    }
}
