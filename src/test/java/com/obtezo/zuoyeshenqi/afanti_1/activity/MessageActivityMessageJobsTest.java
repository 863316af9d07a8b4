/*
 * Drives the messages screen end to end against a local server. Messages pushed for the logged-in
 * user are stored in the local database by the running background service. The screen, built from
 * the intent the home screen starts, then shows them in three tabs with unread counts. Each test
 * first restarts the app with a stored account, which sets the main and service fields that later
 * steps and the @After stop use. The first test follows a system message from its click to the
 * service's upload of read ids. The second checks empty tabs and a system message without a
 * target.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.Jobs;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.MessageRecord;
import com.obtezo.zuoyeshenqi.afanti_1.service.ObtezoService;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;

import server.LocalServer;
import server.MessageApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The messages screen: three tabs read from the local database, unread counts, an item opening its target. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityMessageJobsTest {

    /**
     * Kept so stopService can stop the service after each test; it is set by
     * startWithStoredAccount.
     */
    private ServiceController<ObtezoService> service;
    /**
     * Home screen whose message button opens the screen under test in the first test.
     */
    private MainActivity main;

    @Test
    public void tabsCountUnreadAndASystemItemOpensItsTargetAndIsReportedRead() throws Exception {
        LocalServer server = Jobs.server();
        JSONObject user = startWithStoredAccount();
        // A phone number unique to this run: "136" plus eight digits of the microsecond clock. For
        // example, 12345678901 µs mod 100000000 gives 45678901, so the number is "13645678901".
        JSONObject other = server.addUser("136" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L), "x");
        // Pushes of types 3, 4 and 1 land in tabs 0, 1 and 2 respectively, as the counts asserted
        // below (1, 1, 2) show.
        MessageApi.push(server, user, 3, new JSONObject().put("post_id", 31).put("reply_user_id", other.getInt("user_id"))
                .put("reply_user_name", other.getString("user_name")).put("comment_content", "用公式法")
                .put("thumbnail_url", "").put("photo_url", "").put("post_title", "一元二次方程").put("reward", 5)
                .put("comment_num", 1).put("status", 1));
        MessageApi.push(server, user, 4, new JSONObject().put("post_id", 32).put("reply_user_id", other.getInt("user_id"))
                .put("reply_user_name", other.getString("user_name")).put("reply_content", "谢谢").put("comment_num", 2).put("status", 1));
        MessageApi.push(server, user, 1, new JSONObject().put("title", "活动").put("content", "点击查看")
                .put("need_to_enter_message_center", 1).put("need_store", 1)
                .put("target_activity_id", 27).put("target_url", "http://127.0.0.1/activity"));
        MessageApi.push(server, user, 1, new JSONObject().put("title", "公告").put("content", "欢迎")
                .put("need_to_enter_message_center", 1).put("need_store", 1));
        // The service stores pushed messages asynchronously, so nothing is opened until all four
        // are in the local database.
        Jobs.waitUntil(() -> storedMessages().size() == 4);

        main.findViewById(R.id.btnMainMessage).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        // Tab counts fill in after the screen loads, so the test waits for the system tab's count
        // before reading the other two.
        Jobs.waitUntil(() -> "2".equals(screen.tabCountViews.get(2).getText().toString()));
        assertEquals("1", screen.tabCountViews.get(0).getText().toString());
        assertEquals("1", screen.tabCountViews.get(1).getText().toString());

        screen.getActionBar().getTabAt(2).select();
        // The fragment's view exists only once its tab has been selected and laid out, and the
        // list fills asynchronously.
        Jobs.waitUntil(() -> screen.pagerAdapter.fragments[2].getView() != null
                && ((ListView) screen.pagerAdapter.fragments[2].getView().findViewById(R.id.lvFragmentMessage)).getChildCount() == 2);
        ListView list = (ListView) screen.pagerAdapter.fragments[2].getView().findViewById(R.id.lvFragmentMessage);
        // Rows are found by title because the test does not depend on the order of the two system
        // rows.
        shadowOf(list).performItemClick(position(list, "活动"));

        Intent target = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("http://127.0.0.1/activity", target.getStringExtra("TARGET_URL"));
        // Opening the item marks it read, so the system tab's unread count drops from 2 to 1.
        Jobs.waitUntil(() -> "1".equals(screen.tabCountViews.get(2).getText().toString()));

        // the service's periodic tick sends the ids read since the last upload
        int readId = -1;
        // Looks up the server's id for the opened message by matching its content among this
        // user's messages.
        for (JSONObject message : MessageApi.messages.values()) {
            if (message.getInt("user_id") == user.getInt("user_id") && message.getString("message_content").contains("点击查看")) {
                readId = message.getInt("message_id");
            }
        }
        final int read = readId;
        // Moves the service's private tick counter forward by reflection, so the periodic upload
        // described above comes without waiting through every tick.
        Field idleCount = ObtezoService.class.getDeclaredField("idleCount");
        idleCount.setAccessible(true);
        idleCount.setInt(service.get(), 3599);
        // The server records one read entry for the opened message once the upload has reached it.
        Jobs.waitUntil(() -> MessageApi.messages.get(read).getJSONArray("read").length() == 1);
        // After a successful upload the pending read ids kept in the app's preferences are cleared
        // to an empty string.
        Jobs.waitUntil(() -> "".equals(app().getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE).getString("MSG_READED", "")));
    }

    /** Empty tabs show their empty texts; a system message without a target is only marked read. */
    @Test
    public void emptyTabsAndASystemMessageWithoutTarget() throws Exception {
        LocalServer server = Jobs.server();
        JSONObject user = startWithStoredAccount();
        MessageApi.push(server, user, 1, new JSONObject().put("title", "公告").put("content", "欢迎")
                .put("need_to_enter_message_center", 1).put("need_store", 1));
        Jobs.waitUntil(() -> storedMessages().size() == 1);

        // Built without an intent, unlike the first test, which goes through the home screen.
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        Jobs.waitUntil(() -> screen.pagerAdapter.fragments[0].getView() != null && screen.pagerAdapter.fragments[1].getView() != null);
        // A tab with no unread messages hides its count view rather than showing 0.
        assertEquals(View.GONE, screen.tabCountViews.get(0).getVisibility());
        assertEquals(app().getString(R.string.message_question_empty), emptyText(screen, 0));
        assertEquals(app().getString(R.string.message_reply_empty), emptyText(screen, 1));

        screen.getActionBar().getTabAt(2).select();
        Jobs.waitUntil(() -> screen.pagerAdapter.fragments[2].getView() != null
                && ((ListView) screen.pagerAdapter.fragments[2].getView().findViewById(R.id.lvFragmentMessage)).getChildCount() == 1);
        shadowOf((ListView) screen.pagerAdapter.fragments[2].getView().findViewById(R.id.lvFragmentMessage)).performItemClick(0);
        // With no target on the message, the click starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
        Jobs.waitUntil(() -> screen.tabCountViews.get(2).getVisibility() == View.GONE);
        // With one stored message, index 0 is the clicked one, and its read flag is 1 in the
        // database.
        assertEquals(1, storedMessages().get(0).getReaded());
    }

    @After
    public void stopService() throws Exception {
        Jobs.stopService(service);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String emptyText(MessageActivity screen, int tab) {
        TextView empty = (TextView) screen.pagerAdapter.fragments[tab].getView().findViewById(R.id.tvFragmentMessageEmpty);
        // Returns null when the empty text is hidden, so the assertion fails with a visible
        // mismatch instead of comparing hidden text.
        return empty.getVisibility() == View.VISIBLE ? empty.getText().toString() : null;
    }

    /**
     * Searches only the rows the list has laid out as children, and throws an AssertionError when
     * no row has the title.
     */
    private static int position(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.tvMessageSystemTitle)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * The app as it starts with an account stored by an earlier login: the application starts anew, the home
     * screen binds push and starts the background service, which logs in and registers the push ids.
     */
    private JSONObject startWithStoredAccount() throws Exception {
        JSONObject user = Jobs.restartWithStoredAccount(true);

        // The home screen's setup requests the background service that the next line starts.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        service = Jobs.startTheRequestedService();
        return user;
    }

    private static ArrayList<MessageRecord> storedMessages() {
        ArrayList<MessageRecord> messages = new ArrayList<MessageRecord>();
        // A null type lists stored messages of every type, which the waits above rely on to count
        // all tabs together.
        DatabaseHelper.initialize(app(), "video_storage", UserInfo.getInstance().userID).listMessagesByType(messages, null);
        return messages;
    }
}
