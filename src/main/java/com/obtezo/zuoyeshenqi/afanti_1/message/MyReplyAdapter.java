/*
 * Binds the user's reply messages to list rows, one row per item with no header. Each row shows
 * the replying user's name, icon and time and the user's own content, then, by message kind,
 * either the reply block or the adopted notice. A new MyReplyClickAction is stored in the holder
 * on every bind.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import android.app.Activity;
import android.view.Display;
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
 * 功能描述：我的回复消息的Adapter
 */

public class MyReplyAdapter extends MessageAdapterBase {

    public MyReplyAdapter(ArrayList<BaseMessageItem> list, Activity activity) {
        super(list, activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyViewHolder holder;
        // New rows are inflated and their views looked up once; recycled rows take the
        // ReplyViewHolder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_message_my_reply, null);

            holder = new ReplyViewHolder(this);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.ivItemMessageReplyUserIcon);
            holder.name = (TextView) convertView
                    .findViewById(R.id.tvMessageMyReplyUsername);
            holder.time = (TextView) convertView
                    .findViewById(R.id.tvItemMessageReplyTime);
            holder.container = (LinearLayout) convertView
                    .findViewById(R.id.llItemMessageReplyReplyMe);
            holder.text = (TextView) convertView
                    .findViewById(R.id.tvMessageMyReplyReplyCommon);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.ivItemMessageReplyHasImg);
            holder.focusText = (TextView) convertView
                    .findViewById(R.id.tvMessageMyReplyAdoptMe);
            holder.text2 = (TextView) convertView
                    .findViewById(R.id.tvMessageMyReplyMyCommonText);
            holder.image2 = (ImageView) convertView
                    .findViewById(R.id.ivMessageMyReplyMyCommonPic);
            convertView.setTag(holder);
        }
        else {
            holder = (ReplyViewHolder) convertView.getTag();
        }

        // The kind decides which text gets the read colour: the reply text for 4, the adopted
        // notice for 5; state 1 counts as read.
        MyReplyMessage message = (MyReplyMessage) items.get(position);

        // 4: reply to my comment, 5: my comment adopted
        if (message.getKind() == 4)
            setStatusColor(message.getState() == 1, holder.text, holder.image);
        else if (message.getKind() == 5)
            setStatusColor(message.getState() == 1, holder.focusText, null);
        holder.name.setText(message.getReplyUserName());
        ImageUtils.loadUserIcon(holder.icon, message.getReplyUserPhotoUrl(),
                position);
        // Widened to long before multiplying, so the product is computed in long arithmetic:
        // 1500000000 seconds becomes 1500000000000 ms.
        holder.time.setText(TimeUtil.formatRelativeTime((long) message
                .getTime() * 1000));

        holder.text2.setText(message.getMyContent());
        // With no image the picture view is hidden; otherwise TextEllipsizer receives the content,
        // both views and the screen display.
        if (message.getMyContentHasImage() == 0)
            holder.image2.setVisibility(View.GONE);
        else {

            Display display = activity.getWindowManager().getDefaultDisplay();

            TextEllipsizer.ellipsize(message.getMyContent(), holder.image2,
                    holder.text2, display);
        }

        // Each of the two kinds sets both visibilities, so a row recycled from the other kind is
        // reset; kind 4 also fills the reply text and its image flag.
        if (message.getKind() == 4) {
            holder.focusText.setVisibility(View.GONE);
            holder.container.setVisibility(View.VISIBLE);
            holder.text.setText(message.getReplyContent());
            holder.image
                    .setVisibility(message.getCommentHasImage() == 0 ? View.GONE
                            : View.VISIBLE);
        }
        else if (message.getKind() == 5) {
            holder.focusText.setVisibility(View.VISIBLE);
            holder.container.setVisibility(View.GONE);
        }

        // Replaced on each bind, so a recycled row opens its current message.
        holder.setAction(new MyReplyClickAction(this, message.getPostId(), message));

        return convertView;
    }

}
