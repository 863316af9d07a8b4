/*
 * Empties the activity's name input on click, leaving an empty string rather than null text.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

/**
 * clear text listener.
 */
class ClearRealNameListener implements View.OnClickListener {

    final ChangeRealNameActivity activity;

    ClearRealNameListener(ChangeRealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
       activity.nameInput.setText("");
    }
}
