/*
 * Empties the QQ input on click, holding only the owning ChangeUserQQActivity.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

/**
 * clear text listener.
 */
class ClearUserQQListener implements View.OnClickListener {

    final ChangeUserQQActivity activity;

    ClearUserQQListener(ChangeUserQQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
       activity.qqInput.setText("");
    }
}
