/*
 * Runs on the question detail handler's thread and reacts to three message codes. 1814 ends a
 * comment load: it hides progress, completes the refresh, and calls onLoadFailed for a null
 * commentsJson or a non-zero status, otherwise onLoadFinished with msg.arg1. 3 is handed to the
 * activity's own handleMessage. 5355046 ends a reply submission: on status 0 it records the reply,
 * resets the input and reloads; then, whatever the outcome, it clears replyResult and sendBlocked
 * and updates the send button.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

class QuestionDetailHandler extends Handler {
    final QuestionDetailActivity activity;

     QuestionDetailHandler(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1814:
                activity.dismissProgress();
                // listView may be null, in which case refresh completion is skipped.
                if(activity.listView != null){
                    activity.listView.onRefreshComplete();
                }
                if (activity.commentsJson == null) {
                    //刷新请求出错，直接按照之前的数据显示
                    activity.onLoadFailed();
                }else {
                    int status = StatusDecoder.getFirstStatus(activity.commentsJson);
                    if(status != 0){
                        activity.onLoadFailed();
                    }else {
                        // arg1 is forwarded unchanged from whoever sent the load message.
                        activity.onLoadFinished(msg.arg1);
                    }
                }
                break;
            case 3:{
                activity.handleMessage(msg);
                break;
            }
            case 5355046:
                activity.dismissProgress();
                if(activity.replyResult == null){
                    Toast.makeText(activity.getApplicationContext(),"回复失败",Toast.LENGTH_LONG).show();
                }else {
                    int status = StatusDecoder.getFirstStatus(activity.replyResult);
                    if(status == 0) {
                        // comment_id is read from element 1 of the reply response.
                        int reply_id = StatusDecoder.getStatusFromArray(activity.replyResult,1,"comment_id");
                        //回复成功,马上将回复插入到数据库之中，并且更新回复数目
                        if( activity.post.getUser().getUserId() != UserInfo.getInstance().userID){//不是自己的问题
                            // Opened with the db_name resource and the current userID, and closed
                            // once the reply row and the post content are written.
                            DatabaseHelper databaseHelper = DatabaseHelper.initialize(activity.getApplicationContext(), activity.getResources().getString(R.string.db_name), UserInfo.getInstance().userID);
                            databaseHelper.insertReply(activity.post,reply_id);
                            // The count is raised before updateReplyPostContent so the stored post
                            // carries the new total; for example, 4 replies become 5.
                            int replyCount =  activity.post.getReplysCount()+1;
                            activity.post.setReplysCount(replyCount);
                            databaseHelper.updateReplyPostContent(activity.post);
                            databaseHelper.close();
                        }

                        activity.pictureButton.setImageResource(R.drawable.selector_discus_board_camera);
                        activity.imagePath = null;
                        //增加回复数目
                        if( activity.post.getUser().getUserId() == UserInfo.getInstance().userID){//自己的问题，上面未增加
                            // Together with the branch above, each successful reply raises the
                            // count by exactly one, whichever user owns the post.
                            activity.post.setReplysCount(activity.post.getReplysCount()+1);
                        }
                        //清除上一次的引用回复
                        activity.adapter.setReplyIndex(-1);
                        //清空输入框里的内容
                        activity.replyInput.setText("");
                        // The hint goes back to the plain reply prompt once the quoted reply is
                        // cleared.
                        activity.replyInput.setHint("回复");
                        //强制刷新回复列表
                        activity.loadData(1);
                        Toast.makeText(activity.getApplicationContext(),"提交成功",Toast.LENGTH_LONG).show();
                    }else if(status == 12){
                        // Status 12 shows the banned message from resources; every other non-zero
                        // status falls to the generic failure toast.
                        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.toast_banned),Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(activity.getApplicationContext(),"回复失败",Toast.LENGTH_LONG).show();
                    }

                }
                // Reached for every reply outcome, including a null result, so sending is always
                // unblocked again.
                activity.replyResult = null;
                activity.sendBlocked = false;
                activity.updateSendButton();
                break;
        }
    }
}
