/*
 * Turns the JSON reply to the my-books request into the grouped data behind MyBookFragment's
 * expandable list. onSuccess parses the reply with Gson into the fragment's bookInfo. It then
 * either shows the empty image, or rebuilds the fragment's groupTitles and groupBooks, builds a
 * new BookExpandableAdapter over them and expands every group. onError touches nothing but the
 * empty image. The callback writes straight into the fragment's package-private fields, so the
 * fragment's views and group lists must exist when a reply arrives.
 */
package com.cylelia.quyixian.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.cylelia.quyixian.adapter.BookExpandableAdapter;
import com.cylelia.quyixian.info.BookDetailInfo;
import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.net.ResultCallback;
import com.cylelia.quyixian.net.SubjectNames;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

class BookListCallback implements ResultCallback {

    final MyBookFragment fragment;

    BookListCallback(MyBookFragment activity) {
        this.fragment = activity;
    }

    @Override
    public void onSuccess(String httpResult) {
        Gson gson = new Gson();
        // The TypeToken subclass supplies OneBookInfo as the target type that Gson's fromJson
        // needs.
        Type type = new BookListTypeToken(this).getType();
        fragment.bookInfo = gson.fromJson(httpResult, type);
        // An empty book list shows the placeholder image in place of the list, and leaves the
        // group lists and the adapter as they were.
        if (fragment.bookInfo.getInfo().size() == 0) {
            fragment.emptyImage.setVisibility(View.VISIBLE);
            fragment.expandableList.setVisibility(View.GONE);
        } else {
            fragment.emptyImage.setVisibility(View.GONE);
            fragment.expandableList.setVisibility(View.VISIBLE);

            if (fragment.groupTitles != null || fragment.groupTitles.size() > 0) {
                fragment.groupTitles.clear();
            }
            if (fragment.groupBooks != null || fragment.groupBooks.size() > 0) {
                fragment.groupBooks.clear();
            }

            // First pass: one title per book, added through addGroupTitle, which drops duplicates,
            // so books titled X, Y, X leave two titles. Title order follows HashSet iteration, not
            // the order the books arrived in.
            for (int j = 0; j < fragment.bookInfo.getInfo().size(); j++) {
                String groupTitle = "";
                // Titles come from getSubjectName for grade 2, else getStudyCategoryName.
                // The matching loop below must use the same rule, or books land in no group.
                if (AppConfig.grade == 2) {
                    groupTitle = SubjectNames.getSubjectName(fragment.bookInfo.getInfo().get(j).getSubject());
                    fragment.addGroupTitle(groupTitle);
                } else {
                    groupTitle = SubjectNames.getStudyCategoryName(fragment.bookInfo.getInfo().get(j).getSubject());
                    fragment.addGroupTitle(groupTitle);
                }

            }

            // Second pass: for each title i, collects in reply order every book whose title
            // matches and appends that list, so groupBooks.get(i) belongs to groupTitles.get(i).
            // With titles [X, Y] and books b0=X, b1=Y, b2=X this gives [[b0, b2], [b1]], the
            // alignment ChildClickHandler uses to find a tapped book.
            for (int i = 0; i < fragment.groupTitles.size(); i++) {
                List<BookDetailInfo> temp = new ArrayList<BookDetailInfo>();
                for (int k = 0; k < fragment.bookInfo.getInfo().size(); k++) {

                    String comp = "";
                    if (AppConfig.grade == 2) {
                        comp = SubjectNames.getSubjectName(fragment.bookInfo.getInfo().get(k).getSubject());
                    } else {
                        comp = SubjectNames.getStudyCategoryName(fragment.bookInfo.getInfo().get(k).getSubject());
                    }
                    if (comp.equals(fragment.groupTitles.get(i))) {
                        temp.add(fragment.bookInfo.getInfo().get(k));
                    }
                }
                fragment.groupBooks.add(temp);
            }

            // A new adapter is built over the rebuilt lists on each non-empty reply and replaces
            // the previous one.
            fragment.groupAdapter = new BookExpandableAdapter(fragment.context, fragment.groupTitles, fragment.groupBooks);
            fragment.expandableList.setAdapter(fragment.groupAdapter);

            // With a freshly set adapter and nothing expanded yet, the list's count equals the
            // number of groups, so the loop expands each group once.
            int groupCount = fragment.expandableList.getCount();
            for (int i = 0; i < groupCount; i++) {
                fragment.expandableList.expandGroup(i);
            }
        }

    }

    @Override
    public void onError(String errorCode) {
        // Only error code "151" shows the empty image; any other code leaves the views unchanged.
        if (errorCode.equals("151")) {
            fragment.emptyImage.setVisibility(View.VISIBLE);
        }
    }
}
