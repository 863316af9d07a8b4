/*
 * Drives the launch screen's next step from message codes. LoadingTimerTask sends 6450706 and
 * TimeoutTimerTask sends 993189; both lead to navigateNext. 5352941 marks push info as changed.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.cache.ToastQueue;
import com.obtezo.zuoyeshenqi.afanti_1.service.ObtezoService;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class FirstShowHandler extends Handler
{
    final FirstShowActivity	activity;

    FirstShowHandler(FirstShowActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Every code is logged in hex at error level, unknown codes included.
        Logger.logError("msg received", Integer.toHexString(msg.what));
        switch(msg.what)
        {
            // loading finished
            case 6450706:
                // hasLaunched is set before navigating, so a push update that arrives after
                // loading also calls navigateNext.
                activity.hasLaunched = true;
            {
                activity.navigateNext();
            }
            return;
            // timeout
            case 993189:
            {
                activity.navigateNext();
            }
            return;
            default:
            {
            }
            break;
            // push information updated
            case 5352941:
            {
                ObtezoService.pushInfoChanged = true;
                // Before loading has finished, a push update only sets the flag and shows pending
                // toasts; navigation waits for the loading message.
                if(activity.hasLaunched)
                    activity.navigateNext();
                ToastQueue.showPendingToasts(activity);
            }
            break;
        }
    }
}
