/*
 * Tests the study module's entry screens. On a first run the splash starts the guide after a
 * second. On later runs it logs in using stored credentials and starts nothing. The guide's last
 * page records the first run as done and logs in, and the main screen replaces the shared request
 * queue and opens the shelf. The account helper registers a new phone number and then clears
 * AppConfig.token, so a later wait for a non-empty token can only pass after a fresh login.
 */
package com.cylelia.quyixian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.cylelia.quyixian.fragment.MyBookFragment;
import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.net.RequestQueueHolder;
import com.obtezo.zuoyeshenqi.afanti_1.Jobs;
import com.obtezo.zuoyeshenqi.afanti_1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The study module's own splash, guide and main screen (entered in the manifest; not the app's launcher). */
@RunWith(RobolectricTestRunner.class)
public class StudyNotesStartTest {

    /** A module account, left in the preferences as the host's login leaves it. */
    private static void account(Context app) throws Exception {
        Jobs.server();
        Jobs.newStudyModuleProcess();
        // Four digits come from the microsecond clock, e.g. nanoTime 123456789000 gives 123456789
        // % 10000 = 6789 and phone "13900166789", so repeated runs rarely reuse a number.
        String phone = "1390016" + String.format("%04d", (System.nanoTime() / 1000) % 10000);
        // commit() writes these entries synchronously, so they are already stored before any
        // screen reads them.
        app.getSharedPreferences("FIRST_PREFERENCES_2_0_0", 0).edit().putString("TELEPHONE_NUMBER", phone)
                .putString("PASSWORD", "e14fcd72fc01736928c70c08a0328de5").commit();
        final QExianRegister register = new QExianRegister(phone, "e14fcd72fc01736928c70c08a0328de5", "初一");
        // Registration finishes off the main thread, so the test polls its registered flag.
        Jobs.waitUntil(() -> register.registered);
        // Emptying the token here is what makes the later waits for a non-empty token a real sign
        // of a new login.
        AppConfig.token = "";
    }

    @Test
    public void theSplashOpensTheGuideOnTheFirstRun() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs main-looper work posted up to one second ahead, which is when the splash moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theSplashLogsInOnLaterRuns() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        account(app);
        // With isFirstIn false the splash takes the login path instead of the guide.
        app.getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Jobs.waitUntil(() -> !AppConfig.token.isEmpty());
        assertTrue(splash.isFinishing());
        // Null means the splash finished without starting another screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void theGuidesLastPageStartsTheModule() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        account(app);
        final GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // The children of R.id.ll act as page markers: the marker of the current page is disabled,
        // which is child 0 on page 0 and child 2 after moving to page 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertFalse(((android.view.ViewGroup) guide.findViewById(R.id.ll)).getChildAt(0).isEnabled());
        pager.setCurrentItem(2);
        // Idling lets the pager's page-change work run before the markers are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((android.view.ViewGroup) guide.findViewById(R.id.ll)).getChildAt(2).isEnabled());
        guide.findViewById(R.id.iv_start_weibo).performClick();
        // The default given here is true, so reading false proves the guide wrote the flag.
        assertFalse(app.getSharedPreferences("first_pref", 0).getBoolean("isFirstIn", true));
        assertTrue(guide.isFinishing());
        Jobs.waitUntil(() -> !AppConfig.token.isEmpty());
    }

    @Test
    public void theMainScreenOpensTheBookShelf() throws Exception {
        // Keeping the old reference lets assertNotSame show that the main screen put a new queue
        // into RequestQueueHolder during setup.
        Object before = RequestQueueHolder.queue;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotSame(before, RequestQueueHolder.queue);
        main.findViewById(R.id.button1).performClick();
        assertEquals(MyBookFragment.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
