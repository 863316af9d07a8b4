/*
 * Handles the question-list reply for one page. On Status "true", it parses the reply with Gson
 * into activity.question. A non-empty Info list shows the list and starts ChooseQuestionRenderTask
 * on a new thread. An empty or missing list closes the dialog and shows the no-data text instead.
 * Any other status shows a long toast and closes the dialog.
 */
package com.cylelia.quyixian.activity;

import android.view.View;

import com.cylelia.quyixian.view.ProgressDialogHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

class ChooseQuestionResponse implements com.android.volley.Response.Listener<JSONObject> {
    final ChooseQuestionActivity activity;

    ChooseQuestionResponse(ChooseQuestionActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(JSONObject response) {
        try {
            String status = response.getString("Status");
            if ("true".equals(status)) {
                com.google.gson.Gson gs = new com.google.gson.Gson();
                Type datatype = new ChooseQuestionTypeToken(this).getType();
                activity.question = gs.fromJson(response.toString(), datatype);
                if (activity.question.getInfo() != null
                        && activity.question.getInfo().size() > 0) {
                    activity.questionList.setVisibility(View.VISIBLE);
                    activity.noDataText.setVisibility(View.GONE);//暂没错题的文本 去掉
                    // The loading dialog stays open on this path; ChooseQuestionHandler calls
                    // dismissLoading once rendering finishes.
                    new Thread(new ChooseQuestionRenderTask(this)).start();//执行渲染多线程
                } else {
                    if (ProgressDialogHelper.progressDialog != null
                            && ProgressDialogHelper.progressDialog
                            .isShowing()) {//关闭loading
                        ProgressDialogHelper.progressDialog.dismiss();
                    }
                    // A null Info list and an empty one both reach this branch and show the
                    // no-data text.
                    activity.questionList.setVisibility(View.GONE);
                    activity.noDataText.setVisibility(View.VISIBLE);
                }
            } else {
                // Info "141" means the page has no questions; any other failure shows the server's Info.
                if (response.getString("Info").equals("141")) {
                    ToastUtil.showLongToast("此页暂无错题");
                } else {
                    ToastUtil.showLongToast(response.getString("Info"));
                }
                if (ProgressDialogHelper.progressDialog != null
                        && ProgressDialogHelper.progressDialog.isShowing()) {
                    ProgressDialogHelper.progressDialog.dismiss();
                }
            }
        } catch (JSONException e) {
            // A reply without a Status or Info key only prints the stack trace.
            e.printStackTrace();
        }
    }
}
