/*
 * Buffers analytics records as comma-separated strings of user id, class name, event tag and time
 * in milliseconds, and hands them to AnalyticsProcessor for storage. One shared instance comes
 * from the holder class. All three record methods lock the same list, and each flush saves and
 * then clears it inside that lock.
 */
package com.obtezo.zuoyeshenqi.afanti_1.analytics;

import android.content.Context;

import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import java.util.ArrayList;

/**
 *
 * 这个类只有一个实例.
 *
 */

public class ActivityEventLog {

    /**
     * Records not yet saved. Callers lock on this list itself, so it must not be replaced after
     * construction.
     */
    private ArrayList<String> events;

    ActivityEventLog() {
        initEvents();
    }

    public static ActivityEventLog getInstance() {
        return ActivityEventLogHolder.instance;
    }

    private void initEvents() {

        events = new ArrayList<String>();

    }

    public void recordResume(Context context) {

        String contextName = context.getClass().getName();

        String text = UserInfo.getInstance().getUserId() + "," + contextName + "," + "resume" + ","
                + System.currentTimeMillis();

        synchronized (events) {

            events.add(text);

        }
    }

    public void recordEvent(String eventId, Context context) {

        // A comma would add a field to the record, so each comma becomes a space.
        eventId = eventId.replaceAll(",", " ");

        // A null context leaves the class field empty, e.g. "7,,share,5000".
        String text = (context == null ?
                (UserInfo.getInstance().getUserId() + ",," + eventId + ","
                + System.currentTimeMillis()) :
                (UserInfo.getInstance().getUserId() + ","
                + context.getClass().getName() + "," + eventId + ","
                + System.currentTimeMillis()));

        synchronized (events) {

            events.add(text);
            // Flushes only once the list holds more than five records, e.g. on the sixth add.
            if (events.size() > 5) {
                AnalyticsProcessor.getInstance().saveEvents(events);
                events.clear();
            }
        }

    }

    public void recordPause(Context context) {

        String contextName = context.getClass().getName();

        String text = UserInfo.getInstance().getUserId() + "," + contextName + "," + "pause" + ","
                + System.currentTimeMillis();

        synchronized (events) {

            events.add(text);
            // A pause always flushes, so every record buffered since the last flush reaches
            // storage here.
            AnalyticsProcessor.getInstance().saveEvents(events);
            events.clear();
        }

    }
}
