/*
 * Starts a login request as soon as it is constructed. Each constructor sets up a PrefsHelper and
 * the shared preferences, then calls doLogin. doLogin hands RequestManager a QExianLoginListener
 * bound to this instance. The listener and QExianLoginHandler both receive this object, and its
 * package-visible fields (loginInfo, resultInfo, registered, fromMainActivity, listener) sit
 * beside them.
 */
package com.cylelia.quyixian.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.cylelia.quyixian.info.LoginInfo;
import com.cylelia.quyixian.info.ResultInfo;
import com.cylelia.quyixian.net.PrefsHelper;
import com.cylelia.quyixian.net.RequestManager;
import com.cylelia.quyixian.net.RequestQueueHolder;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;

public class QExianLogin {
    private Context context;
    private PrefsHelper prefsHelper;
    LoginInfo loginInfo = new LoginInfo();
    ResultInfo resultInfo = new ResultInfo();
    SharedPreferences preferences;
    boolean registered = false;
    boolean fromMainActivity = false;
    LoginCallback listener = null;
    Handler handler = new QExianLoginHandler(this);

    public QExianLogin(Context context){
        this.context = context;
        prefsHelper = new PrefsHelper(context);
        preferences = LeshangxueApplication.getInstance().getSharedPreferences("FIRST_PREFERENCES_2_0_0", 0);
        // Called last, after every field is assigned, so the login listener is given a fully
        // initialised object.
        doLogin();
    }

    public QExianLogin(Context context,LoginCallback listener,boolean fromMainActivity){
        this.listener = listener;
        this.fromMainActivity = fromMainActivity;
        this.context = context;
        // Only this constructor creates the shared Volley queue when none exists; the one-argument
        // constructor leaves RequestQueueHolder.queue untouched.
        if (RequestQueueHolder.queue == null) {
            RequestQueueHolder.queue = com.android.volley.toolbox.Volley.newRequestQueue(context);
        }
        prefsHelper = new PrefsHelper(context);
        preferences = LeshangxueApplication.getInstance().getSharedPreferences("FIRST_PREFERENCES_2_0_0", 0);
        doLogin();
    }

    public void doLogin(){
        RequestManager.getInstance().login(new QExianLoginListener(this));
    }
}
