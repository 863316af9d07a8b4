/*
 * Lists friends that can be asked for help, each row with a checkbox whose state lives in
 * checkedStates at the same index. Row clicks and checkbox clicks both go through toggleSelection,
 * which keeps at most three entries true, and getView copies the stored state back into the box on
 * every bind. checkedStates is the caller's list, so selections made here are visible to the
 * caller, and it must hold one entry per friend.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ImageUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;
import com.obtezo.zuoyeshenqi.afanti_1.view.CertifyType;
import com.obtezo.zuoyeshenqi.afanti_1.view.SexualImageView;
import com.obtezo.zuoyeshenqi.afanti_1.view.VView;

import java.util.ArrayList;

public class SeekFriendsAdapter extends BaseAdapter {
    private ArrayList<User> friends;
    private Context context;
    /**
     * Indexed like friends; a null entry would throw NullPointerException when unboxed.
     */
    private ArrayList<Boolean> checkedStates;

    public SeekFriendsAdapter(ArrayList<User> friends, Context context, ArrayList<Boolean> checkedStates){
        this.friends = friends;
        this.context = context;
        this.checkedStates = checkedStates;
    }

    @Override
    public int getCount() {
        // A null friend list shows as an empty list.
        return friends == null ? 0 : friends.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the User.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Tags both the VView and its inner icon with the position before loading the icon.
     */
    private void bindFriendIcon(VView view, String iconUrl, int position, CertifyType certifyType){
        view.setTag(position);
        view.getIbIcon().setTag(position);
        ImageUtils.loadVIcon(view, iconUrl, position,certifyType);
    }

    /**
     * Counts the true entries first. Selecting a new friend when three are already selected shows
     * a toast and leaves the box unchecked; e.g. with entries [true, true, true, false], clicking
     * index 3 keeps it false. A direct checkbox click has already flipped the box before onClick
     * runs, so every branch sets the box explicitly to match the stored state.
     */
    public void toggleSelection(CheckBox checkBox, int position){
        int counter = 0;
        for(Boolean i : checkedStates){
            counter = i ? counter + 1 : counter;
        }

        if(!checkedStates.get(position) && counter >= 3){
            ToastUtil.showLongToast("最多求助3个好友哦~");
            checkBox.setChecked(false);
            return;
        }

        if(checkedStates.get(position)){
            checkBox.setChecked(false);
            checkedStates.set(position,false);
        }else{
            checkBox.setChecked(true);
            checkedStates.set(position,true);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SeekFriendViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_seek_friends_help, null);

            holder = new SeekFriendViewHolder();
            holder.container       = (RelativeLayout)convertView.findViewById(R.id.rlSeekHelp);
            holder.icon            = (VView) convertView.findViewById(R.id.ivItemViewFriendsIcon);
            holder.name            = (TextView) convertView.findViewById(R.id.tvItemViewFriendsName);
            holder.sexualIcon      = (SexualImageView) convertView.findViewById(R.id.ivItemViewFriendsSexual);
            holder.accountBalance  = (TextView) convertView.findViewById(R.id.tvItemViewFriendsAccountBalance);
            holder.ageDivider      = (TextView) convertView.findViewById(R.id.tvItemViewSeekHelpFriendsAgeDivider);
            holder.age             = (TextView) convertView.findViewById(R.id.tvItemViewSeekHelpFriendsAge);
            holder.gradeDivider    = (TextView) convertView.findViewById(R.id.tvItemViewSeekHelpFriendsGradeDivider);
            holder.grade           = (TextView) convertView.findViewById(R.id.tvItemViewSeekHelpFriendsGrade);
            holder.checkBox        = (CheckBox) convertView.findViewById(R.id.cbSelected);
            convertView.setTag(holder);
        } else {
            holder = (SeekFriendViewHolder) convertView.getTag();
        }

        User friend = friends.get(position);
        this.bindFriendIcon(holder.icon, friend.getIconUrl(), position, friend.getCertify());
        holder.name.setText(friend.getUserName());
        // The balance is followed by the price_unit string resource.
        holder.accountBalance.setText(friend.getAccount_balance()+this.context.getResources().getString(R.string.price_unit));
        holder.sexualIcon.setSexual(friend.getSextual());

        // A value containing 未 hides both the value and its divider, so no divider appears without
        // a value.
        if(!friend.getAge().contains("未")) {
            holder.ageDivider.setVisibility(View.VISIBLE);
            holder.age.setVisibility(View.VISIBLE);
            holder.age.setText(friend.getAge());
        }else {
            holder.ageDivider.setVisibility(View.GONE);
            holder.age.setVisibility(View.GONE);
        }
        if(!friend.getGrade().contains("未")){
            holder.gradeDivider.setVisibility(View.VISIBLE);
            holder.grade.setVisibility(View.VISIBLE);
            holder.grade.setText(friend.getGrade());
        }else{
            holder.gradeDivider.setVisibility(View.GONE);
            holder.grade.setVisibility(View.GONE);
        }

        // Restores the stored state on every bind, since a recycled row may still show another
        // friend's box.
        if(checkedStates.get(position)){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }

        // Both listeners capture this row's position and are replaced on each bind.
        holder.container.setOnClickListener(new FriendRowClickListener(SeekFriendsAdapter.this, position));
        holder.checkBox.setOnClickListener(new FriendCheckClickListener(this, position));

        return convertView;
    }
}
