/*
 * Shows a paged, pull-to-refresh list of posts filtered by grade and subject. loadQuestions marks
 * loading and starts a PostListLoadThread for a page. processResult then reads the jsonResult
 * field and either replaces the list and adapter for page 1 or appends to the shared posts list
 * for page 2. Reaching the list end calls loadMore once, and calls it again only after a non-empty
 * page clears loadingMore. The filter popup is seeded from the public grade and subject fields,
 * and reloadWithFilter reloads page 1 under a progress dialog; a broadcast receiver lives from
 * onCreate to onDestroy.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.view.FilterPopupWindow;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// 问题广场Activity
public class QuestionSquareActivity extends BaseActivity implements AbsListView.OnScrollListener {

    Context context;
    com.obtezo.zuoyeshenqi.afanti_1.adapter.QuestionSquareAdapter adapter;
    ArrayList<Post> posts;

    private PullToRefreshListView listView;
    private ImageButton emptyNotifyButton;
    private SquarePostReceiver answerReceiver;
    /**
     * Guards onScroll so loadMore fires once per arrival at the list end. parseQuestions clears it
     * only when a page holds at least one post, so after an empty page no further load-more is
     * triggered.
     */
    private boolean loadingMore = false;

    Menu menu;
    String jsonResult;

    Handler handler = new SquareMessageHandler(this);

    public SharedPreferences preferences;
    /**
     * Both filters start as 全部. onCreate may replace grade with the stored GRADE preference, and
     * the menu title is built from the two.
     */
    public String grade = "全部";
    public String subject = "全部";

    boolean filterPending = false;

    public LinearLayout gradeLayout = null;
    public LinearLayout subjectLayout = null;
    public LinearLayout sortLayout = null;

    PopupWindow filterPopup = null;
    boolean loading;

    View anchorView = null;

    void loadQuestions(int pageNumber) {
        loading = true;
        new PostListLoadThread(this, pageNumber).start();
    }

    void processResult(int pageNumber) {
        // 加载失败且还没有列表时显示空提示
        if (jsonResult == null && adapter == null) {
            emptyNotifyButton.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyNotifyButton.setVisibility(View.GONE);

            int status = StatusDecoder.getStatusFromResponse(jsonResult, 0, "status");
            Logger.logDebug("QuestionSquareFragment", "processResult: status is " + status);
            // Any non-zero status only ends the refresh animation and leaves posts and adapter
            // untouched.
            if (status != 0) {
                listView.onRefreshComplete();
            } else {
                listView.onRefreshComplete();
                // Page 1 builds a fresh posts list and adapter, and page 2 appends to the existing
                // one. Any other page number only ends the refresh.
                if (pageNumber == 1) {
                    posts = parseQuestions();
                    adapter = new com.obtezo.zuoyeshenqi.afanti_1.adapter.QuestionSquareAdapter(posts, this);
                    listView.setAdapter(adapter);
                    // menu is null until onCreateOptionsMenu has run, so a response that arrives
                    // earlier skips the title update and only logs.
                    if (menu != null) {
                        MenuItem item = menu.findItem(R.id.action_question_square_filter_title);
                        // The title shows the current filter: grade X with subject 全部 gives X全部,
                        // while both unset collapses 全部全部 to 全部.
                        String s = grade + subject;
                        if (s.equals("全部全部")) {
                            s = "全部";
                        }
                        item.setTitle(s);
                    } else {
                        Logger.logVerbose("QuestionSquareFragment", "processResult, error: filterMenu is null");
                    }
                } else if (pageNumber == 2) {
                    // New posts go into the same list the adapter holds, so notifyDataSetChanged
                    // is enough. When posts is null, the parsed page is dropped.
                    if (posts != null) {
                        posts.addAll(parseQuestions());
                    }
                    if (adapter == null) {
                        adapter = new com.obtezo.zuoyeshenqi.afanti_1.adapter.QuestionSquareAdapter(posts, this);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    /**
     * Builds a new popup on each call, seeded with the current grade and subject. Choices come
     * back through SquareFilterListener and dismissal through SquareFilterDismissListener, and
     * both listeners are given this activity.
     */
    private void showFilterPopup(View anchor) {
        FilterPopupWindow popupWindow = new FilterPopupWindow(this);

        popupWindow.setGrade(grade);
        popupWindow.setSubject(subject);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new SquareFilterDismissListener(this));
        popupWindow.setFilterSelectListener(new SquareFilterListener(this));
        popupWindow.showAsDropDown(anchor);
    }


    /**
     * Expects a JSON array whose element 1 is a string holding another JSON array, each element of
     * which is a string of one post object. A parse error is logged and the posts read before it
     * are returned, so a bad item truncates the page; a malformed outer array yields an empty
     * list.
     */
    private ArrayList<Post> parseQuestions() {
        ArrayList<Post> posts = new ArrayList<Post>();
        try {
            JSONArray jsonArray = new JSONArray(jsonResult);
            String statusArrayString = jsonArray.getString(1);
            jsonArray = new JSONArray(statusArrayString);
            int count = jsonArray.length();
            if (count > 0) {
                loadingMore = false;
            }
            for (int i = 0; i < count; i++) {
                statusArrayString = jsonArray.getString(i);
                JSONObject jsonObject = new JSONObject(statusArrayString);
                Post post = new Post(jsonObject);
                posts.add(post);
            }
        } catch (Exception e) {
            Logger.logVerbose("QuestionSquareFragment", "getQuestionsFromResult: " + e.toString());
        }
        return posts;
    }


    /**
     * Listens for the ANSWER_GOT broadcast. The receiver is kept in a field so onDestroy can
     * unregister that same instance.
     */
    private void registerAnswerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obtezo.leshangxue.ANSWER_GOT");
        answerReceiver = new SquarePostReceiver(this);
        registerReceiver(answerReceiver, intentFilter);
    }

    private ProgressDialog progressDialog;


    /**
     * Reuses one dialog for every call and only changes its message, so a second call updates the
     * visible dialog instead of stacking another.
     */
    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }


    /**
     * Restarts from page 1 so the list is rebuilt under the new grade and subject.
     */
    public void reloadWithFilter() {
        dismissProgress();
        showProgress("正在筛选，请稍候...");
        loadQuestions(1);
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_question_square);

        // A stored grade of 其他, which is also the default when none is saved, leaves the filter at
        // 全部.
        preferences = LeshangxueApplication.getInstance().getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
        String _grade = preferences.getString("GRADE", "其他");
        if (!_grade.equals("其他")) {
            grade = _grade;
        }

        //设置标题栏
        String title = getResources().getString(R.string.activity_main_question_square);
        setActionBarTitleWithBack(title);
        context = this;

        emptyNotifyButton = (ImageButton) findViewById(R.id.imbNotifyQuestionSquare);
        listView = (PullToRefreshListView) findViewById(R.id.lvQuestionSquare);

        // BOTH enables pulling from either end, and onScroll also calls loadMore when the last row
        // becomes visible.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnScrollListener(this);

        showProgress("加载中...");
        loadQuestions(1);


        listView.setOnRefreshListener(new SquareRefreshListener(this));

        registerAnswerReceiver();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.questionsquare, menu);
        // Kept so processResult can retitle the filter item after each page-1 load.
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(answerReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.action_filter_question_square:
                showFilterPopup((TextView) findViewById(R.id.tv_question_square_filter));
                // Only this item swaps its icon on opening; the title item opens the same popup
                // without touching icons.
                item.setIcon(R.drawable.question_history_uprow);
                break;
            case R.id.action_question_square_filter_title:
                // title and filter share the same function
                showFilterPopup((TextView) findViewById(R.id.tv_question_square_filter));
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }


    /**
     * Takes a View so it can serve as a click handler, and reloads page 1 under the spinner.
     */
    public void onRefreshData(View view) {
        showProgress("加载中");
        loadQuestions(1);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Becomes true once the last visible row reaches the end, for example 10 + 5 >= 15 items.
        // It also holds for an empty list or one that fits on screen.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            if (!loadingMore) {
                listView.loadMore();
                loadingMore = true;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the dialog so it does not outlive the visible activity; the next showProgress
        // reuses it.
        dismissProgress();
    }
}
