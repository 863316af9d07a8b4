/*
 * Claims the bonus for one UserTask in the background. Then, on the main thread, it updates the
 * task, the stored balance and its list row, and reports the result. Messages go to the starting
 * Activity through BonusCallback while it is still alive, otherwise to a toast. The row is redrawn
 * only if its view still shows the same position.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.adapter.TaskListAdapter;
import com.obtezo.zuoyeshenqi.afanti_1.adapter.TaskViewHolder;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.UserTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetTaskBonusTask extends AsyncTask<Void, Void, String> {
    private UserTask task;
    private TaskViewHolder adapter;
    private View view;
    private int position = -1;
    /**
     * Held weakly so a finished task does not keep a closed Activity alive; the Activity is cast
     * to BonusCallback when used, so it must implement that interface.
     */
    private WeakReference<Activity> activityRef;

    public GetTaskBonusTask(UserTask task, TaskViewHolder adapterHolder, View view, int position, Activity callback) {
        this.task = task;
        this.adapter = adapterHolder;
        this.view = view;
        this.position = position;
        // Tagging the view with its position lets handleBonusResult detect that a recycled row now
        // shows a different task.
        this.view.setTag(position);
        this.activityRef = new WeakReference<>(callback);
    }

    private void showMessage(String message) {
        BonusCallback callback = (BonusCallback) activityRef.get();
        if (callback != null) {
            callback.onMessage(message);
        } else {
            ToastUtil.showLongToast(message);
        }
    }

    protected String requestBonus(Void... params) {
        String bonusString = ConnectionManager.getInstance().getTaskBonus(task.getTaskId());
        return bonusString;
    }

    /**
     * Non-null replies are routed by their first status. 0 sets task status 3, reads the balance
     * and shows a success toast built from the reward and the price unit. 13 and 15 go through
     * showMessage, 14 always toasts, and any other code shows nothing.
     */
    protected void handleBonusResult(String bonusString) {
        task.setCompleted(false);
        if (bonusString == null) {
            ToastUtil.showLongToast(LeshangxueApplication.getInstance().getResources().getString(R.string.task_bonus_fail));
        } else {
            int code = StatusDecoder.getFirstStatus(bonusString);
            if (code == 0) {
                task.setStatus(3);
                try {
                    //get user balance after set get bonus
                    JSONArray arr = new JSONArray(bonusString);
                    String str = arr.getString(1);
                    JSONObject json = new JSONObject(str);
                    int balance = json.getInt("account_balance");
                    // update UserInfo object
                    UserInfo.getInstance().setAccount_balance(balance);
                    // update user balance text view
                    BonusCallback callback = (BonusCallback) activityRef.get();
                    if (callback != null) {
                        callback.onBalanceUpdated(balance);
                    }
                } catch (Exception e) {
                    Logger.logVerbose("GetTaskBonusTask", "onPostExecute, error: " + e.toString());
                }
                String getTaskBonusSuccess = "已领取" + task.getReward() + LeshangxueApplication.getInstance().getResources().getString(R.string.price_unit);
                ToastUtil.showLongToast(getTaskBonusSuccess);
            } else if (code == 13) {
                showMessage(LeshangxueApplication.getInstance().getResources().getString(R.string.task_expired));
            } else if (code == 14) {
                ToastUtil.showLongToast(LeshangxueApplication.getInstance().getResources().getString(R.string.task_bonus_duplicate));
            } else if (code == 15) {
                showMessage(LeshangxueApplication.getInstance().getResources().getString(R.string.task_incomplete));
            }
        }

        // The row is refreshed for every outcome, including a null reply, but only while the
        // view's tag is still this position.
        if (position == ((Integer) (view.getTag()))) {
            TaskListAdapter.applyBonusState(adapter, task);
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return requestBonus(params);
    }

    @Override
    protected void onPostExecute(String bonusString) {
        handleBonusResult(bonusString);
    }
}
