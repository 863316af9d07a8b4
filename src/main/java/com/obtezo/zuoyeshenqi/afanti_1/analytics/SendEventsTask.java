/*
 * Uploads the analytics preferences file on a background thread. Afterwards, on the main thread,
 * it clears the processor's uploading flag, and it removes the uploaded snapshot from storage when
 * the reply's first status is 0.
 */
package com.obtezo.zuoyeshenqi.afanti_1.analytics;

import android.os.AsyncTask;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.FileNameUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.InstallIdManager;

class SendEventsTask extends AsyncTask<Void, Void, String> {

    final AnalyticsProcessor processor;

    SendEventsTask(AnalyticsProcessor processor) {
        this.processor = processor;
    }

    protected String sendEvents(Void... v) {

        String path = LeshangxueApplication.getInstance().getApplicationInfo().dataDir + "/shared_prefs/OBTEZO_ANALYTICS.xml";
        String type = FileNameUtils.getFileNameWithoutExtension(path);
        String userId = InstallIdManager.getInstance().getInstallId();
        // The whole preferences file is sent, not only EVENTS, with 1 as the last argument where
        // log uploads pass 2.
        return ConnectionManager.getInstance().sendAnalyticsInfo(path, type, userId, 1);

    }


    public void handleResult(String result) {

        // Cleared first, even for a null or failed reply, so the next uploadPendingEvents call can
        // start another upload.
        this.processor.uploading = false;
        if(result != null) {
            int firstStatus = StatusDecoder.getFirstStatus(result);
            if(firstStatus == 0) {
                AnalyticsProcessor.getInstance().removeEvent(this.processor.pendingEvents);
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return this.sendEvents(params);
    }

    @Override
    public void onPostExecute(String result) {
        this.handleResult(result);
    }

}
