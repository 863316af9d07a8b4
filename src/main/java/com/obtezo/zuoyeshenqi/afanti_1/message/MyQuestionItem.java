/*
 * One question-tab message, whose JSON content is parsed into reply, comment and post fields at
 * construction. attach adds it to the manager's question list (at the front when inverted) and
 * keeps that list as items. collectUnread treats every entry with the same post id as one thread.
 * It records the unread ids, saves them through DatabaseHelper, and only then marks those entries
 * read in memory.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import android.content.Context;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.MessageRecord;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyQuestionItem extends BaseMessageItem {
    private String replyUserName;
    private int replyUserId;
    private String replyUserPhoto;
    private String commentContent;
    private int commentHasImage;
    private int postId;
    private String thumbnailUrl;
    private String photoUrl;
    private String postTitle;
    private int publishTime;
    private int reward;
    private int commentNum;
    private int status;


    public MyQuestionItem(MessageRecord message) {
        super(message);
        try {
            String output = message.getContent();
            // If the content is not valid JSON, the exception is logged and later fields keep
            // their Java defaults. Each lookup passes the field's current value as the fallback
            // for a missing key.
            JSONObject jsonObject = new JSONObject(output);
            // fetch out the detailed info from json
            replyUserName = CommonUtils.getJsonString(jsonObject, "reply_user_name", replyUserName);
            replyUserId = CommonUtils.getJsonInt(jsonObject, "reply_user_id", replyUserId);
            replyUserPhoto = CommonUtils.getJsonString(jsonObject, "reply_user_photo_url", replyUserPhoto);
            commentContent = CommonUtils.getJsonString(jsonObject, "comment_content", commentContent);
            commentHasImage = CommonUtils.getJsonInt(jsonObject, "comment_has_image", commentHasImage);
            postId = CommonUtils.getJsonInt(jsonObject, "post_id", postId);
            thumbnailUrl = CommonUtils.getJsonString(jsonObject, "thumbnail_url", thumbnailUrl);
            photoUrl = CommonUtils.getJsonString(jsonObject, "photo_url", photoUrl);
            postTitle = CommonUtils.getJsonString(jsonObject, "post_title", postTitle);
            publishTime = CommonUtils.getJsonInt(jsonObject, "publish_time", publishTime);
            reward = CommonUtils.getJsonInt(jsonObject, "reward", reward);
            commentNum = CommonUtils.getJsonInt(jsonObject, "comment_num", commentNum);
            status = CommonUtils.getJsonInt(jsonObject, "status", status);
        } catch (Exception e) {
            Logger.logVerbose("MessageMyQuestion", "error: " + e);
        }
    }

    @Override
    public void attach(MessageManager manager, boolean inverted) {
        // collectUnread walks this list, so attach must run before markRead is called on the item.
        items = manager.getQuestions();
        if (inverted) {
            // Index 0 puts the item before all existing ones, so inverted attaches build the list
            // in reverse arrival order.
            items.add(0, this);
        } else {
            items.add(this);
        }
    }

    @Override
    protected boolean collectUnread(ArrayList<Integer> readIds) {
        boolean result = false;
        // An item that is already read does nothing and returns false, so markRead sends on no
        // ids.
        if (this.state != 1) {
            for (int i = 0; i < items.size(); i++) {
                MyQuestionItem item = (MyQuestionItem) items.get(i);
                // Example: tapping an unread item for post 12 collects the ids of every unread
                // item in the list with post id 12, this one included.
                if (this.postId == item.getPostId() && item.getState() == 0) {
                    readIds.add(item.id);
                }
            }
            Context context = LeshangxueApplication.getInstance();
            DatabaseHelper databaseHelper = DatabaseHelper.initialize(context,
                    context.getResources().getString(R.string.db_name),
                    UserInfo.getInstance().getUserId());
            try {
                // The database write happens first. If it throws, false is returned before any
                // in-memory state changes.
                databaseHelper.markMessagesRead(readIds);
            } catch (Exception e) {
                Logger.logVerbose("MessageMyQuestion", "set readed error!" + e);
                return result;
            }
            for (int i = 0; i < items.size(); i++) {
                MyQuestionItem item = (MyQuestionItem) items.get(i);
                // Every item of the post gets state 1, whether it was unread or not, so a later
                // tap on any of them stops at the state check.
                if (this.postId == item.postId) {
                    item.state = 1;
                }
            }
            result = true;
        }
        return result;
    }

    @Override
    public long getTime() {
        return time;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public String getReplyUserPhoto() {
        return replyUserPhoto;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public int getCommentHasImage() {
        return commentHasImage;
    }

    public int getPostId() {
        return postId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public String toString() {
        return new MyQuestionStringBuilder(this, this).toString();
    }
}
