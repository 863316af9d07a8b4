/*
 * Static registry of activities: addActivity appends an activity once, ignoring repeats, and
 * finishActivity finishes the registered entry that is the given object.
 */
package com.cylelia.quyixian.net;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityStack {

    public static ArrayList<Activity>
            activities = new ArrayList<>();

    public static ArrayList<Activity>
            history = new ArrayList<>();

    public static void addActivity(Activity ac) {
        if (activities.contains(ac)) {
            return;
        }
        activities.add(ac);
    }

    public static void finishActivity(Activity cls) {
        // Matches by reference, scanning from newest to oldest; finished entries remain in the
        // list.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (null != activity && activity == cls) {
                activity.finish();
            }
        }

    }
}
