/*
 * Uploads one log file on a background thread and deletes it once the reply's first status is 0. A
 * file that fails to send stays on disk for a later call.
 */
package com.obtezo.zuoyeshenqi.afanti_1.analytics;

import android.os.AsyncTask;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.FileNameUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.InstallIdManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.io.File;

class SendLogsTask extends AsyncTask<String, Void, Void> {

    final AnalyticsProcessor processor;

    SendLogsTask(AnalyticsProcessor processor) {
        this.processor = processor;
    }

    protected Void sendLogFile(String... logFilePathArr) {
        Void nothing = null;
        // Only the first path is used, because uploadPendingEvents starts one task per file.
        String logFilePath = logFilePathArr[0];
        String type = FileNameUtils.getFileNameWithoutExtension(logFilePath);
        String userId = InstallIdManager.getInstance().getInstallId();

        String result = ConnectionManager.getInstance().sendAnalyticsInfo(logFilePath, type,
                userId, 2);
        if(result != null) {
            int status = StatusDecoder.getFirstStatus(result);
            if(status == 0) {
                try {
                    File file = new File(logFilePath);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    // A failure while deleting is only logged, and the file stays in the log
                    // directory for later calls.
                    Logger.logVerbose("SendLogsTask", "error: " + e.toString());
                }
            }
        }
        return nothing;
    }

    @Override
    protected Void doInBackground(String... params) {
        return this.sendLogFile(params);
    }

}
