/*
 * Tests the book shelf opened from the wrong-question panel. Each test logs in a new host account
 * of a given grade and stores wrong-question ids with Jobs.saveQuestions. It then opens the shelf
 * through the panel's button and checks the bar title for the school stage and the books grouped
 * by subject. The first test stores another id and makes a pull-down gesture on the list to see
 * the refreshed groups. groupTitles and groupBooks are parallel lists, read at the same index.
 */
package com.cylelia.quyixian.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelia.quyixian.activity.QExainMainPannel;
import com.cylelia.quyixian.info.BookDetailInfo;
import com.cylelia.quyixian.net.AppConfig;
import com.obtezo.zuoyeshenqi.afanti_1.Jobs;
import com.obtezo.zuoyeshenqi.afanti_1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The study module's book shelf, opened from its wrong-question panel, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class StudyShelfJobsTest {

    /**
     * Goes up on every login, so two logins within the same 10 ms still get different numbers.
     */
    private static int accounts = 0;

    @Before
    public void freshModuleSession() throws Exception {
        Jobs.newStudyModuleSession();
        Jobs.server();
    }

    /** A host account of this grade with the module account the host's registration makes for it, logged in on the host's login screen. */
    private static void logIn(String grade) throws Exception {
        // Eight digits come from a hundredths-of-a-second clock plus the counter, mod 10^8 and
        // zero-padded, e.g. a clock ending in 00000012 with the counter at 1 gives "13600000013".
        String phone = String.format("136%08d", (System.currentTimeMillis() / 10 + ++accounts) % 100000000);
        Jobs.addStudyAccount(phone, grade);
        Jobs.logInOnTheLoginScreen(phone, "secret1");
        // A non-empty token is the only signal the test has that the login screen finished.
        Jobs.waitUntil(() -> !AppConfig.token.isEmpty());
    }

    private static MyBookFragment openShelfFromThePanel() throws Exception {
        Intent menu = new Intent(RuntimeEnvironment.getApplication(), QExainMainPannel.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        QExainMainPannel panel = Robolectric.buildActivity(QExainMainPannel.class, menu).setup().get();
        panel.findViewById(R.id.btQexianNote).performClick();
        // The shelf is built from the intent the panel started, so it gets the panel's extras.
        return Robolectric.buildActivity(MyBookFragment.class, shadowOf(panel).getNextStartedActivity()).setup().get();
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at x 100, with its down time equal to its event time.
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        // recycle() afterwards returns the event to the shared pool, so it must not be used after
        // dispatch.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static List<BookDetailInfo> group(MyBookFragment shelf, String subject) {
        return shelf.groupBooks.get(shelf.groupTitles.indexOf(subject));
    }

    @Test
    public void panelOpensTheShelfGroupedBySubjectAndPullingRefreshesIt() throws Exception {
        logIn("高一");
        // Two ids, each followed by a comma, which should yield the two subject groups asserted
        // below.
        Jobs.saveQuestions("9001,9021,");
        MyBookFragment shelf = openShelfFromThePanel();
        Jobs.waitUntil(() -> shelf.groupAdapter != null);
        assertEquals("高中错题本", ((TextView) shelf.findViewById(R.id.tvQexianBarTitle)).getText().toString());
        assertEquals(2, shelf.groupTitles.size());
        assertEquals("数学必修一课时作业·人教A版", group(shelf, "数学").get(0).getBookName());
        assertEquals(511, group(shelf, "英语").get(0).getBookID());

        // One more id is saved before the pull, so the refreshed shelf should show an extra maths
        // book.
        Jobs.saveQuestions("9011,");
        ListView list = (ListView) shelf.findViewById(R.id.expandable_list_view);
        // Down at y 100, a drag 400 px lower, a small further move, then release: a pull-down on
        // the list.
        touch(list, MotionEvent.ACTION_DOWN, 100);
        touch(list, MotionEvent.ACTION_MOVE, 500);
        touch(list, MotionEvent.ACTION_MOVE, 520);
        touch(list, MotionEvent.ACTION_UP, 520);
        // The math group has one book before the pull and two after it, so its second entry is the
        // book added by id 9011.
        Jobs.waitUntil(() -> shelf.groupTitles.contains("数学") && group(shelf, "数学").size() == 2);
        assertEquals(502, group(shelf, "数学").get(1).getBookID());
    }

    @Test
    public void emptyShelfShowsTheNoBooksImage() throws Exception {
        logIn("初一");
        MyBookFragment shelf = openShelfFromThePanel();
        // A first-year junior account with no saved questions: the shelf shows the no-data image
        // and a junior-stage title.
        Jobs.waitUntil(() -> shelf.findViewById(R.id.iv_nodata).getVisibility() == View.VISIBLE);
        assertEquals("初中错题本", ((TextView) shelf.findViewById(R.id.tvQexianBarTitle)).getText().toString());
    }
}
