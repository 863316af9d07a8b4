/*
 * Handles a click on a friend row's checkbox by casting the clicked view to CheckBox and passing
 * it, with the fixed row position, to SeekFriendsAdapter.toggleSelection.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.view.View;
import android.widget.CheckBox;

class FriendCheckClickListener implements View.OnClickListener {
    final SeekFriendsAdapter adapter;
    final int position;

    FriendCheckClickListener(SeekFriendsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox)v;
        this.adapter.toggleSelection(checkBox, position);
    }
}
