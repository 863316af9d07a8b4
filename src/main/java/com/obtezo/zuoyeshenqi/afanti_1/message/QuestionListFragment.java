/*
 * Question tab built on MessageManager's question list. setupList binds that list to a
 * MyQuestionAdapter, adds a row-tap listener and sets the empty text. syncFromServer asks the
 * manager to dispatch type "3" into the same list. collectUnreadIds lists the ids of the items
 * whose state is 0.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.util.ArrayList;

public class QuestionListFragment extends MessageListFragment {
    @Override
    protected void setupList() {
        items = MessageManager.getInstance().getQuestions();
        adapter = new MyQuestionAdapter(items, activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new QuestionItemClickListener(this));

        emptyText = LeshangxueApplication.getInstance().getResources().getString(R.string.message_question_empty);
        updateEmptyView();
    }

    @Override
    public boolean syncFromServer() {
        boolean flag = MessageManager.getInstance().dispatch(
                new String[]{"3"},
                MessageManager.getInstance().getQuestions());
        Logger.logDebug("MessageQuestion", MessageManager.getInstance().getQuestions().size() + " flag:" + flag);
        return flag;
    }

    @Override
    public int collectUnreadIds(ArrayList<Integer> result) {
        // The list is cleared first, so it holds only this tab's unread ids and the return value
        // is their count.
        result.clear();
        for (BaseMessageItem item : MessageManager.getInstance().getQuestions()) {
            if (item.getState() == 0) {
                result.add(item.getId());
            }
        }
        return result.size();
    }

}
