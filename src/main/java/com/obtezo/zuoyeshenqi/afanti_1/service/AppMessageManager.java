/*
 * Parses pushed messages given as JSON, stores them in the per-user "video_storage" database, and
 * turns each one into local updates, status-bar notifications and in-app broadcasts.
 * handleReceivedMessage is the entry point. It acknowledges the message on a separate
 * FeedbackSender thread, filters out the user's own replies with shouldKeepMessage, then switches
 * on message_type to a process method. Most of those methods update stored posts and choose
 * between a notification for this item and one unread-count summary. The static unreadCount is
 * written by hasUnreadMessages and is read only right after that call. A nonzero post id from
 * types 3 to 5 ends in an answer-got broadcast.
 */
package com.obtezo.zuoyeshenqi.afanti_1.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.obtezo.zuoyeshenqi.afanti_1.activity.MessageActivity;
import com.obtezo.zuoyeshenqi.afanti_1.activity.MyReplyActivity;
import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionHistoryActivity;
import com.obtezo.zuoyeshenqi.afanti_1.activity.ViewFriendsActivity;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.MessageRecord;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.message.MyReplyMessage;
import com.obtezo.zuoyeshenqi.afanti_1.message.SystemMessage;
import com.obtezo.zuoyeshenqi.afanti_1.message.MessageNavigator;
import com.obtezo.zuoyeshenqi.afanti_1.message.MessageManager;
import com.obtezo.zuoyeshenqi.afanti_1.message.MyQuestionItem;
import com.obtezo.zuoyeshenqi.afanti_1.utils.BroadcastSender;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti_1.utils.RedPointManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.NotificationHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AppMessageManager {


    /**
     * Lazily created singleton; it is read and written only under instanceLock in getInstance.
     */
    static AppMessageManager instance;
    static final Object instanceLock = new Object();
    /**
     * Overwritten with the bitmap of each handleReceivedMessage call; nothing in this class reads
     * it.
     */
    public static Bitmap receivedBitmap;

    /**
     * Holds the count from the latest hasUnreadMessages call; callers read it right after that
     * call to fill the summary notification.
     */
    public static int unreadCount;

    /**
     * Both the null check and the read of instance happen inside the lock, so concurrent first
     * calls create only one manager.
     */
    public static AppMessageManager getInstance() {
        AppMessageManager manager;
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new AppMessageManager();
            }
            manager = instance;
        }
        return manager;
    }

    /**
     * 处理进来的消息
     *
     * @param msg 消息的json字符串
     */
    public void handleReceivedMessage(String msg, Context context, Bitmap bmp) {
        receivedBitmap = bmp;
        try {
            Intent intent = new Intent();
            // Stays 0 unless case 3, 4 or 5 returns a post id; 0 also means that handler failed or
            // found no local record, and it suppresses the broadcast at the end.
            int postId = 0;
            // Opens the current user's database; db is kept only so the finally block can close it
            // after every path through the switch.
            DatabaseHelper databaseHelper = DatabaseHelper.initialize(context, "video_storage", UserInfo.getInstance().userID);
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            try {

                Logger.logDebug("recieved_message", "receivedContent:" + msg);
                // If message_type, message_id, message_sent_time or message_content is missing, a
                // JSONException is thrown and caught below, so the message is not stored, handled
                // or broadcast; message_content is itself a JSON string that is parsed a second
                // time.
                JSONObject result = new JSONObject(msg);
                MessageRecord dbMsg = new MessageRecord();
                int messageType = result.getInt("message_type");
                int messageId = result.getInt("message_id");
                long sendTime = result.getLong("message_sent_time");
                String messageContent = result.getString("message_content");
                JSONObject content = new JSONObject(messageContent);

                // When present, the post id is kept in the record's state field.
                if (content.has("post_id")) {
                    dbMsg.setState(content.getInt("post_id"));
                }
                dbMsg.setMessageId(messageId);
                dbMsg.setMessageType(messageType);
                dbMsg.setSendTime(sendTime);
                dbMsg.setContent(messageContent);
                //feedback
                sendFeedbackAsync(dbMsg.getMessageId());

                Logger.logDebug("AppMessageManager", "msg:" + dbMsg);
                // The receipt was already acknowledged above, before this filter, so dropped
                // messages are still reported; keepMessage is false for the user's own type 3 or 4
                // replies or when the filter fails, and only storage is skipped because the switch
                // still runs.
                boolean keepMessage = shouldKeepMessage(dbMsg);
                if (keepMessage) {
                    //insert to database
                    databaseHelper.insertMessage(dbMsg);
                }
                //handle the message
                switch (dbMsg.getMessageType()) {
                    // Type 1 shows a notification, adds a SystemMessage item to MessageManager and
                    // tells listeners through the local broadcast.
                    case 1://system message
                        processSystemMsg(dbMsg.getContent(), databaseHelper, intent, context);
                        MessageManager.getInstance().attachItem(new SystemMessage(dbMsg), true);
                        sendNewMessageBroadcast(context);
                        break;
                    // Type 2 is only stored, when kept, with no further handling.
                    case 2:
                        break;
                    // processPostReply adds its own list item and broadcast, and only when the
                    // reply came from another user.
                    case 3://post replied
                        postId = processPostReply(dbMsg, databaseHelper, intent, context);
                        break;
                    // The list item and broadcast depend on keepMessage, so a comment written by
                    // the current user updates stored posts but adds nothing to the message list.
                    case 4://post commented
                        postId = processReplyToReply(dbMsg.getContent(), databaseHelper, context);
                        if (keepMessage) {
                            MessageManager.getInstance().attachItem(new MyReplyMessage(dbMsg), true);
                            sendNewMessageBroadcast(context);
                        }
                        break;
                    // The list item is added even when processReplyAccepted returned 0.
                    case 5:
                        postId = processReplyAccepted(dbMsg.getContent(), databaseHelper, context);
                        MessageManager.getInstance().attachItem(new MyReplyMessage(dbMsg), true);
                        sendNewMessageBroadcast(context);
                        break;
                    case 6://被采纳的帖子被回复了，更新该帖子但是不notify
                        processReplyToRepliedPost(dbMsg.getContent(), databaseHelper, context);
                        break;
                    // Type 7 notifies about the following user and adds a SystemMessage item.
                    case 7:
                        processFollowed(dbMsg.getContent(), context);
                        MessageManager.getInstance().attachItem(new SystemMessage(dbMsg), true);
                        sendNewMessageBroadcast(context);
                        break;
                    // Type 8 only updates red-point nodes; it shows no notification and adds no
                    // list item.
                    case 8:
                        processTaskCompleted(dbMsg.getContent(), context);
                        break;
                    // Type 9 shows a notification built from the message's own title and content
                    // fields.
                    case 9:
                        showFriendNotification(dbMsg.getContent(), context);
                        MessageManager.getInstance().attachItem(new SystemMessage(dbMsg), true);
                        sendNewMessageBroadcast(context);
                        break;
                    // Unknown types are still stored when kept, and are only logged here.
                    default:
                        Logger.logVerbose("AppMessageManager", "Getting an abnormal message type: " + messageType);
                }

            } catch (Exception e) {
                // Errors from parsing or handling are caught here, so db is still closed and the
                // broadcast below still runs with whatever postId was already set.
                Logger.logVerbose("AppMessageManager operating db", e.toString());
            } finally {
                //close database
                db.close();
            }

            // For example, a type 3 message for post 42 with comment_num 5 leaves postId 42, and
            // the intent carries POST_ID 42 plus the COMMENT_NUM 5 set in processPostReply; types
            // 4 and 5 carry only POST_ID.
            if (0 != postId) {
                Logger.logDebug("AppMessageManager", "sending broadcast post id is " + postId);
                intent.putExtra("POST_ID", postId);
                BroadcastSender.sendAnswerGotBroadcast(intent, context);
            }

        } catch (Exception e) {
            // Catches failures from opening the database or sending the broadcast.
            Logger.logDebug("AppMessageManager processing received message", e.toString());
        }
    }

    /**
     * 检查当前是否有多条未读消息
     */
    public boolean hasUnreadMessages() {
        // Counts unread rows in the current user's database and caches the count in unreadCount as
        // a side effect.
        unreadCount = DatabaseHelper.initialize(LeshangxueApplication.getInstance(), "video_storage", UserInfo.getInstance().userID).countUnreadMessages();
        // True only for more than one unread message; with exactly 1, callers show the detailed
        // notification instead of the summary.
        return unreadCount > 1;
    }

    /**
     * 帖子被回复处理
     *
     * @return 返回该帖子的id，出错时返回0
     */
    private int processPostReply(MessageRecord dbMsg, DatabaseHelper databaseHelper, Intent intent, Context context) {
        // A missing required key (post_id, reply_user_id, thumbnail_url, photo_url, post_title,
        // reward, comment_num or status) throws before any database change, and the method returns
        // 0; shared_url is optional and defaults to "".
        try {
            String messageContent = dbMsg.getContent();
            JSONObject content = new JSONObject(messageContent);
            Post newQuestionDataItem = new Post();
            int postId = content.getInt("post_id");
            int replyUserId = content.getInt("reply_user_id");

            if (content.has("shared_url")) {
                newQuestionDataItem.setShared_url(content.getString("shared_url"));
            } else {
                newQuestionDataItem.setShared_url("");
            }

            newQuestionDataItem.setPostId(postId);
            newQuestionDataItem.setQuestionThumbUrl(content.getString("thumbnail_url"));
            newQuestionDataItem.setPhotoUrl(content.getString("photo_url"));
            newQuestionDataItem.setQuestionInformation(content.getString("post_title"));
            newQuestionDataItem.setRewards(content.getInt("reward"));
            int replyNum = content.getInt("comment_num");
            // COMMENT_NUM goes onto the shared intent that handleReceivedMessage later broadcasts
            // with POST_ID.
            intent.putExtra("COMMENT_NUM", replyNum);
            newQuestionDataItem.setReplysCount(replyNum);
            // Status 8 is set first; a status field of 0 in the message then marks the question
            // solved on top of it.
            newQuestionDataItem.setPostStatus(8);

            if (content.getInt("status") == 0) {
                newQuestionDataItem.getPostStatus().markThisQuestionAsSolved();
            }
            // For the user's own reply, this message id is marked read, and no notification, list
            // item or post-status update follows; the reply count is still updated below.
            if (replyUserId == UserInfo.getInstance().userID) {
                //如果自己回复的帖子，收到消息隐藏这条消息即可
                ArrayList<Integer> updateIds = new ArrayList<Integer>();
                updateIds.add(dbMsg.getMessageId());
                databaseHelper.markMessagesRead(updateIds);
            } else {
                // With more than one unread message, one summary replaces all current
                // notifications; otherwise this post gets its own notification with the replier's
                // name and comment, or a generic text when either field is missing.
                if (hasUnreadMessages()) {
                    showUnreadNotification(unreadCount, context);
                } else {
                    //try to get the reply content.
                    if (content.has("comment_content") && content.has("reply_user_name")) {
                        String notificationContent = content.getString("comment_content");
                        String notificationTitle = content.getString("reply_user_name");
                        NotificationHelper.showNotification(postId, notificationTitle, notificationContent, QuestionHistoryActivity.class, context);
                    } else {//can not get the reply content
                        NotificationHelper.showNotification(postId, "有人回复了您", "有人回复了您", QuestionHistoryActivity.class, context);
                    }
                }
                //update the database
                databaseHelper.updatePostStatus(newQuestionDataItem, null, 2);

                // The list item and broadcast are added only for replies by others.
                MessageManager.getInstance().attachItem(new MyQuestionItem(dbMsg), true);
                sendNewMessageBroadcast(context);
            }
            //update replys count
            databaseHelper.updateReplysCount(postId, replyNum);
            // Both branches reach this line, so the reply count is refreshed even for the user's
            // own replies.
            return postId;
        } catch (Exception e) {
            Logger.logVerbose("AppMessageManager", "processPostReply: " + e.toString());
        }
        return 0;
    }

    /**
     * 处理回复自身回复的消息的处理
     *
     * @return 返回该帖子的id，出错时返回0
     */

    private int processReplyToReply(String messageContent, DatabaseHelper databaseHelper, Context context) {
        // Returns the post id only when a local reply record for the post is found and updated;
        // otherwise it returns 0, which suppresses the answer-got broadcast.
        int postId = 0;
        try {
            JSONObject content = new JSONObject(messageContent);
            int i = content.getInt("post_id");
            // Visibility is changed before the notification and the lookup, so it changes even
            // when the record turns out to be missing below.
            databaseHelper.updateReplyVisibility(i, 0);
            // No notification is shown when reply_user_id equals the current user; a missing
            // reply_user_id counts as another user.
            if (content.has("reply_user_id") && content.getInt("reply_user_id") == UserInfo.getInstance().userID) {
                //自己的评论不通知
            } else if (hasUnreadMessages()) {
                showUnreadNotification(unreadCount, context);
            } else {
                if (content.has("reply_content") && content.has("reply_user_name")) {
                    String notificationMessage = content.getString("reply_content");
                    String notificationTitle = content.getString("reply_user_name");
                    NotificationHelper.showNotification(i, notificationTitle, notificationMessage, MyReplyActivity.class, context);
                } else {
                    NotificationHelper.showNotification(i, "有人回复了您", "有人回复了您", MyReplyActivity.class, context);
                }
            }

            Post updateDataItem = databaseHelper.findReplyByPostId(i);
            if (null == updateDataItem) {
                Logger.logVerbose("AppMessageManager", "processReplyToReply, error: post is null");
            } else {
                updateDataItem.setReplysCount(content.getInt("comment_num"));
                // The resolve status is stored one higher than the message's status, e.g. status 0
                // becomes 1 and status 1 becomes 2.
                updateDataItem.setResolveStatus(content.getInt("status") + 1);
                databaseHelper.updateReplyPostContent(updateDataItem);
                postId = i;
            }
        } catch (Exception e) {
            Logger.logVerbose("AppMessageManager", "processReplyToReply: " + e.toString());
        }
        return postId;
    }

    /**
     * Works like processReplyToReply, but the notification has a fixed text and is shown only
     * after the local reply record was found and updated.
     */
    private int processReplyAccepted(String messageContent, DatabaseHelper databaseHelper, Context context) {
        int postId = 0;
        try {
            JSONObject content = new JSONObject(messageContent);
            int i = content.getInt("post_id");
            databaseHelper.updateReplyVisibility(i, 0);
            Post updateDataItem = databaseHelper.findReplyByPostId(i);
            if (null == updateDataItem) {
                Logger.logVerbose("AppMessageManager", "processAccepted, error: post is null");
            } else {
                updateDataItem.setReplysCount(content.getInt("comment_num"));
                updateDataItem.setResolveStatus(content.getInt("status") + 1);
                databaseHelper.updateReplyPostContent(updateDataItem);
                if (hasUnreadMessages()) {
                    showUnreadNotification(unreadCount, context);
                } else {
                    NotificationHelper.showNotification(i, "您的回答被采纳了", "您的回答被采纳了", MyReplyActivity.class, context);
                }
                postId = i;
            }
        } catch (Exception e) {
            Logger.logVerbose("AppMessageManager", "processAccept: " + e.toString());
        }
        return postId;
    }

    //处理被采纳的帖子被回复的消息
    private void processReplyToRepliedPost(String messageContent, DatabaseHelper databaseHelper, Context context) {
        // Updates the stored reply record without any notification; every field is read before the
        // null check, so a missing key stops the update even when no local record exists.
        try {
            JSONObject content = new JSONObject(messageContent);
            int postId = content.getInt("post_id");
            //update the post in the database
            Post updateDataItem = databaseHelper.findReplyByPostId(postId);
            String photoUrl = content.getString("thumbnail_url");
            String thumbnailUrl = content.getString("photo_url");
            String postTitle = content.getString("post_title");
            int reward = content.getInt("reward");
            int replysCount = content.getInt("comment_num");
            int resolveStatus = content.getInt("status");
            if (null != updateDataItem) {
                updateDataItem.setQuestionThumbUrl(photoUrl);
                updateDataItem.setPhotoUrl(thumbnailUrl);
                updateDataItem.setQuestionInformation(postTitle);
                updateDataItem.setRewards(reward);
                updateDataItem.setReplysCount(replysCount);
                // Uses the same +1 shift of the status as processReplyToReply.
                updateDataItem.setResolveStatus(resolveStatus + 1);
                databaseHelper.updateReplyPostContent(updateDataItem);
            }
        } catch (Exception e) {
            Logger.logVerbose("AppMessageManager", "processReplyToRepliedPost, error: " + e.toString());
        }
    }

    //处理任务完成事件
    private void processTaskCompleted(String messageContent, Context context) {
        try {
            JSONObject content = new JSONObject(messageContent);
            int dailyTaskType = content.getInt("task_type");
            // Task types below 1000 go to the novice node and all others to the daily node, e.g.
            // 999 is novice and 1000 is daily; setPersisted(false) is applied to that one node
            // only.
            if (dailyTaskType < 1000) {

                RedPointManager.getInstance().getNode("LITTLE_POINT_TASK_NOVICE").setPersisted(false);
            } else {
                RedPointManager.getInstance().getNode("LITTLE_POINT_TASK_DAILY").setPersisted(false);
            }
        } catch (Exception e) {
            Logger.logVerbose("AppMessageManager", "processHasNewTaskCompleted, error: " + e.toString());
        }

    }

    /**
     * Both user_name and user_id are required; the follower's user_id is the notification's first
     * argument, where the other handlers pass a post id or a fixed 100 or 116.
     */
    private void processFollowed(String messageContent, Context context) {
        try {
            JSONObject content = new JSONObject(messageContent);
            String userNickname = content.getString("user_name");
            int userId = content.getInt("user_id");
            if (hasUnreadMessages()) {
                showUnreadNotification(unreadCount, context);
            } else {
                NotificationHelper.showNotification(userId, "有人关注了你", userNickname + "关注了你", ViewFriendsActivity.class, context);
            }
        } catch (Exception e) {
            Logger.logVerbose("AppMessageManager", "processFollowed, error: " + e.toString());
        }
    }

    /**
     * Unlike the other handlers, this one never checks the unread count and always shows the
     * detailed notification; only JSONException is caught.
     */
    private void showFriendNotification(String messageContent, Context context) {
        try {
            JSONObject content = new JSONObject(messageContent);
            String title = content.getString("title");
            String body = content.getString("content");
            NotificationHelper.showNotification(116, title, body, ViewFriendsActivity.class, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //处理系统消息
    private void processSystemMsg(String messageContent, DatabaseHelper databaseHelper, Intent intent, Context context) {
        try {
            JSONObject content = new JSONObject(messageContent);
            String title = content.getString("title");
            String body = content.getString("content");
            // A hasDetail value of 1 sends the user to MessageActivity and takes priority over
            // post and URL targets.
            int hasDetail = content.getInt("need_to_enter_message_center");
            //need_store is read but its value is not used
            content.getInt("need_store");
            // The need_store read above still throws if the key is missing, so it is a required
            // field; target_activity_id, target_url and post_id are optional and default to 0,
            // null and 0.
            int forwardActionType = 0;
            if (content.has("target_activity_id")) {
                forwardActionType = content.getInt("target_activity_id");
            }
            String url = null;
            if (content.has("target_url")) {
                url = content.getString("target_url");
            }
            int postId = 0;
            if (content.has("post_id")) {
                postId = content.getInt("post_id");
            }
            if (hasUnreadMessages()) {
                showUnreadNotification(unreadCount, context);
            } else {
                // The target activity comes from MessageNavigator for forwardActionType, which is
                // 0 when absent; the order of priority is message center, then post id, then URL
                // bundle, then the bare activity.
                Class<?> forwardingActivity = MessageNavigator.activityForType(forwardActionType);
                if (hasDetail == 1) {//if the system message should goes to the message center page
                    NotificationHelper.showNotification(100, title, body, MessageActivity.class, context);
                } else if (postId > 0) {//if it has post id, then go to the post details
                    NotificationHelper.showNotification(100, title, body, forwardingActivity, postId, context);
                } else if (null != url) {
                    Bundle bundle = new Bundle();
                    bundle.putString("TARGET_URL", url);
                    NotificationHelper.showNotification(100, title, body, forwardingActivity, bundle, context);
                } else {
                    NotificationHelper.showNotification(100, title, body, forwardingActivity, context);
                }
            }
        } catch (Exception e) {
            Logger.logVerbose("AppMessageManager", "processSystemMsg: " + e.toString());
        }
    }

    //清除所有通知并显示未读消息数的通知
    private void showUnreadNotification(int count, Context context) {
        // cancelAll removes every notification of this app, so item notifications collapse into
        // this single one, which uses the same first argument 100 as system messages.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        NotificationHelper.showNotification(100, "消息", "你有" + count + "条消息未读！", MessageActivity.class, context);
    }

    //发送有新消息的本地广播
    private void sendNewMessageBroadcast(Context context) {
        // Sent through LocalBroadcastManager, so only receivers inside this app that are
        // registered for MESSAGEUTIL_HAS_NEW_MESSAGE get it.
        Intent intent = new Intent("MESSAGEUTIL_HAS_NEW_MESSAGE");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 自己回复的帖子或评论所产生的消息不放入数据库
     *
     * @param dbMsg
     * @return 如果允许继续存库则返回true，反之则false
     */
    private boolean shouldKeepMessage(MessageRecord dbMsg) {
        // Starts as false, so a parse failure returns false and the message is not stored.
        boolean keepMessage = false;
        try {
            // Each clause short-circuits. Types other than 3 and 4 are kept without parsing the
            // content. Type 3 or 4 content without reply_user_id throws and is dropped. For
            // example, type 4 from user 7 while userID is 7 gives false.
            if ((dbMsg.getMessageType() != 3 || new JSONObject(dbMsg.getContent()).getInt("reply_user_id") != UserInfo.getInstance().userID) &&//not a post_replied message whose reply user is me
                    (dbMsg.getMessageType() != 4 || new JSONObject(dbMsg.getContent()).getInt("reply_user_id") != UserInfo.getInstance().userID)) {//not a post_commented message whose reply user is me
                keepMessage = true;
            }
        } catch (Exception e) {
            Logger.logDebug("filterMessage", "error, " + e);
        }
        return keepMessage;
    }


    /**
     * Starts a new thread for each message; the message id is passed as FeedbackSender's count.
     */
    private void sendFeedbackAsync(int messageId) {
        Thread sendFeedbackThread = new FeedbackSender(this, messageId);
        sendFeedbackThread.start();
    }


}
