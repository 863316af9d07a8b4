/*
 * Shows the user's question history from QuestionListManager's merged list, and swaps to a "no
 * question" view whenever the list is empty. A menu item opens a popup grid of subject buttons
 * whose clicks go to FilterButtonClickListener, and filterQuestions then rebuilds the list for one
 * subject or for all. The list is reloaded after a result with request code 10, and a broadcast
 * receiver for the ANSWER_GOT action is given this activity. That receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.adapter.QuestionHistoryAdapter;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.QuestionListManager;

import java.util.ArrayList;

public class QuestionHistoryActivity extends BaseActivity
{
    Menu optionsMenu;
    ArrayList<Object> questions;
    ListView listView;
    PopupWindow filterPopup = null;
    View filterView = null;
    private ImageButton newQuestionButton;
    private ImageButton noQuestionView;
    QuestionHistoryAdapter adapter;
    private Context context;
    private QuestionAnswerReceiver answerReceiver;

    /**
     * Builds a vertical layout of rows, each a horizontal row with a weight sum of columns and one
     * button of weight 1 per cell, so all cells share the width equally. Cells past the end of
     * choices get blank buttons with no listener; for example, 4 columns and 3 rows with 10
     * choices leave cells 10 and 11 blank. The method returns null when choices is empty.
     */
    private View buildFilterGrid(Context context, int columns, int rows, ArrayList<String> choices)
    {
        LinearLayout layout = null;
        int choiceNum = choices.size();
        if (choiceNum > 0)
        {
            int index = 0;
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < rows; i++)
            {  //row
                LinearLayout rowLayout = new LinearLayout(context);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setWeightSum(columns);
                for (int j = 0; j < columns; j++)
                {
                    index = i * columns + j;
                    if (index < choiceNum)
                    {
                        Button button = new Button(context);
                        button.setText(choices.get(index));
                        button.setBackgroundColor(0xFF3B3B3B);
                        button.setTextColor(0xffffffff);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                        button.setLayoutParams(params);
                        rowLayout.addView(button);
                        button.setOnClickListener(new FilterButtonClickListener(this));
                    }
                    else
                    {
                        Button button = new Button(context);
                        button.setBackgroundColor(0xFF3B3B3B);
                        button.setTextColor(0xffffffff);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                        button.setLayoutParams(params);
                        rowLayout.addView(button);
                    }
                }
                layout.addView(rowLayout, i);
            }
        }

        return layout;
    }

    private void showFilterPopup(View anchor)
    {
        // The grid and the popup are each built once and reused on every later call.
        if (filterView == null)
        {
            ArrayList<String> filterList = new ArrayList<>();
            int filterCount = getResources().getStringArray(R.array.question_history_array).length;
            for (int i = 0; i < filterCount; i++)
            {
                filterList.add(getResources().getStringArray(R.array.question_history_array)[i]);
            }
            //3 rows, 4 columns
            filterView = buildFilterGrid(this, 4, 3, filterList);
        }
        if (filterPopup == null)
        {
            filterPopup = new PopupWindow(filterView);
        }
        filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        filterPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        filterPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_left));
        filterPopup.setFocusable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.showAsDropDown(anchor, 0, 2);
        filterPopup.setOnDismissListener(new FilterDismissListener(this));
    }

    private void findViews()
    {
        listView = (ListView) findViewById(R.id.question_history_listview);
        newQuestionButton = (ImageButton) this.findViewById(R.id.imbNewQuestionQuestionHistory);
    }

    private void setupList()
    {
        newQuestionButton.setOnClickListener(new QuestionHistoryCameraClickListener(this));
        if (listView != null)
        {
            // An empty or null merged list shows the "no question" view instead of the list.
            questions = QuestionListManager.getInstance().buildMergedList(this);

            if (questions == null || questions.isEmpty())
            {
                setNoQuestionVisible(true);
                setListVisible(false);
            }
            else
            {
                setNoQuestionVisible(false);
                setListVisible(true);
                adapter = new QuestionHistoryAdapter(questions, this);
                listView.setAdapter(adapter);
            }
        }
    }

    final void reloadQuestions()
    {
        questions = QuestionListManager.getInstance().buildMergedList(this);

        if (questions == null || questions.isEmpty())
        {
            setNoQuestionVisible(true);
            setListVisible(false);
        }
        else
        {
            setNoQuestionVisible(false);
            setListVisible(true);
            // The adapter is created on first use and only notified afterwards.
            if (adapter == null)
            {
                adapter = new QuestionHistoryAdapter(questions, this);
                listView.setAdapter(adapter);
            }
            else
                adapter.notifyDataSetChanged();
        }
    }

    private void registerAnswerReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obtezo.leshangxue.ANSWER_GOT");
        answerReceiver = new QuestionAnswerReceiver(this);
        registerReceiver(answerReceiver, filter);
    }

    public void filterQuestions(String subject)
    {
        // The catch-all subject restores the full merged list; any other subject is rebuilt
        // through buildFilteredList with a null second argument and 1 as the last argument.
        if (subject.equals("全部"))
        {
            reloadQuestions();
        }
        else
        {
            questions = QuestionListManager.getInstance().buildFilteredList(this, null, subject, 1);
            if (questions != null && !questions.isEmpty())
            {
                setNoQuestionVisible(false);
                setListVisible(true);
                if (adapter == null)
                {
                    adapter = new QuestionHistoryAdapter(questions, this);
                    listView.setAdapter(adapter);
                }
                else
                {
                    adapter.notifyDataSetChanged();
                }
            }
            else
            {
                setNoQuestionVisible(true);
                setListVisible(false);
            }
        }

    }

    public void setNoQuestionVisible(boolean visible)
    {
        // The "no question" view is looked up lazily, so it works even before findViews has run.
        if (noQuestionView == null)
            noQuestionView = (ImageButton) this.findViewById(R.id.imbNoQuestionQuestionHistory);
        if (visible)
            noQuestionView.setVisibility(View.VISIBLE);
        else
            noQuestionView.setVisibility(View.GONE);
    }

    public void setListVisible(boolean visible)
    {
        if (visible)
            listView.setVisibility(View.VISIBLE);
        else
            listView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		// Only a result with request code 10 triggers a reload, and the super call still receives
		// every result.
		if (requestCode == 10)
			reloadQuestions();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle intent)
    {
        super.onCreate(intent);
        setContentView(R.layout.activity_question_history);
        context = this;
        setActionBarTitleWithBack(getResources().getString(R.string.activity_question_history));
        findViews();
        setupList();
        // Registration here is matched by the unregister call in onDestroy.
        registerAnswerReceiver();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.questionhistory, menu);
        optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(answerReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Both menu items anchor the same popup under the filter TextView; the second also
            // swaps its own icon.
            case R.id.action_filter_title:
                showFilterPopup((TextView) findViewById(R.id.tv_question_history_filter));
                return true;
            case R.id.action_filter_question_history:
                showFilterPopup((TextView) findViewById(R.id.tv_question_history_filter));
                item.setIcon(R.drawable.question_history_uprow);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-enables the new-question button each time the screen returns to the foreground.
        if (newQuestionButton != null)
            newQuestionButton.setEnabled(true);
    }
}
