package com.cylelia.quyixian.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.cylelia.quyixian.activity.ExamDetailActivity;

/**
 * Opens the tapped subject's error-prone knowledge points in ExamDetailActivity. A group's books share
 * one subject, so its first book gives the subject id.
 */
class SubjectClickHandler implements ExpandableListView.OnGroupClickListener {

    final MyBookFragment fragment;

    SubjectClickHandler(MyBookFragment activity) {
        this.fragment = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView exlist, View view, int group_pos, long id) {
        Intent intent = new Intent(fragment.context, ExamDetailActivity.class);
        intent.putExtra("subject", fragment.groupBooks.get(group_pos).get(0).getSubject());
        fragment.startActivity(intent);
        // true marks the click as handled, so the group stays expanded.
        return true;
    }
}
