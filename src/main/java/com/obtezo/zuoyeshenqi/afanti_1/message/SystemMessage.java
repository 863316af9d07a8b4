/*
 * Parses a stored MessageRecord's JSON content into notification fields, choosing the keys by
 * kind. Kind 7 reads a user; kind 1 reads title, content and the optional navigation targets that
 * MessageNavigator uses; kind 9 reads title, content and an optional photo. attach puts the
 * message into the manager's notices list. collectUnread marks just this one message read, both in
 * the per-user database and in memory.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import android.content.Context;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.MessageRecord;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Represents unread messages of "System Notification"
 */
public class SystemMessage extends BaseMessageItem {

    // Several types of system message

    // title
    private String title;
    private String content;  // System Notification content
    private int targetActivityId;
    private String targetUrl; // webpage url

    private int postId;

    // user of a kind 7 message
    private int userId;
    private String userName;
    private String userPhotoUrl;

    private String notificationPhotoUrl;

    public SystemMessage(MessageRecord m) {
        super(m);
        try {
            String jsonStr = m.getContent();
            JSONObject jobj = new JSONObject(jsonStr);
            // Any other kind reads nothing, leaving every field at its default.
            if (kind == 7) {
                userId = jobj.getInt("user_id");
                userName = jobj.getString("user_name");
                userPhotoUrl = jobj.getString("user_photo_url");
            } else if (kind == 1) {
                content = jobj.getString("content");
                title = jobj.getString("title");
                // Optional keys are checked with has, so a missing key leaves 0 or null instead of
                // throwing. MessageNavigator then treats a 0 post id as no post and sends a 0
                // target id to its default screen.
                if (jobj.has("target_activity_id"))
                    targetActivityId = jobj.getInt("target_activity_id");
                if (jobj.has("target_url"))
                    targetUrl = jobj.getString("target_url");
                if (jobj.has("post_id"))
                    postId = jobj.getInt("post_id");
            } else if (kind == 9) {
                Logger.logVerbose("Message Type: ******************** 9 : ", "success");
                content = jobj.getString("content");
                title = jobj.getString("title");
                if (jobj.has("user_photo_url"))
                    notificationPhotoUrl = jobj.getString("user_photo_url");
            }

        } catch (Exception e) {
            // A missing required key such as title stops parsing. Fields read before it, such as
            // content, stay set.
            Logger.logVerbose("MessageSystem", "error," + e);
        }

    }

    @Override
    public void attach(MessageManager msgManager, boolean newMsg) {
        items = msgManager.getNotices();
        // New messages go to the head so the newest come first. Messages attached with newMsg
        // false are appended in the order attached.
        if (newMsg)
            items.add(0, this);
        else
            items.add(this);
    }

    @Override
    protected boolean collectUnread(ArrayList<Integer> ids) {
        boolean updated = false;
        // Only this message's id is added. Any ids the caller already put in the list are passed
        // to markMessagesRead as well.
        if (state != 1) {
            ids.add(id);
            Context context = LeshangxueApplication.getInstance();
            String db_name = context.getResources().getString(R.string.db_name);
            DatabaseHelper db = DatabaseHelper.initialize(context, db_name,
                    UserInfo.getInstance().getUserId());

            try {
                db.markMessagesRead(ids);
            } catch (Exception e) {
                Logger.logVerbose("MessageSystem", "set readed error!" + e);
                // On a database failure, state stays unread and false is returned.
                return updated;
            }

            state = 1;
            updated = true;
        }

        return updated;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getTargetActivityId() {
        return targetActivityId;
    }

    public int getPostId() {
        return postId;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    @Override
    public String toString() {
        // Delegates to a reflection-based builder that prints the list size in place of a field
        // named parent.
        return new SystemMessageToString(this, this).
                toString();
    }
}
