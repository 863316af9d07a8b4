/*
 * Persists analytics records in the private OBTEZO_ANALYTICS preferences and starts background
 * uploads of that file and of log files. uploadPendingEvents snapshots the stored string into
 * pendingEvents and starts a SendEventsTask. When that task gets first status 0, it calls
 * removeEvent with the snapshot, so records added in the meantime stay stored. The uploading flag
 * allows one events upload at a time. Device details are written once, on a run with no stored
 * install id.
 */
package com.obtezo.zuoyeshenqi.afanti_1.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Keeps records in the OBTEZO_ANALYTICS preferences under EVENTS as one ';'-joined string and
 * starts uploads of it and of log files.
 */
public class AnalyticsProcessor {

    /**
     * Serializes the public methods that read and rewrite preferences through the shared editor.
     */
    private Object lock = new Object();
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * The EVENTS text taken when an upload starts; SendEventsTask removes exactly this text after
     * success.
     */
    String pendingEvents;
    /**
     * True from the start of an events upload until SendEventsTask handles its result, whatever
     * the outcome.
     */
    boolean uploading;

    AnalyticsProcessor() {

        this.prefs = LeshangxueApplication.getInstance().getSharedPreferences("OBTEZO_ANALYTICS",
                Context.MODE_PRIVATE);
        this.editor = prefs.edit();
        String installId = prefs.getString("INSTALL_ID", null);
        if (installId == null) {
            this.saveDeviceInfo(DeviceInfo.getInstance());
        }

        uploading = false;

    }

    public static AnalyticsProcessor getInstance() {
        return AnalyticsProcessorHolder.instance;
    }

    private void saveDeviceInfo(DeviceInfo deviceInfo) {

        String installId = prefs.getString("INSTALL_ID", null);
        // Repeating the check means a stored install id is never overwritten.
        if (installId == null) {
            this.editor.putString("INSTALL_ID", deviceInfo.getInstallId());
            this.editor.putString("ANDROID_VERSION", deviceInfo.getAndroidVersion());
            this.editor.putString("BRAND", deviceInfo.getBrand());
            this.editor.putString("CHANNEL", deviceInfo.getChannel());
            this.editor.putString("MODEL", deviceInfo.getModel());
            this.editor.putString("MODEL_DISPLAY", deviceInfo.getModelDisplay());
            this.editor.putString("VERSION", deviceInfo.getVersion());
            // Indexes 0 and 1 are stored as latitude and longitude strings, e.g. 39.9 becomes
            // "39.9".
            if(deviceInfo.getLocation() != null && deviceInfo.getLocation().length > 0) {
                this.editor.putString("LATITUDE", "" + deviceInfo.getLocation()[0]);
                this.editor.putString("LONGITUDE", "" + deviceInfo.getLocation()[1]);
            }
            this.editor.commit();
        }
    }

    public void saveLocation(DeviceInfo deviceInfo) {
        if(deviceInfo != null) {
            synchronized (this.lock) {
                // A null or empty array leaves any stored coordinates unchanged.
                if(deviceInfo.getLocation() != null && deviceInfo.getLocation().length > 0) {
                    this.editor.putString("LATITUDE", "" + deviceInfo.getLocation()[0]);
                    this.editor.putString("LONGITUDE", "" + deviceInfo.getLocation()[1]);
                    this.editor.commit();
                }
            }
        }
    }

    public void removeEvent(String toRemove) {
        if (!TextUtils.isEmpty(toRemove)) {
            synchronized (this.lock) {
                // Only the first exact occurrence is removed, so later records survive; e.g.
                // removing "a;b" from "a;b;c" leaves ";c".
                String events = this.prefs.getString("EVENTS", "");
                // the events are plain text, not a regular expression
                this.editor.putString("EVENTS", events.replaceFirst(Pattern.quote(toRemove), "")).commit();
            }
        }
    }

    public void saveEvents(ArrayList<String> eventLog) {

        if (eventLog != null && eventLog.size() > 0) {

            synchronized (this.lock) {

                String oldEvents = this.prefs.getString("EVENTS", "");
                StringBuilder sb = new StringBuilder();

                // Once the stored string reaches 10000 characters it is dropped and only the new
                // batch is kept.
                if (oldEvents.length() < 10000) {
                    sb.append(oldEvents);
                    if (!TextUtils.isEmpty(oldEvents)) {
                        sb.append(";");
                    }
                }

                // 0,MainActivity,null,10001
                // 0,MainActivity,resume,10001
                // 0,LoginActivity,pause,10003

                for (String s : eventLog) {
                    sb.append(s).append(";");
                }

                // The batch is non-empty, so a trailing separator always exists here, e.g.
                // "x;a;b;" becomes "x;a;b".
                sb.deleteCharAt(sb.length() - 1);

                this.editor.putString("EVENTS", new String(sb)).commit();

            }

        }

    }

    public void uploadPendingEvents() {

        synchronized (this.lock) {
            // The preferences file itself is what SendEventsTask uploads, so nothing is sent until
            // it exists on disk.
            String path = LeshangxueApplication.getInstance().getApplicationInfo().dataDir + "/shared_prefs/OBTEZO_ANALYTICS.xml";
            File f = new File(path);
            if (f.exists()) {
                Logger.logWarning("AnalyticProcessor", "file exists");
                if (!uploading) {
                    this.pendingEvents = this.prefs.getString("EVENTS", "");
                    if (!TextUtils.isEmpty(this.pendingEvents)) {
                        uploading = true;
                        SendEventsTask sendEventsTask = new SendEventsTask(this);
                        sendEventsTask.execute();
                    }
                }
            }

            String logFileDirPath = StorageUtil.getLogDir(LeshangxueApplication.getInstance());
            if (logFileDirPath != null) {
                File logFileDir = new File(logFileDirPath);
                if (logFileDir.exists()) {
                    // listFiles has no defined order, so which two files are sent per call is not
                    // fixed.
                    File[] logFiles = logFileDir.listFiles();
                    if (logFiles != null) {
                        int LOG_FILE_LIMIT = 2;
                        for (int i = 0; i < LOG_FILE_LIMIT && i < logFiles.length; ++i) {
                            File logFile = logFiles[i];
                            SendLogsTask sendLogsTask = new SendLogsTask(this);
                            sendLogsTask.execute(logFile.getAbsolutePath());
                        }
                    }
                }
            }
        }

    }
}
