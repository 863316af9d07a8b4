/*
 * Registers an account with the server as soon as it is constructed. The grade name is reduced to
 * a stage code, and submit builds the form parameters, saves the account and password through
 * PrefsHelper, and queues a JsonRequest. That request's response and error listeners receive this
 * instance, with the optional RegisterCallback and the handler left package-visible beside them.
 * The shared queue in RequestQueueHolder must already exist before either constructor runs.
 */
package com.cylelia.quyixian.activity;

import android.os.Handler;

import com.cylelia.quyixian.info.LoginInfo;
import com.cylelia.quyixian.net.JsonRequest;
import com.cylelia.quyixian.net.PrefsHelper;
import com.cylelia.quyixian.net.RequestQueueHolder;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class QExianRegister {
    private String account;
    private String password;
    private int stage;
    private PrefsHelper prefsHelper;
    private HashMap<String, String> params;
    boolean registered = false;
    private LoginInfo loginInfo = new LoginInfo();
    RegisterCallback callback = null;
    Handler handler = new QExianRegisterHandler(this);

    public QExianRegister(String account,String password,String stage){
        this.account = account;
        this.password = password;
        this.stage = getStageCode(stage);
        prefsHelper = new PrefsHelper(LeshangxueApplication.getInstance());
        submit();
    }

    public QExianRegister(String account,String password,String stage,RegisterCallback callback){
        this.account = account;
        this.password = password;
        this.stage = getStageCode(stage);
        prefsHelper = new PrefsHelper(LeshangxueApplication.getInstance());
        this.callback = callback;
        submit();
    }

    // Senior high grades map to stage 2, everything else to stage 1.
    public int getStageCode(String stage){
        // Calling equals on each list literal keeps a null argument harmless: null matches nothing
        // and yields 1, as does a junior grade or an empty string.
        ArrayList<String> stages = new ArrayList<String>();
        stages.add("高一");
        stages.add("高二");
        stages.add("高三");
        for (String stage1 : stages){
            if (stage1.equals(stage)){
                return 2;
            }
        }
        return 1;
    }

    public void submit(){
        params = new HashMap<String, String>();
        params.put("un", account);
        params.put("pwd", password);
        params.put("nickname", "  ");
        // The numeric stage is sent as text, so 2 becomes "2".
        params.put("stage", "" + stage);
        // Credentials are saved before the request is queued, so they are stored whether or not
        // registration succeeds.
        prefsHelper.putString2("un", account);
        prefsHelper.putString2("pw", password);
        com.android.volley.RequestQueue queue = RequestQueueHolder.queue;
        Logger.logInfo("QExianRegister: *** "," into Qexian register");
        queue.add(new JsonRequest("https://app1.register.example/User/Reg/",new QExianRegisterResponseListener(this),new QExianRegisterErrorListener(this),params));
    }
}
