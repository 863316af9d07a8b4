/*
 * Sends app-wide broadcasts: a logout action, and an answer-got action that carries a Post or a
 * Question as an extra. sendPostBroadcast and sendQuestionBroadcast fill a new Intent and pass it
 * to sendAnswerGotBroadcast, which sets the action and sends it.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.content.Context;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;

public class BroadcastSender {
    /**
     * 用户登出广播
     * @param context 上下文
     */
    public static void sendLogoutBroadcast(Context context){
        Intent intent = new Intent();
        intent.setAction("com.android.broadcast.LOGOUT_ACTION");
        context.sendBroadcast(intent);
    }

    /**
     * 收到回答广播
     * @param inIntent 收到的答案帖子，问题
     * @param context 上下文
     */
    public static void sendAnswerGotBroadcast(Intent inIntent, Context context) {
        // setAction returns the same Intent, so the caller's Intent is changed in place and sent
        // with its existing extras.
        Intent intent = inIntent.setAction("com.obtezo.leshangxue.ANSWER_GOT");
        context.sendBroadcast(intent);
        Logger.logDebug("sending broadcast from BroadcastSender", "broadcast sent");
    }

    /**
     * 发送接收到已回答帖子广播
     * @param post 收到的答案帖子
     * @param context 上下文
     */
    public static void sendPostBroadcast(Post post, Context context){
        Intent intent = new Intent();
        intent.putExtra("POST", post);
        // Both post and its status must be non-null, because this log message is built before
        // sending.
        Logger.logDebug("sending broadcast from BroadcastSender", " solve status is " + post.getPostStatus().getSolveStatus());
        sendAnswerGotBroadcast(intent, context);
    }

    /**
     * 发送题目广播
     * @param question 提出的问题
     * @param context 上下文
     */
    public static void sendQuestionBroadcast(Question question,Context context){
        Intent intent = new Intent();
        intent.putExtra("QUESTION_ID", question.getSearchResultQuestionId());
        intent.putExtra("QUESTION", question);
        sendAnswerGotBroadcast(intent,context);
    }
}
