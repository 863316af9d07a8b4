/*
 * Singleton that builds POST JSON requests for the app's endpoints and adds them to a shared
 * Volley queue; per-endpoint listener classes report the results through ResultCallback. The queue
 * is copied from RequestQueueHolder at construction, so that field must be set before getInstance
 * is first called. Each request method builds a new params map, using the token from AppConfig or
 * credentials from shared preferences.
 */
package com.cylelia.quyixian.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.cylelia.quyixian.view.ProgressDialogHelper;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.util.HashMap;

public class RequestManager {

    private RequestQueue queue;
    /**
     * Replaced by a new map on every request, so a queued request keeps its own parameters.
     */
    private HashMap<String,String> params;

    private SharedPreferences prefs;

    RequestManager(){
       init();
    }

    public static RequestManager getInstance(){
        return InstanceHolder.instance;
    }

    private void init(){
        params=new HashMap<>();
        queue=RequestQueueHolder.queue;
        prefs = LeshangxueApplication.getInstance().getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
    }
    /**
     * The stage is sent as its decimal string; for example, 3 becomes "3".
     */
    public void changeStage(int stage,ResultCallback callback){
        params=new HashMap<>();
        params.put("stage",stage+"");
        params.put("token",AppConfig.token);
        JsonRequest changeStageRequest=new JsonRequest("http://app1.studyapp.example/User/ChangeStage/",
                new StageChangeListener(this,callback),new StageChangeErrorListener(this,callback),
                params);
        queue.add(changeStageRequest);
    }
    public void checkVersion(Context ctx, ResultCallback callback){
        // Shown unconditionally; both version listeners dismiss it.
        ProgressDialogHelper.showProgressDialog(ctx);
        String url= AppConfig.baseUrl+"Vers/";
        params=new HashMap<>();
        params.put("token",AppConfig.token);
        JsonRequest requestVersion=new JsonRequest(url,
                new VersionSuccessListener(this,callback),
                new VersionErrorListener(this),
                params);
        queue.add(requestVersion);
    }
    public void showProgress(Context ctx,boolean showProgress){
        //显示进度条
        if (showProgress){
            ProgressDialogHelper.showProgressDialog(ctx);
        }
    }
    public void login(ResultCallback callback){
        params=new HashMap<>();
        // Falls back to "anonymous" and an empty password when nothing is stored.
        params.put("un",prefs.getString("TELEPHONE_NUMBER", "anonymous"));
        params.put("pwd",prefs.getString("PASSWORD", ""));
        JsonRequest loginRequest=new JsonRequest("https://app1.studyapp.example/User/Login/",
                new LoginSuccessListener(this,callback),
                new LoginErrorListener(this,callback),
                params);
        // Sets a 5200 ms timeout, one retry and a backoff multiplier of 1.0, so the retry waits up
        // to 5200 + 5200 × 1.0 = 10400 ms.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(5200, 1, 1.0F));
        queue.add(loginRequest);
    }
    public void getMyBooks(ResultCallback callback,Context
            ctx, boolean showProgress){
        showProgress(ctx,showProgress);
        String url= AppConfig.baseUrl+"MyBooks/";
        Logger.logInfo("QExianVolleyManager: *** ",url);
        params=new HashMap<>();
        // Logs only whether the token is null, masking its value.
        Logger.logDebug("QExianVolleyManager: *** ","token "+(AppConfig.token == null ? "null" : "***"));
        params.put("token",AppConfig.token);
        JsonRequest booksRequest=new JsonRequest(
                url,new MyBooksSuccessListener(this,callback),
                new MyBooksErrorListener(this),
                params);
        queue.add(booksRequest);
    }
    /**
     * Does nothing when no dialog exists or when it is already hidden.
     */
    public void dismissProgress(){
        if (ProgressDialogHelper.progressDialog != null && ProgressDialogHelper.progressDialog.isShowing()) {
            ProgressDialogHelper.progressDialog.dismiss();
        }
    }
}
