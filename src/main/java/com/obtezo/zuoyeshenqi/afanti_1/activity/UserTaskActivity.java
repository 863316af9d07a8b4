/*
 * Lists the signed-in user's tasks in two groups, next to their coin balance. onCreate binds
 * views, adds a fixed-height footer and calls checkLoginAndLoad, which either shows a login prompt
 * or calls loadUserTasks. The load is handed to ConnectionManager as a UserTaskLoadRunnable, and
 * onTasksLoaded then parses resultJson into primaryTasks and secondaryTasks and creates or
 * notifies the adapter that shares those lists. As a BonusCallback, the activity also shows pushed
 * balance updates and opens a retry dialog for messages.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.adapter.TaskListAdapter;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.UserTask;
import com.obtezo.zuoyeshenqi.afanti_1.network.BonusCallback;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.LoginPromptDialog;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserTaskActivity extends BaseActivity implements BonusCallback {
    private ListView taskListView;
    /**
     * Once the adapter exists, both lists are held by it by reference. parseTaskList refills them
     * in place, so notifyDataSetChanged picks up new content without a new adapter.
     */
    private ArrayList<UserTask> primaryTasks;
    private ArrayList<UserTask> secondaryTasks;
    private TaskListAdapter taskAdapter;
    private TextView emptyText;
    private TextView balanceText;
    /**
     * Keeps loadUserTasks from starting overlapping requests; only onTasksLoaded clears it.
     */
    private boolean loading = false;
    /**
     * volatile, so a value stored from another thread is visible when onTasksLoaded reads it.
     */
    volatile String resultJson;
    Handler handler = new UserTaskHandler(this);

    /**
     * Clears the list, then appends one UserTask per element. getString returns a nested object's
     * text, so elements may be objects or JSON strings. Every error, including a null list thrown
     * inside the try, is only logged, and a failure partway through keeps the entries parsed up to
     * that point.
     */
    private void parseTaskList(String serializedTaskList, ArrayList<UserTask> taskList) {
        try {
            if (taskList == null) throw new IllegalArgumentException("taskList is null");
            taskList.clear();
            JSONArray allTaskList = new JSONArray(serializedTaskList);
            for (int i = 0, listLength = allTaskList.length(); i < listLength; ++i) {

                String taskJson = allTaskList.getString(i);
                JSONObject taskJsonObj = new JSONObject(taskJson);
                taskList.add(new UserTask(taskJsonObj));

            }
        } catch (Exception e) {
            Logger.logVerbose("UserTaskActivity", "getTaskListFromResult, error: " + e.toString());
        }
    }

    private void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_single_button, null);
        builder.setView(rootView);
        final AlertDialog alertDialog = builder.create();
        TextView dialogMessage = (TextView) rootView.findViewById(R.id.tvSingleButtonDialog);
        Button confirmbutton = (Button) rootView.findViewById(R.id.btnSingleButtonDialog);
        // The confirm button is relabeled, and its listener receives the dialog so it can close
        // it.
        confirmbutton.setText("刷新我的任务");
        dialogMessage.setText(message);
        confirmbutton.setOnClickListener(new RefreshTaskClickListener(this, alertDialog));
        alertDialog.show();
    }

    final void loadUserTasks() {
        // A call made while a load is in progress does nothing and does not show a second spinner.
        if (loading)
            return;
        loading = true;
        showProgressDialog("加载中..");
        ConnectionManager.getInstance().runAsync(new UserTaskLoadRunnable(this));
    }

    final void onTasksLoaded() {
        // The flag is cleared and the spinner dismissed first, so every outcome, including
        // failure, allows the next load.
        loading = false;
        dismissProgressDialog();
        if (primaryTasks == null)
            primaryTasks = new ArrayList<>();
        if (secondaryTasks == null)
            secondaryTasks = new ArrayList<>();
        // A null response only shows a failure toast; the lists, the empty text and the adapter
        // keep their state.
        if (resultJson == null) {
            ToastUtil.showShortToast("加载失败");
        } else {
            // The balance is refreshed from the cached UserInfo for any non-null response.
            balanceText.setText("" + UserInfo.getInstance().getAccount_balance());
            // The response is expected to be an array whose status StatusDecoder reads, with basic
            // tasks at index 1 and monetary tasks at index 2.
            if (StatusDecoder.getFirstStatus(resultJson) == 0) {
                //0 means success
                try {
                    JSONArray array = new JSONArray(resultJson);
                    String basicTasks = array.getString(1);
                    String monetaryTasks = array.getString(2);
                    parseTaskList(basicTasks, primaryTasks);
                    parseTaskList(monetaryTasks, secondaryTasks);
                } catch (Exception e) {
                    Logger.logVerbose("UserTaskActivity", "processing Result: error info: " + e.toString());
                }
            } else {
                // On a non-zero status the lists keep their earlier contents, and the display step
                // below still runs with them.
                ToastUtil.showShortToast("加载失败");
            }

            // When both lists are empty the empty text is shown and an existing adapter is notified.
            if (primaryTasks.size() == 0 && secondaryTasks.size() == 0) {
                //0 task
                emptyText.setVisibility(View.VISIBLE);
                if (taskAdapter != null)
                    taskAdapter.notifyDataSetChanged();
            } else {
                emptyText.setVisibility(View.GONE);
                refreshAdapter();
            }
        }

    }

    private void refreshAdapter() {
        // The first non-empty result creates the adapter; later results only notify it.
        if (taskAdapter == null) {
            taskAdapter = new TaskListAdapter(primaryTasks, secondaryTasks, this);
            taskListView.setAdapter(taskAdapter);
        } else {
            taskAdapter.notifyDataSetChanged();
        }
    }

    private void checkLoginAndLoad() {
        // Any state other than login success counts as not logged in, and the balance is blanked.
        if (LeshangxueApplication.getInstance().getLoginState() != AccountState.ACCOUNT_LOGIN_SUCCESS_S) {
            if (balanceText != null)
                balanceText.setText("");
            //User has not logged in
            LoginPromptDialog loginDialog = new LoginPromptDialog(this);
            // The cancel listener receives this activity.
            loginDialog.setOnCancelListener(new UserTaskCancelListener(this));
            loginDialog.showLoginDialog();
        } else {
            //User has logged in, start loading
            loadUserTasks();
        }
    }

    @Override
    public void onBalanceUpdated(int balance) {
        // Replaces the displayed balance with the value pushed through the callback.
        balanceText.setText("" + balance);
    }

    @Override
    public void onMessage(String message) {
        showErrorDialog(message);
    }

    public void applyActionBarBackground() {
        // Wires the click on the mall row.
        LinearLayout mallLayout = (LinearLayout) findViewById(R.id.llGoToMall);
        mallLayout.setOnClickListener(new UserTaskMallClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for the login prompt's request rerun the login check whatever the result code was.
        if (requestCode == LoginPromptDialog.REQUEST_LOGIN) {
            checkLoginAndLoad();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_task);
        setActionBarTitleWithBack("我的任务");

        emptyText = (TextView) findViewById(R.id.tvUserTaskEmpty);
        balanceText = (TextView) findViewById(R.id.tvUserTaskAccountBalance);
        balanceText.setText(UserInfo.getInstance().getAccount_balance() + "");
        applyActionBarBackground();

        taskListView = (ListView) findViewById(R.id.lvUserTask);
        View footer = LayoutInflater.from(this).inflate(R.layout.question_history_footer_view, null);
        // Converts 15 dp to pixels; at a density of 2.0 this gives 30 px, and the cast truncates
        // any fraction.
        int FOOTER_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FOOTER_HEIGHT);
        footer.setLayoutParams(params);
        footer.setEnabled(false);
        // The footer is added before refreshAdapter sets any adapter; older platform versions
        // require footers to be added before the adapter.
        taskListView.addFooterView(footer);

        // Runs last, after balanceText, emptyText and taskListView exist, because the load path
        // writes to them.
        checkLoginAndLoad();
    }

}
