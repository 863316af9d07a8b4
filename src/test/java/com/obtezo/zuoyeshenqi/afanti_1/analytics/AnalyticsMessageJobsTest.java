/*
 * Drives the analytics path from end to end. A pause of the home screen is stored as an event line
 * under EVENTS in the OBTEZO_ANALYTICS preferences, and an uncaught exception in a worker thread
 * leaves one file in the log directory. A connectivity broadcast then makes the app upload both to
 * the local server. The server's records are read from the shared MessageApi.statisticFiles list,
 * counting only entries added after the size taken at the start and carrying this install's id.
 * The test ends by waiting for the app to clear the uploaded log file and the stored events.
 */
package com.obtezo.zuoyeshenqi.afanti_1.analytics;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.obtezo.zuoyeshenqi.afanti_1.Jobs;
import com.obtezo.zuoyeshenqi.afanti_1.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti_1.service.ObtezoService;
import com.obtezo.zuoyeshenqi.afanti_1.utils.InstallIdManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.StorageUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import server.MessageApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Analytics and crash logs: the screens' events and a crash's log file go to the server with the daily report. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsMessageJobsTest {

    private ServiceController<ObtezoService> service;

    @Test
    public void eventsAndCrashLogAreSentWhenTheNetworkComesUp() throws Exception {
        // The returned server is not used here; the test reads MessageApi.statisticFiles directly.
        Jobs.server();
        // the processor is made once a process, with the application of that process
        AnalyticsProcessorHolder.instance = new AnalyticsProcessor();
        String installId = InstallIdManager.getInstance().getInstallId();
        // Start index for sent(), which looks only at entries from here on, since the static list
        // can still hold uploads from earlier tests in the same process.
        int before = MessageApi.statisticFiles.size();

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        service = Jobs.startTheRequestedService();
        main.pause();
        // The pause is stored as text that holds the activity's class name followed by ",pause,"
        // and further fields.
        assertTrue(app().getSharedPreferences("OBTEZO_ANALYTICS", Context.MODE_PRIVATE).getString("EVENTS", "")
                .contains(MainActivity.class.getName() + ",pause,"));
        // An uncaught exception in a plain thread; join returns only after the thread has died,
        // and so after its uncaught-exception handler has run, which is why the log directory can
        // be checked at once.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom in a worker");
        });
        worker.start();
        worker.join();
        File logDir = new File(StorageUtil.getLogDir(app()));
        // Exactly one file is expected, which relies on the log directory being empty before the
        // crash.
        assertEquals(1, logDir.listFiles().length);

        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Type "1" carries the events and type "2" carries the crash log; each count must be
        // exactly 1, so a second upload of either before the check keeps the condition from
        // holding.
        Jobs.waitUntil(() -> sent(before, installId, "1").size() == 1 && sent(before, installId, "2").size() == 1);
        Map<String, String> events = sent(before, installId, "1").get(0);
        assertEquals("OBTEZO_ANALYTICS", events.get("file_name"));
        assertTrue(events.get("content").contains(MainActivity.class.getName() + ",pause,"));
        assertTrue(sent(before, installId, "2").get(0).get("content").contains("boom in a worker"));
        Jobs.waitUntil(() -> logDir.listFiles().length == 0
                && app().getSharedPreferences("OBTEZO_ANALYTICS", Context.MODE_PRIVATE).getString("EVENTS", "").isEmpty());
    }

    @After
    public void stopService() throws Exception {
        Jobs.stopService(service);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** the files of this install and type that the server received since the given count */
    private static ArrayList<Map<String, String>> sent(int before, String installId, String type) {
        ArrayList<Map<String, String>> files = new ArrayList<Map<String, String>>();
        // Held while iterating, because subList is a view over the live list and an append from
        // another thread during the loop would break the iteration.
        synchronized (MessageApi.statisticFiles) {
            for (Map<String, String> file : MessageApi.statisticFiles.subList(before, MessageApi.statisticFiles.size())) {
                if (installId.equals(file.get("install_id")) && type.equals(file.get("type"))) {
                    files.add(file);
                }
            }
        }
        return files;
    }
}
