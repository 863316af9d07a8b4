/*
 * Password-reset screen that holds the views ResetPwdClickListener works with. These are the
 * username, new password, confirmation and verification-code inputs, plus the back, send-code and
 * submit buttons. onCreate creates a Volley queue from the application context, records the screen
 * size, then builds the timer and wires the views; the queue is stopped in onDestroy. resetInfo
 * and params are not assigned in this class.
 */
package com.cylelia.quyixian.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cylelia.quyixian.info.ResetpwdInfo;
import com.cylelia.quyixian.net.ActivityStack;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;

import java.util.Map;

public class ResetPwdActivity extends BaseActivity{
    Button backButton;
    Button codeButton;
    Button submitButton;
    EditText usernameEdit;
    EditText newPwdEdit;
    EditText surePwdEdit;
    EditText codeEdit;
    ResetPwdCountDownTimer timer;
    ResetpwdInfo resetInfo;
    Map<String,String> params;
    com.android.volley.RequestQueue requestQueue;
    int screenWidth;
    int screenHeight;
    /**
     * One listener instance serves all three buttons, so any per-button behaviour has to come from
     * the view it receives.
     */
    private View.OnClickListener clickListener = new ResetPwdClickListener(this);

    private void initViews(){
        // Created on each initViews call with arguments 60000 and 1000; nothing in this class
        // starts it.
        timer = new ResetPwdCountDownTimer(this,60000,1000);
        backButton = (Button)findViewById(R.id.btn_resetpwd_back);
        codeButton = (Button)findViewById(R.id.btn_resetpwd_code);
        submitButton = (Button)findViewById(R.id.btn_resetpwd_submit);
        usernameEdit = (EditText)findViewById(R.id.et_resetpwd_un);
        newPwdEdit = (EditText)findViewById(R.id.et_resetpwd_newpwd);
        surePwdEdit = (EditText)findViewById(R.id.et_resetpwd_surepwd);
        codeEdit = (EditText)findViewById(R.id.et_resetpwd_code);
        backButton.setOnClickListener(clickListener);
        codeButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetpwd_main);
        ActivityStack.addActivity(this);
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext());
        DisplayMetrics metrics = new DisplayMetrics();
        // widthPixels and heightPixels describe the display in its current orientation, so
        // rotating the device swaps the two values.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        initViews();
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

}
