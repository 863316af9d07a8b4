/*
 * Lists the user's question messages beneath one fixed toast row. getView routes position 0 to the
 * toast view and shifts every later position down by one into the item list. getItemViewType and
 * getViewTypeCount keep the two layouts in separate recycling pools, so each builder can trust the
 * convertView it gets. Each bind stores a fresh click action in the row's holder.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ImageUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 功能描述：我的提问消息的Adapter
 */

public class MyQuestionAdapter extends MessageAdapterBase {

    public MyQuestionAdapter(ArrayList<BaseMessageItem> list,
            Activity parentActivity) {
        super(list, parentActivity);
    }

    public View getQuestionView(int position, View convertView, ViewGroup parent) {
        MyQuestionViewHolder holder;
        // New rows are inflated and their child views looked up once; recycled rows reuse the
        // holder from the tag.
        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_message_my_question, null);

            holder = new MyQuestionViewHolder(this);

            holder.icon = (ImageView) convertView
                    .findViewById(R.id.ivItemMessageQuestionUserIcon);
            holder.userName = (TextView) convertView
                    .findViewById(R.id.tvItemMessageQuestionUserName);
            holder.time = (TextView) convertView
                    .findViewById(R.id.tvItemMessageQuestionTime);
            holder.content = (TextView) convertView
                    .findViewById(R.id.tvItemMessageQuestionContentText);
            holder.hasImage = (ImageView) convertView
                    .findViewById(R.id.ivItemMessageQuestionHasImg);
            holder.picture = (ImageView) convertView
                    .findViewById(R.id.ivItemMessageQuestionDiscribePic);
            holder.showMore = (LinearLayout) convertView
                    .findViewById(R.id.itemMessageQuestionShowMore);

            convertView.setTag(holder);
        }
        else {
            holder = (MyQuestionViewHolder) convertView.getTag();
        }

        MyQuestionItem message = (MyQuestionItem) items.get(position);
        String comment = null;

        // State 1 counts as read and picks the read colour for the content text.
        setStatusColor(message.getState() == 1, holder.content, holder.hasImage);

        // 加载显示该评论用户的头像
        ImageUtils.loadUserIcon(holder.icon, message.getReplyUserPhoto(),
                position);
        holder.userName.setText(message.getReplyUserName());
        // Message time is in seconds and is converted to milliseconds before formatting, e.g.
        // 1500000000 becomes 1500000000000.
        holder.time.setText(TimeUtil.formatRelativeTime(1000L * message
                .getTime()));

        comment = message.getCommentContent();
        holder.content.setText(comment != null ? comment : "");
        holder.hasImage.setVisibility(message.getCommentHasImage() == 1 ? View.VISIBLE
                : View.GONE);
        ImageUtils
                .loadIconResource(holder.picture, message.getThumbnailUrl(),
                        R.drawable.question_thumb_background, position);
        
        // 隐藏“查看更多”
        holder.showMore.setVisibility(View.GONE);

        // Replaced on every bind, so a recycled row clicks through to its current message, not the
        // one it showed before.
        holder.setAction(new MyQuestionClickAction(this, message.getPostId(), message));

        return convertView;
    }

    /**
     * The toast row is built only once; a recycled convertView already has its text and action, so
     * it is returned unchanged.
     */
    public View getAcceptToastView(View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_message_accept_toast, null);

            TextView toastText = (TextView) convertView
                    .findViewById(R.id.tvItemMessageAcceptToast);
            SpannableString accept = new SpannableString("采纳满意答案，奖励1学币");
            // Colours characters 7 to 11, the last five of the twelve-character text; changing the
            // text means changing these offsets.
            accept.setSpan(new ForegroundColorSpan(0xffffff00), 7, 12,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            toastText.setText(accept);

            // Its widget fields stay null; this holder only carries the toast's click action.
            MyQuestionViewHolder holder = new MyQuestionViewHolder(this);
            holder.setAction(new AcceptToastClickAction(this));
            convertView.setTag(holder);
        }
        return convertView;
    }

    /**
     * An empty list shows no toast row either; otherwise there is one extra row: 3 items give 4
     * rows, and position 2 maps to item 1.
     */
    public int getCount() {
        return super.getCount() == 0 ? 0 : super.getCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return position == 0 ? getAcceptToastView(convertView) : getQuestionView(
                position - 1, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

}
