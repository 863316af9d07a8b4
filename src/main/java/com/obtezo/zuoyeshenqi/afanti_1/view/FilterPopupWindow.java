package com.obtezo.zuoyeshenqi.afanti_1.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.GradeSubjectCatalog;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.ImageSet;

import java.util.ArrayList;

/**
 * A drop-down for picking a grade and a subject, laid out as rows of buttons like the question
 * history filter. The subjects offered follow the chosen grade (GradeSubjectCatalog). Tapping a
 * grade marks it; tapping a subject once a grade is marked hands both to the FilterSelectListener
 * and closes the popup. The question square also offers "全部" for either; the submit form turns
 * that off with setSubjectEnabled(false), since a post needs one grade and one subject. A grade or
 * subject that is not offered, such as an unset profile grade, starts unmarked.
 */
public class FilterPopupWindow extends PopupWindow {
    private static final String ALL = "全部";
    private static final int COLUMNS = 4;
    private static final int COLOR_NORMAL = 0xFF3B3B3B;
    private static final int COLOR_SELECTED = 0xFF2C9CE8;

    private final Activity activity;
    private final ArrayList<ImageSet> grades = GradeSubjectCatalog.buildGradeList();
    private final LinearLayout content;
    private String grade;
    private String subject;
    private boolean allEnabled = true;
    private FilterSelectListener listener;

    public FilterPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(COLOR_NORMAL);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.select_left));
        setFocusable(true);
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * With false, "全部" is offered for neither grade nor subject.
     */
    public void setSubjectEnabled(boolean enabled) {
        allEnabled = enabled;
    }

    public void setFilterSelectListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (!gradeChoices().contains(grade)) {
            grade = null;
        }
        if (!subjectChoices().contains(subject)) {
            subject = null;
        }
        rebuild();
        super.showAsDropDown(anchor);
    }

    private ArrayList<String> gradeChoices() {
        ArrayList<String> choices = new ArrayList<String>();
        if (allEnabled) {
            choices.add(ALL);
        }
        for (ImageSet set : grades) {
            choices.add(set.label);
        }
        return choices;
    }

    /**
     * The subjects of the marked grade; with "全部" or no grade marked, every subject of any
     * grade, in catalog order.
     */
    private ArrayList<String> subjectChoices() {
        ArrayList<String> choices = new ArrayList<String>();
        if (allEnabled) {
            choices.add(ALL);
        }
        for (ImageSet set : grades) {
            if (grade == null || grade.equals(ALL) || grade.equals(set.label)) {
                for (String name : set.urls) {
                    if (!choices.contains(name)) {
                        choices.add(name);
                    }
                }
            }
        }
        return choices;
    }

    private void rebuild() {
        content.removeAllViews();
        addSection("年级", gradeChoices(), grade, true);
        addSection("学科", subjectChoices(), subject, false);
    }

    private void addSection(String title, ArrayList<String> choices, String selected,
            boolean isGrade) {
        TextView titleText = new TextView(activity);
        titleText.setText(title);
        titleText.setTextColor(0xFFAAAAAA);
        titleText.setPadding(16, 8, 16, 8);
        content.addView(titleText);
        LinearLayout row = null;
        for (int i = 0; i < choices.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(COLUMNS);
                content.addView(row);
            }
            String choice = choices.get(i);
            Button button = new Button(activity);
            button.setText(choice);
            button.setTextColor(0xFFFFFFFF);
            button.setBackgroundColor(choice.equals(selected) ? COLOR_SELECTED : COLOR_NORMAL);
            button.setOnClickListener(new ChoiceClickListener(choice, isGrade));
            row.addView(button, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private class ChoiceClickListener implements View.OnClickListener {
        final String choice;
        final boolean isGrade;

        ChoiceClickListener(String choice, boolean isGrade) {
            this.choice = choice;
            this.isGrade = isGrade;
        }

        @Override
        public void onClick(View v) {
            if (isGrade) {
                grade = choice;
                // A subject the new grade does not teach is unmarked.
                if (!subjectChoices().contains(subject)) {
                    subject = null;
                }
                rebuild();
            } else {
                subject = choice;
                if (grade == null) {
                    rebuild();
                } else {
                    dismiss();
                    if (listener != null) {
                        listener.onFilterSelected(grade, subject);
                    }
                }
            }
        }
    }
}
