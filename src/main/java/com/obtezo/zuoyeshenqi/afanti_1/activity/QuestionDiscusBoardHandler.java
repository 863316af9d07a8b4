/*
 * Turns worker results on QuestionDiscusBoardActivity into UI updates on the looper thread that
 * created this handler, choosing the action by msg.what. Load results arrive in responseJson with
 * the load mode in arg1. Reply results arrive in the activity's title field.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

/**
 * CLASS: QuestionDiscusBoardHandler
 * RESPONSIBILITIES: Provide listener for UI messages
 * COLLABORATORS: QuestionDiscusBoardActivity
 */
class QuestionDiscusBoardHandler extends Handler {
    final QuestionDiscusBoardActivity activity;
    QuestionDiscusBoardHandler(QuestionDiscusBoardActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // A null response or a non-zero first status counts as a failed load; only status 0
            // lets refreshList apply the data for mode arg1.
            case 1814: {
                activity.dismissProgress();
                if (activity.responseJson == null) {
                    activity.onLoadFailed();
                    break;
                }
                int status = StatusDecoder.getFirstStatus(activity.responseJson);
                if (status == 0) {
                    activity.refreshList(msg.arg1);
                } else {
                    activity.onLoadFailed();
                }
                break;
            }
            // Prepares sharing only when a post is present, then starts a mode-1 comment load
            // without touching the progress display.
            case 8285206: {
                if(activity.post != null) activity.setupShare();
                activity.loadData(1);
                break;
            }
            // A null title means no reply response arrived, and only the failure toast is shown.
            case 5355046: {
                activity.dismissProgress();
                int commentId;
                if (activity.title == null) {
                    Toast.makeText(activity.getApplicationContext(), "回复失败", Toast.LENGTH_LONG).show();
                } else {
                    int status = StatusDecoder.getFirstStatus(activity.title);
                    if (status == 0) {
                        commentId = StatusDecoder.getStatusFromArray(activity.title, 1, "comment_id");
                        // A reply to someone else's post is stored in the local database, and the
                        // post's reply count goes up by one (4 becomes 5) before the post is saved
                        // again. A reply to one's own post skips this.
                        if(activity.post.getUser().getUserId() != UserInfo.getInstance().userID) {
                            DatabaseHelper dbHelper = DatabaseHelper.initialize(activity.getApplicationContext(),
                                    activity.getResources().getString(R.string.db_name),
                                    UserInfo.getInstance().userID);
                            dbHelper.insertReply(activity.post, commentId);
                            activity.post.setReplysCount(activity.post.getReplysCount() + 1);
                            dbHelper.updateReplyPostContent(activity.post);
                            dbHelper.close();
                        }
                        // The picture, reply target, text and hint are reset and the list reloaded
                        // only on success, so a failed reply keeps the user's input for another
                        // try.
                        activity.pictureButton.setImageResource(R.drawable.selector_discus_board_camera);
                        activity.picturePath = null;
                        //reset target
                        activity.commentAdapter.setReplyIndex(-1);
                        activity.replyInput.setText("");
                        activity.replyInput.setHint("回复");
                        activity.loadData(1);
                        Toast.makeText(activity.getApplicationContext(), "提交成功", Toast.LENGTH_LONG).show();
                    } else if (status == 12) {
                        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.toast_banned), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "回复失败", Toast.LENGTH_LONG).show();
                    }
                }
                // These resets run for every reply outcome. They clear title for the next reply
                // and refresh the send button with popupShowing false, undoing what the submit
                // listener set.
                activity.title = null;
                activity.popupShowing = false;
                activity.updateSendButton();
                break;
            }
            // Dismisses progress and reports failure without reading any response.
            case 8285764: {
                activity.dismissProgress();
                activity.onLoadFailed();
                break;
            }
            default:
                break;
        }
    }
}
