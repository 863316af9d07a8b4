/*
 * Handles a click anywhere on a friend row by finding that row's cbSelected checkbox and passing
 * it to SeekFriendsAdapter.toggleSelection, so row and box clicks share one selection rule.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.obtezo.zuoyeshenqi.afanti_1.R;

class FriendRowClickListener implements View.OnClickListener {
    final SeekFriendsAdapter adapter;
    final int position;

    FriendRowClickListener(SeekFriendsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox)v.findViewById(R.id.cbSelected);
        this.adapter.toggleSelection(checkBox, position);
    }
}
