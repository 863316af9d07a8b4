/*
 * Opens ArrangeActivity for the book tapped in MyBookFragment's expandable list. The group and
 * child positions index groupBooks, which BookListCallback builds in the same order as the
 * adapter's groups, so the lookup finds the book shown at that row. Before the activity starts,
 * the handler writes "refreshbook" as true and stores the book's name in the settings. The book id
 * travels in the intent extras as "bid", with "flag" set to "true".
 */
package com.cylelia.quyixian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.cylelia.quyixian.activity.ArrangeActivity;

class ChildClickHandler implements ExpandableListView.OnChildClickListener {

    final MyBookFragment fragment;

    ChildClickHandler(MyBookFragment activity) {
        this.fragment = activity;
    }


    @Override
    public boolean onChildClick(ExpandableListView exlist, View view, int group_pos, int child_pos, long id) {
        fragment.settings.putBoolean2("refreshbook", true);
        Intent intent = new Intent(fragment.context, ArrangeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("bid", fragment.groupBooks.get(group_pos).get(child_pos).getBookID());
        bundle.putString("flag", "true");
        fragment.settings.putString2("bookname", fragment.groupBooks.get(group_pos).get(child_pos).getBookName());
        intent.putExtras(bundle);
        fragment.startActivity(intent);

        // Returning true reports the click as handled by this listener.
        return true;
    }

}
