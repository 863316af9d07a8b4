/*
 * Three tests of the push path. An account is stored and the app is restarted, and the home
 * screen's setup leads to the background service. The service registers the push ids with the
 * server, where they show up in MessageApi.pushInfo. MessageApi.push then has the server deliver
 * messages to the receiver. Results are checked in three places: the notification with id 100, the
 * message records in the local database read by type, and each server message's received array,
 * whose length shows how often the app acknowledged it. The service field is stopped after every
 * test.
 */
package com.obtezo.zuoyeshenqi.afanti_1.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.obtezo.zuoyeshenqi.afanti_1.Jobs;
import com.obtezo.zuoyeshenqi.afanti_1.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti_1.activity.MessageActivity;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.MessageRecord;
import com.obtezo.zuoyeshenqi.afanti_1.message.MessageManager;
import com.obtezo.zuoyeshenqi.afanti_1.service.ObtezoService;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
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

import java.util.ArrayList;

import server.LocalServer;
import server.MessageApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages: the push stand-in binds, the service registers the ids, the server's pushes reach the receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageJobsTest {

    private ServiceController<ObtezoService> service;

    @Test
    public void systemMessageIsStoredAcknowledgedAndNotified() throws Exception {
        LocalServer server = Jobs.server();
        JSONObject user = startWithStoredAccount();
        int userId = user.getInt("user_id");

        // Registration is asynchronous; registration returns null until the server has a record
        // for this user with the app's current push id.
        Jobs.waitUntil(() -> registration(userId) != null);
        JSONObject registration = registration(userId);
        assertEquals(UserInfo.getInstance().getPushChannel(), registration.getString("push_channel_id"));

        // Type 1 is a system message; both flags are set to 1 so that it is stored and leads into
        // the message center.
        MessageApi.push(server, user, 1, new JSONObject().put("title", "新活动").put("content", "签到送学币")
                .put("need_to_enter_message_center", 1).put("need_store", 1));
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 100 is the notification slot used for pushed messages; the second message below
        // replaces its text in the same slot.
        Jobs.waitUntil(() -> shadowOf(notifications).getNotification(100) != null);

        Notification shown = shadowOf(notifications).getNotification(100);
        assertEquals("新活动", shadowOf(shown).getContentTitle().toString());
        assertEquals("签到送学币", shadowOf(shown).getContentText().toString());
        // The saved intent of the notification's PendingIntent shows where a tap leads.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), tap.getComponent().getClassName());

        ArrayList<MessageRecord> stored = storedMessages("1");
        assertEquals(1, stored.size());
        int messageId = stored.get(0).getMessageId();
        assertTrue(MessageApi.messages.get(messageId).getString("message_content").contains("签到送学币"));
        // One entry in received means the app acknowledged the message exactly once.
        Jobs.waitUntil(() -> MessageApi.messages.get(messageId).getJSONArray("received").length() == 1);

        // a second unread message: a reply to the user's post; the notification now counts the unread ones
        JSONObject other = server.addUser("136" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L), "x");
        MessageApi.push(server, user, 3, new JSONObject().put("post_id", 41).put("reply_user_id", other.getInt("user_id"))
                .put("reply_user_name", other.getString("user_name")).put("comment_content", "先通分")
                .put("thumbnail_url", "").put("photo_url", "").put("post_title", "分数加法").put("reward", 5)
                .put("comment_num", 1).put("status", 1));
        // The type 3 reply is stored before the notification text is read, so the text already
        // counts both unread messages.
        Jobs.waitUntil(() -> storedMessages("3").size() == 1);
        assertEquals("你有2条消息未读！", shadowOf(shadowOf(notifications).getNotification(100)).getContentText().toString());
    }

    /** Messages the receiver and AppMessageManager drop: no custom content, a content that is no JSON, a reply of one's own. */
    @Test
    public void droppedMessagesAreNeitherStoredNorNotified() throws Exception {
        LocalServer server = Jobs.server();
        JSONObject user = startWithStoredAccount();
        int userId = user.getInt("user_id");
        Jobs.waitUntil(() -> registration(userId) != null);

        // These three are delivered straight to the app and never enter MessageApi.messages, so no
        // acknowledgement can be awaited for them.
        PushManager.deliverMessage(app(), "");
        PushManager.deliverMessage(app(), "{\"title\":\"no custom content\"}");
        // The custom content is valid JSON, but its message_content is not.
        PushManager.deliverMessage(app(), "{\"custom_content\":{\"message_type\":1,\"message_id\":77,"
                + "\"message_sent_time\":1400000000,\"message_content\":\"not json\"}}");
        // A type 3 reply whose reply_user_id is the user's own id.
        MessageApi.push(server, user, 3, new JSONObject().put("post_id", 9).put("reply_user_id", userId)
                .put("reply_user_name", user.getString("user_name")).put("comment_content", "我自己的回答")
                .put("thumbnail_url", "").put("photo_url", "").put("post_title", "题").put("reward", 0)
                .put("comment_num", 1).put("status", 1));
        // The highest message id of this user is the message just pushed.
        int ownReply = lastMessageOf(userId);
        // Waiting for the acknowledgement shows that the app received and handled the message, so
        // the empty checks below do not pass just because nothing has arrived yet.
        Jobs.waitUntil(() -> MessageApi.messages.get(ownReply).getJSONArray("received").length() == 1);
        // A type 4 comment, also by the user's own id.
        MessageApi.push(server, user, 4, new JSONObject().put("post_id", 9).put("reply_user_id", userId)
                .put("reply_user_name", user.getString("user_name")).put("reply_content", "我自己的评论")
                .put("my_content", "题").put("comment_num", 2).put("status", 1));
        int ownComment = lastMessageOf(userId);
        Jobs.waitUntil(() -> MessageApi.messages.get(ownComment).getJSONArray("received").length() == 1);

        // None of the dropped messages may reach the database under types 1, 3 or 4, and no
        // notification at all may be posted.
        assertTrue(storedMessages("1", "3", "4").isEmpty());
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /** A reply whose sender's picture is still loading when a system message and a follow come at once. */
    @Test
    public void eachMessageOfABatchIsStoredAndAcknowledgedOnce() throws Exception {
        LocalServer server = Jobs.server();
        // Only the application is restarted here; no activity or service runs yet, so the app has
        // not registered its push ids when the pushes below are made.
        JSONObject user = Jobs.restartWithStoredAccount(true);
        int userId = user.getInt("user_id");
        JSONObject other = server.addUser("135" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L), "x");
        // pushed before the app registers its push ids, so the server hands them on in one batch
        MessageApi.push(server, user, 3, new JSONObject().put("post_id", 42).put("reply_user_id", other.getInt("user_id"))
                .put("reply_user_name", other.getString("user_name")).put("reply_user_photo_url", "")
                .put("comment_content", "先约分").put("thumbnail_url", "").put("photo_url", "").put("post_title", "约分")
                .put("reward", 5).put("comment_num", 1).put("status", 1));
        int reply = lastMessageOf(userId);
        MessageApi.push(server, user, 1, new JSONObject().put("title", "公告").put("content", "欢迎")
                .put("need_to_enter_message_center", 1).put("need_store", 1));
        MessageApi.push(server, user, 7, new JSONObject().put("user_id", other.getInt("user_id")).put("user_name", other.getString("user_name")));
        int follow = lastMessageOf(userId);

        Robolectric.buildActivity(MainActivity.class).setup();
        service = Jobs.startTheRequestedService();
        // Relies on the three pushes getting consecutive ids in push order; for example, with
        // reply 10 and follow 12, ids 10, 11 and 12 are each awaited until they are acknowledged
        // once.
        for (int id = reply; id <= follow; id++) {
            int message = id;
            Jobs.waitUntil(() -> MessageApi.messages.get(message).getJSONArray("received").length() == 1);
        }
        // Lets any late requests finish before counting, so a second store of the same message
        // would show up in the counts.
        Jobs.letTheLastRequestsBeAnswered();
        assertEquals(1, storedMessages("3").size());
        // The follow must be among the notices exactly once, found by its message id.
        assertEquals(1, MessageManager.getInstance().getNotices().stream().filter(notice -> notice.getId() == follow).count());
    }

    @After
    public void stopService() throws Exception {
        Jobs.stopService(service);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The app as it starts with an account stored by an earlier login: the application starts anew, the home
     * screen binds push and starts the background service, which logs in and registers the push ids.
     */
    private JSONObject startWithStoredAccount() throws Exception {
        JSONObject user = Jobs.restartWithStoredAccount(true);
        // At this point the stored account is only prepared for login; the service started below
        // does the login.
        assertEquals(AccountState.ACCOUNT_PREPARE_LOGIN_S, LeshangxueApplication.getInstance().getLoginState());

        Robolectric.buildActivity(MainActivity.class).setup();
        service = Jobs.startTheRequestedService();
        return user;
    }

    /**
     * Returns null while no record matches both the user id and the push id the app currently
     * holds, so an older record for the same user is not taken.
     */
    private static JSONObject registration(int userId) throws Exception {
        for (JSONObject info : MessageApi.pushInfo.values()) {
            if (info.getInt("user_id") == userId && info.getString("push_user_id").equals(UserInfo.getInstance().getPushId())) {
                return info;
            }
        }
        return null;
    }

    /**
     * Returns -1 when the user has no message on the server.
     */
    private static int lastMessageOf(int userId) throws Exception {
        int last = -1;
        for (JSONObject message : MessageApi.messages.values()) {
            if (message.getInt("user_id") == userId) {
                last = Math.max(last, message.getInt("message_id"));
            }
        }
        return last;
    }

    /**
     * Opens the "video_storage" database for the current user id and fills the list with records
     * of any of the given types.
     */
    private static ArrayList<MessageRecord> storedMessages(String... types) {
        ArrayList<MessageRecord> messages = new ArrayList<MessageRecord>();
        DatabaseHelper.initialize(app(), "video_storage", UserInfo.getInstance().userID).listMessagesByType(messages, types);
        return messages;
    }
}
