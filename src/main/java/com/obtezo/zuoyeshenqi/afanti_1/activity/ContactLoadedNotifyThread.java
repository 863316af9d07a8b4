/*
 * Posts one empty message, what_get_phone_contact_success, to the activity's handler; the handler's own thread then
 * acts on it.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.obtezo.zuoyeshenqi.afanti_1.R;

class ContactLoadedNotifyThread extends Thread
{
    final ChooseContactActivity	activity;

    ContactLoadedNotifyThread(ChooseContactActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // notifies the activity's handler that the contacts are loaded
        activity.handler.sendEmptyMessage(R.id.what_get_phone_contact_success);
    }
}
