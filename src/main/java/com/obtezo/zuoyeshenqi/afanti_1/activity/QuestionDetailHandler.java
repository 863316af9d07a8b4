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
                activity.hideProgressDialog();
                if(activity.refreshListView != null){
                    activity.refreshListView.onRefreshComplete();
                }
                if (activity.replyListResult == null) {
                    //刷新请求出错，直接按照之前的数据显示
                    activity.showCachedReplies();
                }else {
                    int status = StatusDecoder.getFirstStatus(activity.replyListResult);
                    if(status != 0){
                        activity.showCachedReplies();
                    }else {
                        QuestionDetailActivity.showDetail(activity,msg.arg1);
                    }
                }
                break;
            case 3:{
                activity.refreshGraphQuestion(msg);
                break;
            }
            case 5355046:
                activity.hideProgressDialog();
                if(activity.replyResult == null){
                    Toast.makeText(activity.getApplicationContext(),"回复失败",Toast.LENGTH_LONG).show();
                }else {
                    int status = StatusDecoder.getFirstStatus(activity.replyResult);
                    if(status == 0) {
                        int reply_id = StatusDecoder.getStatusFromArray(activity.replyResult,1,"comment_id");
                        //回复成功,马上将回复插入到数据库之中，并且更新回复数目
                        if( activity.post.getUser().getUserId() != UserInfo.getInstance().userID){//不是自己的问题
                            DatabaseHelper databaseHelper = DatabaseHelper.initialize(activity.getApplicationContext(), activity.getResources().getString(R.string.db_name), UserInfo.getInstance().userID);
                            databaseHelper.insertReply(activity.post,reply_id);
                            int replyCount =  activity.post.getReplysCount()+1;
                            activity.post.setReplysCount(replyCount);
                            databaseHelper.updateReplyPostContent(activity.post);
                            databaseHelper.close();
                        }

                        activity.cameraButton.setImageResource(R.drawable.selector_discus_board_camera);
                        activity.replyImage = null;
                        //增加回复数目
                        activity.post.setReplysCount(activity.post.getReplysCount()+1);
                        //清除上一次的引用回复
                        activity.replyAdapter.setQuotedReplyIndex(-1);
                        //清空输入框里的内容
                        activity.replyInput.setText("");
                        activity.replyInput.setHint("回复");
                        //强制刷新回复列表
                        QuestionDetailActivity.reloadReplies(activity,1);
                        Toast.makeText(activity.getApplicationContext(),"提交成功",Toast.LENGTH_LONG).show();
                    }else if(status == 12){
                        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.toast_banned),Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(activity.getApplicationContext(),"回复失败",Toast.LENGTH_LONG).show();
                    }

                }
                activity.replyResult = null;
                activity.isReplying = false;
                activity.refreshReplyState();
                break;
        }
    }
}
