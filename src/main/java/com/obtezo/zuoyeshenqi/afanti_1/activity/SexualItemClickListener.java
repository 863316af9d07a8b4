/*
 * Handles a tap on a gender row by reading its label from the GradeViewHolder stored as the view's
 * tag. Tapping the current gender just closes the screen with no request. Any other choice is
 * recorded, highlighted in the adapter and sent to the server on a ChangeUserSexualThread while
 * the progress dialog shows, and ChangeUserSexualHandler later dismisses that dialog.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obtezo.zuoyeshenqi.afanti_1.adapter.GradeViewHolder;

/**
 * Gender item click listener
 */
class SexualItemClickListener implements AdapterView.OnItemClickListener {

    final ChangeUserSexualActivity activity;

    SexualItemClickListener(ChangeUserSexualActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GradeViewHolder holder = (GradeViewHolder)view.getTag();

        if(holder.label.getText().equals(activity.currentGender)){
            activity.finish();
        }else{
            activity.selectedGender = holder.label.getText().toString();
            activity.adapter.setSelected(activity.selectedGender);
            activity.adapter.notifyDataSetChanged();
            activity.progressDialog.show();
            new ChangeUserSexualThread(activity, activity.selectedGender).start();
        }
    }
}
