/*
 * Opens PersonalityActivity from the user name or user icon of any row in the favorites list; one
 * instance is shared by all rows, so it carries no per-row state.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.activity.PersonalityActivity;

class FavoritePersonalityClickListener implements View.OnClickListener {

    final MyFavoriteAdapter adapter;
    final Activity activity;

    FavoritePersonalityClickListener(MyFavoriteAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, PersonalityActivity.class));
    }
}
