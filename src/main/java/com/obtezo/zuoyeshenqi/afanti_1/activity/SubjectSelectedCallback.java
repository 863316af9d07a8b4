/*
 * Applies the grade and subject chosen in the filter popup, reaching the submit-question screen
 * through the click listener that opened it. If either value is null, the notice text, the plain
 * filter icon and the disabled-looking submit background come back. Otherwise the icon shows
 * completed, the notice shows the pair joined by "、" (for example "grade、subject"), and the submit
 * button gets its active selector.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.view.FilterSelectListener;

class SubjectSelectedCallback implements FilterSelectListener{
    final SubmitQuestionSubjectClickListener parent;

    SubjectSelectedCallback(SubmitQuestionSubjectClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onFilterSelected(final String grade, final String subject) {
        parent.activity.grade = grade;
        parent.activity.subject = subject;
        if (parent.activity.grade == null || parent.activity.subject == null) {
            parent.activity.notifyText.setText(parent.activity.getResources().getString(R.string.question_submit_notify_txt));
            parent.activity.filterButton.setImageResource(R.drawable.submit_question_filter);
            parent.activity.submitButton.setBackgroundResource(R.drawable.setting_logout_disable);
        } else {
            parent.activity.filterButton.setImageResource(R.drawable.submit_question_filter_completed);
            parent.activity.notifyText.setText(parent.activity.grade + "、" + parent.activity.subject);
            parent.activity.submitButton.setBackgroundResource(R.drawable.selector_login);
        }
    }
}
