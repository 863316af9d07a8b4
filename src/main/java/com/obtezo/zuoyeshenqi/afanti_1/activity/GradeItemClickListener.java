/*
 * Handles a tap on a grade row. Tapping the grade the activity already holds only closes the
 * activity. Any other grade is stored in unusedGrade and highlighted through the adapter; the
 * progress dialog is shown, submitSelectedGrade is called, and a ChangeGradeThread is started with
 * that grade.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obtezo.zuoyeshenqi.afanti_1.adapter.GradeViewHolder;

class GradeItemClickListener implements AdapterView.OnItemClickListener {
    final ChangeGradeActivity activity;

    GradeItemClickListener(ChangeGradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Each row view must carry a GradeViewHolder as its tag, because the grade text is read
        // from its label rather than from the adapter position.
        GradeViewHolder localViewHolder = (GradeViewHolder) paramView.getTag();
        if (localViewHolder.label.getText().equals(this.activity.grade)) {
            this.activity.finish();
        } else {
            this.activity.unusedGrade = localViewHolder.label.getText().toString();
            this.activity.gradeAdapter.setSelected(this.activity.unusedGrade);
            this.activity.gradeAdapter.notifyDataSetChanged();
            this.activity.progressDialog.show();
            this.activity.submitSelectedGrade();
            new ChangeGradeThread(this.activity, this.activity.unusedGrade).start();
        }
    }
}
