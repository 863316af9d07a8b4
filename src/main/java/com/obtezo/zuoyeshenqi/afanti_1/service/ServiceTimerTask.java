/*
 * Periodic tick of the service. It starts an answer refresh and a push registration when their
 * guard flags allow, and posts polling codes to service.pollHandler. Every pollIntervalSeconds
 * ticks it requests the read-state upload. The flags fetching, uploading, checking, stopped and
 * pulling are set here before the work starts. ServiceHandler clears uploading and stopped, and
 * until then the matching job is not started again.
 */
package com.obtezo.zuoyeshenqi.afanti_1.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.util.TimerTask;

/** Timer task runs in the background periodically. */
class ServiceTimerTask extends TimerTask {

    private static final String TAG = "Obtezo service";

    ServiceTimerTask(ObtezoService service) {
        this.service = service;
    }

    public void run() {
        Logger.logInfo(TAG, "timer task scheduled");
        Logger.logInfo(TAG, "isRefreshing = " + service.fetching);
        ConnectionManager connection = ConnectionManager.getInstance();

        // The guard is set before the async task starts, so an overlapping tick cannot start a
        // second refresh.
        if (!service.fetching) {
            service.fetching = true;
            Logger.logInfo(TAG, "refreshing answer");
            connection.runAsync(new QuestionSubmitTask(service));
        }

        if (!service.uploading) {
            // When the account changes (ServiceHandler sets the flag on login success), clearing
            // running forces a new registration.
            if (ObtezoService.pushInfoChanged) {
                ObtezoService.pushInfoChanged = false;
                ObtezoService.running = false;
            }
            if (!ObtezoService.running) {
                // When the push channel or id is missing, both are reloaded from the push
                // preferences; if the channel is still null, checking is set, which stops further
                // reloads.
                if (null == UserInfo.getInstance().getPushChannel() || null == UserInfo.getInstance().getPushId()) {
                    Logger.logWarning(TAG, "can not send baidu push info, as the channel id is null ? " + (null == UserInfo.getInstance().getPushChannel()) + " and the userId is null ? " + (null == UserInfo.getInstance().getPushId()));
                    if(!service.checking){
                        Context context = LeshangxueApplication.getInstance();
                        SharedPreferences sp = context.getSharedPreferences(context.getResources().getString(R.string.sp_push), Context.MODE_PRIVATE);
                        String channelId = sp.getString(context.getResources().getString(R.string.baidu_channel_id), null);
                        UserInfo.getInstance().setPushChannel(channelId);
                        UserInfo.getInstance().setPushId(sp.getString(context.getResources().getString(R.string.baidu_push_id), null));

                        if(null == channelId) {
                            service.checking = true;
                        }
                    }
                } else {
                    // Stays true until ServiceHandler handles code 762577.
                    service.uploading = true;
                    connection.runAsync(new PushRegisterTask(service));
                }
            }
        }
        // Runs once, until stopped is reset, e.g. by a failed login in ServiceHandler.
        if(!service.stopped){
            service.stopped = true;
            service.pollCount++;

            if(!LeshangxueApplication.getInstance().isLogout()){
                // Unless the user has logged out, 763777 is posted once from the second pass on
                // (guarded by pulling), and 219 makes the handler upload pending questions.
                if (service.pollCount >= 2 && !service.pulling) {
                    service.pollHandler.sendEmptyMessage(763777);
                    service.pulling = true;
                }
                service.pollHandler.sendEmptyMessage(219);
            }
        }
        service.countTick();
        ++service.idleCount;
        // pollIntervalSeconds must be non-zero or the modulo throws. With 60, idleCount 60 posts
        // 1623 and becomes 1, the next post comes at 120 and leaves 2, and then at 180 and leaves
        // 3.
        if (service.idleCount % service.pollIntervalSeconds == 0) {
            service.pollHandler.sendEmptyMessage(1623);
            service.idleCount /= service.pollIntervalSeconds;
        }
    }

    /**
     * Shared service state, read and written on every run.
     */
    final ObtezoService service;
}
