/*
 * Async sign-in bonus claim. onPreExecute shows a progress dialog and opens a preferences editor,
 * doInBackground asks the server for the bonus of the given task id, and onPostExecute saves the
 * decoded status and updates the button and toasts. editor is only created in onPreExecute, so the
 * task must run through execute for onPostExecute to have it.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

class SignInTask extends AsyncTask<Integer, Void, String> {

    final MainActivity activity;
    SharedPreferences.Editor editor;

    SignInTask(MainActivity a) {
        activity = a;
    }

    @Override
    protected String doInBackground(Integer... params) {
        // Only the first parameter is used; executing with no arguments would throw
        // ArrayIndexOutOfBoundsException.
        int taskId = params[0];
        return ConnectionManager.getInstance().getTaskBonus(taskId);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        activity.dismissProgressDialog();
        // A null reply means the request failed; no status is saved in that case.
        if (result == null) {
            ToastUtil.showLongToast("签到失败");
        } else {
            int status = StatusDecoder.getFirstStatus(result);
            // Every decoded status is saved as sign_in_status, including failure codes, before the
            // toast is chosen.
            editor.putInt("sign_in_status", status);
            editor.commit();
            switch (status) {
                // 0 is a fresh claim and 14 an already-claimed bonus, and both switch the button
                // to the more-tasks background; 13 and 15 are saved silently, and any other code
                // shows the failure toast.
                case 0:
                    ToastUtil.showLongToast("领取成功，学币+1");
                    activity.signInButton.setBackgroundResource(R.drawable.selector_more_tasks);
                    break;
                case 13:
                    break;
                case 14:
                    ToastUtil.showLongToast("已经领取");
                    activity.signInButton.setBackgroundResource(R.drawable.selector_more_tasks);
                    break;
                case 15:
                    break;
                default:
                    ToastUtil.showLongToast("签到失败");
                    break;
            }
        }
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog("正在签到...");
        editor = activity.preferences.edit();
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }
}
