/*
 * UI-thread task posted by MallJsInterface when the page reports an item tap; it either prompts
 * the user to log in or shows the item's detail dialog.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.MallItem;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.LoginPromptDialog;
import com.obtezo.zuoyeshenqi.afanti_1.utils.MallItemDetailDialog;

class MallItemRunnable implements Runnable {
    final MallJsInterface outer;
    final MallItem item;
    final int type;

    MallItemRunnable(MallJsInterface o, MallItem i, int t) {
        outer = o;
        item = i;
        type = t;
    }

    @Override
    public void run() {
        // Only the first tap is gated on login: with reloadCount 0 and no login the prompt
        // appears, and after the increment below a second tap shows the detail dialog even if the
        // user is still logged out.
        if (outer.activity.reloadCount == 0 && LeshangxueApplication.getInstance().getLoginState() != AccountState.ACCOUNT_LOGIN_SUCCESS_S) {
            LoginPromptDialog dialog = new LoginPromptDialog(outer.activity);
            dialog.showLoginDialog();
        } else {
            MallItemDetailDialog dialog = new MallItemDetailDialog(item, type, outer.activity);
            dialog.show();
        }
        // Incremented on every run, whichever dialog was shown.
        ++outer.activity.reloadCount;
    }
}
