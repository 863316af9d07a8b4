/*
 * Bridge object exposed to the mall page's JavaScript. Its methods are called on the WebView's
 * bridge thread, so each hands its work to the UI thread through a Runnable before starting
 * activities or showing dialogs. showDetail parses the page's JSON payload into a user type and a
 * MallItem and passes both to MallItemRunnable.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.webkit.JavascriptInterface;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.MallItem;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class MallJsInterface {
    final MallActivity activity;

    MallJsInterface(MallActivity a) {
        activity = a;
    }

    @JavascriptInterface
    public void goToQuestionSquare() {
        activity.runOnUiThread(new StartQuestionSquareRunnable(this));
    }

    @JavascriptInterface
    public void goToUserTask() {
        activity.runOnUiThread(new StartUserTaskRunnable(this));
    }

    @JavascriptInterface
    public void showDetail(String detail) {
        Logger.logDebug("Mall", "detail: " + detail);
        try {
            // Expects a two-element array whose entries are JSON strings: index 0 a user object
            // with an integer user_type, index 1 the item object given to MallItem.
            JSONArray jsonArray = new JSONArray(detail);
            String userInfo = jsonArray.getString(0);
            String itemInfo = jsonArray.getString(1);
            JSONObject userObject = new JSONObject(userInfo);
            int userType = userObject.getInt("user_type");
            JSONObject item = new JSONObject(itemInfo);
            MallItem mallItem = new MallItem(item);
            activity.runOnUiThread(new MallItemRunnable(this,mallItem,userType));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
