/*
 * Hides the keyboard and opens the grade and subject filter popup below the question text box. The
 * popup starts with the activity's grade, falling back to the user's profile grade, and with the
 * current subject if one is set. Subject choice is turned off, and the selection comes back
 * through SubjectSelectedCallback.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti_1.view.FilterPopupWindow;

class SubmitQuestionSubjectClickListener implements View.OnClickListener{
    final SubmitQuestionActivity activity;

    SubmitQuestionSubjectClickListener(SubmitQuestionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        FilterPopupWindow filterPopupWindow = new FilterPopupWindow(activity);
        if (activity.grade != null) {
            filterPopupWindow.setGrade(activity.grade);
        } else {
            filterPopupWindow.setGrade(UserInfo.getInstance().getGrade());
        }
        if (activity.subject != null) {
            filterPopupWindow.setSubject(activity.subject);
        }
        filterPopupWindow.setSubjectEnabled(false);

        filterPopupWindow.setFilterSelectListener(new SubjectSelectedCallback(this));

        filterPopupWindow.showAsDropDown(activity.infoEdit);
    }
}
