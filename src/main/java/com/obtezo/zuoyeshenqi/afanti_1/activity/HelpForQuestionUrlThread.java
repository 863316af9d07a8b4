/*
 * Background thread that sends the start message, reads the help page URL from string resources
 * into the activity's url field, and then sends the resolved message.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.obtezo.zuoyeshenqi.afanti_1.R;

class HelpForQuestionUrlThread
        extends Thread {

    final HelpForQuestionActivity activity;

    HelpForQuestionUrlThread(final HelpForQuestionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.handler.sendEmptyMessage(423223);
        activity.url = this.activity.getResources().getString(R.string.help_for_question_activity_url);
        this.activity.handler.sendEmptyMessage(29027);
    }
}
