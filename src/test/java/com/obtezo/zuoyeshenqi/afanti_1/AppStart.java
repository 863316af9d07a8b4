/*
 * Starts the app under Robolectric with the local server listening on the app's port string, then
 * walks through up to four screens. It finds the launcher activity in the manifest and builds it
 * through its lifecycle. It lets the main looper and the app's threads run for about three
 * seconds, prints each visible non-empty text in the screen's view tree, and then follows the next
 * activity that screen started. It stops early when the manifest has no launcher or a screen
 * starts nothing.
 */
package com.obtezo.zuoyeshenqi.afanti_1;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import server.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the app in its host. Robolectric starts the manifest's Application, the local
 * server comes up on the app's url setting, then the launcher activity starts and each screen the app opens
 * is started in turn, printing what it shows. Not a test of anything.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server is started before any activity is built, so requests the launcher sends
        // during setup reach it.
        LocalServer.start(app.getString(R.string.port));
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) {
            System.out.println("no launcher activity in the manifest");
            return;
        }
        // Only the first matching launcher is used, and setClassName reuses the launch intent,
        // which keeps its action, category and package.
        Intent intent = launch.setClassName(app, launchers.get(0).activityInfo.name);
        // The loop ends when a screen starts no further activity, because getNextStartedActivity
        // then gives null, or after the fourth screen (indexes 0 to 3).
        for (int screen = 0; intent != null && screen < 4; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Thirty rounds of 100 ms looper idling plus 100 ms real sleep give the app about 3 s,
            // so replies its threads post to the main thread are handled before the screen is
            // printed.
            for (int i = 0; i < 30; i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
            System.out.println("== screen " + type.getName());
            print(activity.getWindow().getDecorView(), "  ");
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * This is a depth-first walk in which a view that is not VISIBLE cuts off its whole subtree.
     * The indent is passed down unchanged, so every printed line has the same indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
