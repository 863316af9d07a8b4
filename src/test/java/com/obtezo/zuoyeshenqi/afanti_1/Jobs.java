package com.obtezo.zuoyeshenqi.afanti_1;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.LocalServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: the local server on the app's url setting, and waiting for the app's threads. */
public final class Jobs {

    private Jobs() {
    }

    public static LocalServer server() throws Exception {
        return LocalServer.start(RuntimeEnvironment.getApplication().getString(R.string.port));
    }

    /** Runs the main looper (and lets the app's threads and timers work) until the condition holds, for at most 15 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        fail("timed out waiting for the app");
    }
}
