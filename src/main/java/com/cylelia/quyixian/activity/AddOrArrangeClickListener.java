/*
 * Routes clicks from the add-or-arrange screen's three buttons. Back closes the activity. Add
 * opens the page chooser with the book id, flag, action and serializable selection data bundled as
 * extras. Arrange opens the arrange screen with only the book id. Each button is matched by
 * identity against a field of the owning activity, so those fields must be assigned before any
 * click arrives.
 */
package com.cylelia.quyixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class AddOrArrangeClickListener implements View.OnClickListener {
    final AddOrArrangeActivity activity;

    AddOrArrangeClickListener(AddOrArrangeActivity addOrArrangeActivity) {
        activity = addOrArrangeActivity;
    }

    @Override
    public void onClick(View v) {
        // These are three separate ifs rather than else-ifs, so one view runs more than one branch
        // only if two button fields point to the same view.
        if (v == activity.backButton){
            activity.finish();
        }
        if (v == activity.addButton){
            Intent intent = new Intent(activity,ChoosePageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("bid", activity.bookId);
            bundle.putString("flag", activity.flag);
            bundle.putString("action", activity.action);
            bundle.putSerializable("AddSelectInfo_data", activity.addSelectInfo);

            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
        if (v == activity.arrangeButton){
            Intent intent = new Intent(activity,ArrangeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("bid", activity.bookId);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }

    }
}
