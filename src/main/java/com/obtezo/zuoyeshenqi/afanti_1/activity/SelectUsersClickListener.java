/*
 * Confirm-button listener that collects the checked users and returns them to the caller under
 * USERS with RESULT_OK, or shows the help dialog if none are checked.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.User;

import java.util.ArrayList;

class SelectUsersClickListener implements View.OnClickListener {

    final SeekHelpActivity activity;

    SelectUsersClickListener(SeekHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<User> selectedUsers = new ArrayList<User>();
        boolean noSelected = true;
        // friendChecked is index-aligned with users: for example, [false, true, true] returns
        // users 1 and 2.
        for (int i = 0; i < activity.friendChecked.size(); i++) {
            if (activity.friendChecked.get(i)) {
                selectedUsers.add((User) activity.users.get(i));
                noSelected = false;
            }
        }
        // Nothing checked keeps the activity open.
        if (noSelected) {
            activity.showHelpDialog();
        } else {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("USERS", selectedUsers);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
