/*
 * Background task that fetches related-question data for the activity's questionId and shows it.
 * onPreExecute opens the shared progress dialog, doInBackground calls the connection manager off
 * the main thread, and onPostExecute closes the dialog and parses the reply. The reply is a JSON
 * array: element 0 holds a status object and element 1 holds the content. HTML is loaded into the
 * question view only when status is 0 and is_finded is 1.
 */
package com.cylelia.quyixian.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.cylelia.quyixian.view.ProgressDialogHelper;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChangeTrainLoadTask extends AsyncTask {
    final ChangeTrainActivity activity;

    ChangeTrainLoadTask(ChangeTrainActivity changeTrainActivity) {
        super();
        activity = changeTrainActivity;
    }


    /**
     * Runs on the worker thread through doInBackground; the activity's questionId must be set
     * before the task executes.
     */
    protected String getChangeTrain(Void[] params) {
        Log.i("ChangeTrainActivity", "into getChangeTrain");
        return ConnectionManager.getInstance().getRelatedQuestion(activity.questionId);
    }

    /**
     * Runs on the main thread via onPostExecute. A null result closes the dialog and does nothing
     * else.
     */
    protected void showChangeTrain(String result) {
        if(ProgressDialogHelper.progressDialog!=null&&ProgressDialogHelper.progressDialog.isShowing()){
            ProgressDialogHelper.progressDialog.dismiss();
        }
        super.onPostExecute(result);
        if (result != null) try {
            Log.i("ChangeTrainActivity", result);
            JSONArray resultJSONArray = new JSONArray(result);
            // Element 0 is read as a string and then parsed again. getString returns an object
            // element's text, so this works whether the server sent an object or an encoded
            // string.
            JSONObject statusObj = new JSONObject(resultJSONArray.getString(0));
            int status = statusObj.getInt("status");
            // A non-zero status, for example 1, leaves the view unchanged and shows no message.
            if (status == 0) {
                JSONObject contentObj = new JSONObject(resultJSONArray.getString(1));
                int finded = contentObj.getInt("is_finded");
                if (finded == 1) {
                    // The HTML is kept in activity.content and also replaces whatever the question
                    // view showed.
                    activity.content = contentObj.getString("answer_html_content");
                    activity.questionView.getSettings().setJavaScriptEnabled(true);
                    activity.questionView.loadDataWithBaseURL(null, activity.content, "text/html", "utf-8", null);
                } else{
                    ToastUtil.showLongToast("没有相关变式训练");
                }
            }
        } catch (JSONException localJSONException) {
            Log.e("ChangeTrainActivity", localJSONException.toString());
            ToastUtil.showLongToast("数据加载失败");
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return getChangeTrain((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showChangeTrain((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ProgressDialogHelper.showProgressDialog(activity);
    }
}
