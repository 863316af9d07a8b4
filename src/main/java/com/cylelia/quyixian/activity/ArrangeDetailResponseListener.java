package com.cylelia.quyixian.activity;

import android.widget.Toast;

import com.cylelia.quyixian.info.AnswerInfo;
import com.cylelia.quyixian.view.ProgressDialogHelper;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

class ArrangeDetailResponseListener implements com.a.a.x<JSONObject> {
    final ArrangeDetailActivity activity;

    ArrangeDetailResponseListener(ArrangeDetailActivity arrangeDetailActivity) {
        activity = arrangeDetailActivity;
    }

    @Override
    public void a(JSONObject json) {
        if(ProgressDialogHelper.progressDialog!=null && ProgressDialogHelper.progressDialog.isShowing()){
            ProgressDialogHelper.progressDialog.dismiss();
        }
        try {
            String status = json.getString("Status");
            if ("true".equals(status)) {
                com.b.a.k gson = new com.b.a.k();
                Type type = new AnswerInfoTypeToken(this).b();
                activity.answerInfo = (AnswerInfo) gson.a(json.toString(), type);
                new Thread(new ArrangeDetailLoadRunnable(this)).start();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplication(), "网络异常，请检查网络！", 0).show();
        }
    }

}
