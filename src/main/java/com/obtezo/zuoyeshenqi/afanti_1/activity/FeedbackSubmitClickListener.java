/*
 * Accepts feedback when either the content field or the contact field has text. It starts a
 * background upload, thanks the user and closes the screen at once, without waiting for the
 * upload.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;
import android.widget.Toast;

class FeedbackSubmitClickListener implements View.OnClickListener
{
    final FeedbackActivity	activity;

    FeedbackSubmitClickListener(FeedbackActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // && binds tighter than ||, so the test means: content non-empty, or contact non-empty.
        if(activity.contentEdit.getText() != null && !activity.contentEdit.getText().toString().equals("") || activity.contactEdit.getText() != null && !activity.contactEdit.getText().toString().equals(""))
        {
            new FeedbackSubmitThread(this).start();
            Toast.makeText(activity, "非常感谢您的宝贵意见！", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else
            Toast.makeText(activity, "您还没有留下您的宝贵意见", Toast.LENGTH_LONG).show();
    }
}
