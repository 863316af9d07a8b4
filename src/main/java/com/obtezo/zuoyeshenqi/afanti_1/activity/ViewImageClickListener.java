/*
 * Click listener that opens QuestionImageActivity, passing the activity's imageUrl as the imageUrl
 * extra.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.view.View;

class ViewImageClickListener implements View.OnClickListener {

    final SubmitQuestionActivity activity;

    ViewImageClickListener(SubmitQuestionActivity activity) {
        this.activity = activity;
    }

    // 点击图片跳转到QuestionImageActivity
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Read at click time, so a later change to imageUrl is picked up.
        intent.putExtra("imageUrl", activity.imageUrl);
        intent.setClass(activity,QuestionImageActivity.class);
        activity.startActivity(intent);
    }
}
