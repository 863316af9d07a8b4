package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.app.Dialog;

/**
 * Action of a LoginPromptDialog button that replaces its default. The dialog is passed in so the
 * callback can dismiss it.
 */
public interface LoginPromptDialogCallback {
    void onAction(Dialog dialog);
}
