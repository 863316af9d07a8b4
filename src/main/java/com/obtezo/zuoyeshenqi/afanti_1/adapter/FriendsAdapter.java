/*
 * Binds a list of User records to friend rows: name, balance with a currency unit string, sex
 * icon, optional age and grade, and a follow button. Rows are recycled through a FriendViewHolder
 * tag, so each branch that hides a view has a matching branch that shows it again. Tapping the
 * follow button hands the user and button to FollowClickListener, which runs a FollowTask. The
 * user list is held by reference, and a null list counts as empty.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti_1.view.FollowImageButton;
import com.obtezo.zuoyeshenqi.afanti_1.view.SexualImageView;

import java.util.ArrayList;

public class FriendsAdapter extends BaseAdapter {
    private ArrayList<User> users;
    private Context context;

    public FriendsAdapter(ArrayList<User> users, Context context) {
        this.users = users;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is asked for no positions.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder viewContainer;
        if (convertView == null) {
            // Inflated with no parent, so the root layout params from the file are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_view_friends, null);
            viewContainer = new FriendViewHolder();
            viewContainer.name = (TextView) convertView.findViewById(R.id.tvItemViewFriendsUserName);
            viewContainer.sexualImage = (SexualImageView) convertView.findViewById(R.id.ivItemViewFriendsSexual);
            viewContainer.accountBalance = (TextView) convertView.findViewById(R.id.tvItemViewFriendsAccountBalance);
            viewContainer.ageDivider = (TextView) convertView.findViewById(R.id.tvItemViewFriendsAgeDivider);
            viewContainer.age = (TextView) convertView.findViewById(R.id.tvItemViewFriendsAge);
            viewContainer.gradeDivider = (TextView) convertView.findViewById(R.id.tvItemViewFriendsGradeDivider);
            viewContainer.grade = (TextView) convertView.findViewById(R.id.tvItemViewFriendsGrade);
            viewContainer.followButton = (FollowImageButton) convertView.findViewById(R.id.imbItemViewFriendsFollow);
            convertView.setTag(viewContainer);
        } else {
            viewContainer = (FriendViewHolder) convertView.getTag();
        }
        User user = users.get(position);
        viewContainer.name.setText(user.getUserName());
        // Balance is the raw value followed by the price_unit string, e.g. 12 is shown as 12 and
        // then the unit.
        viewContainer.accountBalance.setText(user.getAccount_balance() + context.getResources().getString(R.string.price_unit));
        viewContainer.sexualImage.setSexual(user.getSextual());

        // An age containing 未 counts as unset: the value and its divider are hidden rather than
        // shown.
        if (!user.getAge().contains("未")) {
            viewContainer.ageDivider.setVisibility(View.VISIBLE);
            viewContainer.age.setVisibility(View.VISIBLE);
            viewContainer.age.setText(user.getAge());
        } else {
            viewContainer.ageDivider.setVisibility(View.GONE);
            viewContainer.age.setVisibility(View.GONE);
        }
        // Same rule as age: a grade containing 未 hides the grade and its divider.
        if (!user.getGrade().contains("未")) {
            viewContainer.gradeDivider.setVisibility(View.VISIBLE);
            viewContainer.grade.setVisibility(View.VISIBLE);
            viewContainer.grade.setText(user.getGrade());
        } else {
            viewContainer.gradeDivider.setVisibility(View.GONE);
            viewContainer.grade.setVisibility(View.GONE);
        }
        // The signed-in user's own row hides the follow button with INVISIBLE, which keeps its
        // space in the row.
        if (user.getUserId() == UserInfo.getInstance().getUserId()) {
            viewContainer.followButton.setVisibility(View.INVISIBLE);
        } else {
            viewContainer.followButton.setVisibility(View.VISIBLE);
            viewContainer.followButton.setRelationType(user.getRelationType());
            // A new listener on each bind makes a recycled button follow the user now shown, not
            // the one shown before.
            viewContainer.followButton.setOnClickListener(new FollowClickListener(this, user));
        }
        return convertView;
    }
}
