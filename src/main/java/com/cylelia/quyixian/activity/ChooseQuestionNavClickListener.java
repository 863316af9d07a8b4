/*
 * Handles the two navigation buttons of the question chooser. Both clear the refreshbook
 * preference and finish ChoosePageActivity.activityInstance, then start the next screen and finish
 * this activity. The sure button goes to ArrangeActivity with bid, closing any open
 * ArrangeActivity first. The continue button reopens ChoosePageActivity, passing bookId under the
 * bid key.
 */
package com.cylelia.quyixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ChooseQuestionNavClickListener implements View.OnClickListener {
    final ChooseQuestionActivity activity;
    ChooseQuestionNavClickListener(ChooseQuestionActivity activity){
        this.activity=activity;
    }


    @Override
    public void onClick(View v) {
        if (v == activity.sureButton) {
            activity.prefs.putBoolean2("refreshbook", false);
            // ArrangeActivity.activity is a static reference that may be null, so it is checked.
            // ChoosePageActivity.activityInstance is not checked and must be set before this
            // click.
            if (ArrangeActivity.activity != null) {
                ArrangeActivity.activity.finish();
            }
            ChoosePageActivity.activityInstance.finish();

            Intent intent = new Intent(activity, ArrangeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("flag", activity.flag);
            bundle.putInt("bid", activity.bid);
            bundle.putString("action", activity.action);
            bundle.putSerializable("AddSelectInfo_data", activity.addSelectInfo);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.finish();
        }
        if (v == activity.continueButton) {
            activity.prefs.putBoolean2("refreshbook", false);
            ChoosePageActivity.activityInstance.finish();
            Intent intent = new Intent(activity, ChoosePageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("flag", activity.flag);
            bundle.putString("action", activity.action);
            bundle.putSerializable("AddSelectInfo_data", activity.addSelectInfo);
            // Here the bid key carries activity.bookId, not activity.bid as in the sure branch.
            bundle.putInt("bid", activity.bookId);
            intent.putExtras(bundle);
            // 传值至选择页
            activity.startActivity(intent);
            activity.finish();
        }
    }

}
