/*
 * Shared base for the message list adapters: it holds the host activity and item list, counts
 * rows, and opens a post or the friends page after marking the clicked item read.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionDiscusBoardActivity;
import com.obtezo.zuoyeshenqi.afanti_1.activity.ViewFriendsActivity;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;

import java.util.ArrayList;

/**
 * 消息处理模块的BaseAdapter基类
 * 
 */
public abstract class MessageAdapterBase extends BaseAdapter {

    protected Activity activity;
    protected ArrayList<BaseMessageItem> items;

    /**
     * Marks the item read before leaving the list and closes the dialog only if it is still
     * showing, since callers may already have dismissed it. Then it opens the discussion board
     * with the post under "POST" and request code 1.
     */
    protected void openQuestionDetail(Post post, BaseMessageItem item,
            ProgressDialog progressDialog) {
        item.markRead();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        Intent intent = new Intent(activity, QuestionDiscusBoardActivity.class)
                .putExtra("POST", post);

        activity.startActivityForResult(intent, 1);
    }

    /**
     * Same read-marking step, then opens the friends page with request code 2, flagged as opened
     * from a notification.
     */
    protected void openFriendsPage(BaseMessageItem item) {
        item.markRead();
        Intent intent = new Intent(activity, ViewFriendsActivity.class)
                .putExtra("IS_FROM_NOTIFICATION", true);
        activity.startActivityForResult(intent, 2);
    }

    protected void setStatusColor(boolean isRead, TextView textView,
            ImageView redSpot) {
        if (isRead) {
            textView.setTextColor(0xffaaaab1);
        } else {
            textView.setTextColor(0xff3b3b3b);
        }
    }

    public MessageAdapterBase(ArrayList<BaseMessageItem> list, Activity activity) {
        this.items = list;
        this.activity = activity;
    }

    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
