/*
 * Posts one empty message, code 26370, to the activity's handler; the handler's own thread then
 * acts on it.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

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
        activity.handler.sendEmptyMessage(26370);
    }
}
