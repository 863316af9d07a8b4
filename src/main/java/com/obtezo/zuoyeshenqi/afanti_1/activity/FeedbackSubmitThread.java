/*
 * Uploads feedback on a worker thread, wrapping each field in braces; content "slow" and contact
 * "abc" become "{slow}{abc}". postFeedback receives null as its second argument.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;

class FeedbackSubmitThread extends Thread
{
    final FeedbackSubmitClickListener	listener;

    FeedbackSubmitThread(FeedbackSubmitClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        String content = "{" + listener.activity.contentEdit.getText().toString() + "}" + "{" + listener.activity.contactEdit.getText().toString() + "}";
        ConnectionManager.getInstance().postFeedback(content, null);
    }
}
