/*
 * Builds a reply entry from a stored MessageRecord whose content is a JSON object. Post details
 * are parsed for every record, and comment fields are added depending on kind. attach places the
 * entry in the manager's replies list and keeps that list as items. collectUnread uses items to
 * find every unread entry for the same post, marks them read in the per-user database and sets
 * their in-memory state. attach must run before collectUnread, because items is only set there.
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
 * Represents unread messages of "My Reply"
 */
public class MyReplyMessage extends BaseMessageItem {

    private int replyUserId;
    private String replyUserName;
    private String replyUserPhotoUrl;

    private int postId;
    private String thumbnailUrl; // post thumbnail url
    private String photoUrl;     //post photo url
    private String postTitle;    // post title
    private int reward;
    private int commentNum;
    private int status;         // post status

    private int replyCommentId; //Replied comment id
    private String myContent;   // my comment
    private String replyContent; // his comment

    private int myContentHasImage;
    private int commentHasImage;

    public MyReplyMessage(MessageRecord m) {
        super(m);
        Logger.logDebug("MessageMyReply", "jsonstr:" + m);
        // Keys are read in order, and the first missing key or wrong type throws. Fields after
        // that point keep their defaults (0 or null), and the error is only logged.
        try {
            String jsonStr = m.getContent();
            JSONObject jobj = new JSONObject(jsonStr);

            replyUserId = jobj.getInt("reply_user_id");
            replyUserName = jobj.getString("reply_user_name");
            replyUserPhotoUrl = jobj.getString("reply_user_photo_url");
            postId = jobj.getInt("post_id");
            thumbnailUrl = jobj.getString("thumbnail_url");
            photoUrl = jobj.getString("photo_url");
            postTitle = jobj.getString("post_title");
            reward = jobj.getInt("reward");
            commentNum = jobj.getInt("comment_num");
            status = jobj.getInt("status");
            // Kind 4 carries my comment, the reply and both image flags. Kind 5 carries only my
            // content, so replyContent stays null.
            if (kind == 4) {
                replyCommentId = jobj.getInt("reply_comment_id");
                myContent = jobj.getString("my_content");
                replyContent = jobj.getString("reply_content");

                myContentHasImage = jobj.getInt("my_content_has_image");
                commentHasImage = jobj.getInt("comment_has_image");
            }

            if (kind == 5) {
                myContent = jobj.getString("my_content");
            }

        } catch (Exception e) {
            Logger.logVerbose("MessgeMyReply", "error, " + e);
        }
    }

    @Override
    public void attach(MessageManager msgManager, boolean newMsg) {
        items = msgManager.getReplies();
        if (newMsg) {
            items.add(0, this);
        } else
            items.add(this);
    }

    @Override
    protected boolean collectUnread(ArrayList<Integer> ids) {
        boolean updated = false;
        // State 1 means already read, and any other state starts a scan. Each item with the same
        // postId and state 0 adds its id: unread replies with ids 3 and 9 on post 7 give ids [3,
        // 9].
        if (state != 1) // not all unread are read
        {
            int i;
            for (i = 0; i < items.size(); i++) {
                MyReplyMessage m = (MyReplyMessage) items
                        .get(i);
                if (this.postId == m.postId && m.getState() == 0)
                    ids.add(m.id);
            }

            // The database name comes from resources, and the helper is opened for the current
            // user's id.
            Context context = LeshangxueApplication.getInstance();
            String db_name = context.getResources().getString(R.string.db_name);
            DatabaseHelper db = DatabaseHelper.initialize(context, db_name,
                    UserInfo.getInstance().getUserId());

            try {
                db.markMessagesRead(ids);
            } catch (Exception e) {
                Logger.logVerbose("MessageMyReply", "set readed error!" + e);
                // If the database write fails, no in-memory state changes and false is returned,
                // so the entries still count as unread.
                return updated;
            }

            // Only after the write succeeds, every item for this post is set to state 1, including
            // items that were not in state 0.
            for (i = 0; i < items.size(); i++) {
                MyReplyMessage m = (MyReplyMessage) items
                        .get(i);
                if (this.postId == m.postId)
                    m.state = 1;
            }

            // True tells the caller that read states changed.
            updated = true;
        }
        return updated;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public String getReplyUserPhotoUrl() {
        return replyUserPhotoUrl;
    }

    public int getPostId() {
        return postId;
    }

    public String getMyContent() {
        return myContent;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public int getMyContentHasImage() {
        return myContentHasImage;
    }

    public int getCommentHasImage() {
        return commentHasImage;
    }

    @Override
    public String toString() {
        // Delegates to a reflection-based builder that prints the list size in place of a field
        // named parent.
        return new MyReplyMessageToString(this, this).
                toString();
    }
}
