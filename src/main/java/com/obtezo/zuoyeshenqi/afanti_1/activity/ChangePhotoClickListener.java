/*
 * On click, gives the activity a fresh, empty pathBuilder and shows an ImageSourceDialog with the
 * change-photo layout, handing the dialog both that builder and the activity.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ImageSourceDialog;

class ChangePhotoClickListener implements View.OnClickListener {
    final PersonalityDetailActibity activity;

    ChangePhotoClickListener(PersonalityDetailActibity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImageSourceDialog imageSourceDialog = new ImageSourceDialog();
        // Replaced before the dialog opens, so the dialog and the activity share this one builder
        // for the current pick only.
        activity.pathBuilder = new StringBuilder();
        imageSourceDialog.showWithLayout(activity.pathBuilder, activity, R.layout.dialog_change_user_photo);
    }
}
