/*
 * Draws system-list rows, reusing a recycled row's SystemViewHolder from its tag. Kind 7 rows show
 * the sender's photo and name plus the focus text. Kind 1 rows show a fixed icon and sender name
 * plus the title and content. Each bind installs a new MessageItemClickAction, which
 * SystemItemClickListener later runs from the holder.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ImageUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.TimeUtil;

import java.util.ArrayList;

public class SystemMessageAdapter extends MessageAdapterBase {
    public SystemMessageAdapter(ArrayList<BaseMessageItem> items, Activity activity) {
        super(items, activity);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SystemViewHolder holder;
        // A new row is inflated and its views are looked up once. The holder is stored as the tag
        // so later binds and the click listener can reach it.
        if (convertView == null) {
            holder = new SystemViewHolder(this);
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.item_message_system, null);
            holder.focusText = (TextView) convertView
                    .findViewById(R.id.tvMessageSystemFriendFocusU);
            holder.name = (TextView) convertView
                    .findViewById(R.id.tvMessageSystemFriendUsername);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.ivItemMessageSystemUserIcon);
            holder.time = (TextView) convertView
                    .findViewById(R.id.tvItemMessageSystemTime);
            holder.title = (TextView) convertView
                    .findViewById(R.id.tvMessageSystemTitle);
            holder.content = (TextView) convertView
                    .findViewById(R.id.tvMessageSystemContent);
            convertView.setTag(holder);
        } else {
            holder = (SystemViewHolder) convertView.getTag();
        }

        SystemMessage item = (SystemMessage) items.get(position);
        final int kind = item.getKind();
        // The stored time is multiplied by 1000 before relative formatting, so 1500 becomes
        // 1,500,000.
        holder.time.setText(TimeUtil.formatRelativeTime(item.getTime() * 1000L));
        if (kind == 7) {
            // State 1 (read) selects the status color for the focus text. The third argument is
            // passed as null.
            setStatusColor(item.getState() == 1, holder.focusText, null);
            ImageUtils.loadUserIcon(holder.icon, item.getUserPhotoUrl(), position);
            holder.name.setText(item.getUserName());
            holder.focusText.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.GONE);
            holder.content.setVisibility(View.GONE);
        } else if (kind == 1) {
            holder.icon.setImageResource(R.drawable.personality_avator);
            holder.name.setText("阿凡题系统消息");
            // INVISIBLE, unlike GONE, keeps the space the focus text takes up in the layout.
            holder.focusText.setVisibility(View.INVISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.VISIBLE);
            holder.title.setText(item.getTitle());
            holder.content.setText(item.getContent());
            // Content and title are both colored by read state, so a row drawn after markRead
            // shows the read color.
            setStatusColor(item.getState() == 1, holder.content, null);
            setStatusColor(item.getState() == 1, holder.title, null);
        }
        // The action is rebuilt on each bind, so a recycled row always acts on the item now at
        // this position.
        holder.setAction(new MessageItemClickAction(this, kind, item, holder.content));
        return convertView;
    }
}
