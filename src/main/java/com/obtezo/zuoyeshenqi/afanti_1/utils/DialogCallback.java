package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.app.Dialog;

/**
 * Action of a SimpleDialog button. The dialog is passed in so the callback can dismiss it.
 */
public interface DialogCallback {
    void onClick(Dialog dialog);
}
