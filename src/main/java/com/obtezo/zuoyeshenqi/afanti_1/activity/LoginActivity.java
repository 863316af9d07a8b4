/*
 * Phone-and-password login form. login() locks both inputs under a progress dialog, reads the ids
 * of questions searched anonymously from the local video_storage database, and hands them with
 * this activity to LoginRequestThread. hideProgress closes the dialog and sets whether the inputs
 * are enabled. checkAccountAndFinish sets RESULT_OK only for a logged-in account. Each input has a
 * focus listener; scheduleLoginCheck stores which input it was and starts a 300 ms timer.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import java.util.Timer;

/**
 * 登录界面：手机号和密码登录，可转到注册或找回密码。
 */
public class LoginActivity extends BaseActivity {
    Handler handler = new LoginMessageHandler(this);
    int retryCount = 0;
    /**
     * Which input the scroll focuses: 1 account, 2 password.
     */
    int resultCode = 0;
    String userNameText;
    String passwordText;
    String userIdText;
    EditText userNameInput;
    EditText passwordInput;
    View appIcon;
    ScrollView scrollView;

    /**
     * Scrolls the form up and focuses the given input once the keyboard has opened.
     */
    void scheduleLoginCheck(int which) {
        resultCode = which;
        // Timer(true) makes a daemon timer, so it never keeps the process alive; its task runs on
        // the timer's own thread after 300 ms, not on the UI thread.
        new Timer(true).schedule(new LoginScrollTimerTask(this), 300);
    }

    /**
     * Passing false keeps both inputs locked after the dialog closes; true gives them back to the
     * user.
     */
    void hideProgress(boolean unlock) {
        dismissProgressDialog();
        userNameInput.setEnabled(unlock);
        passwordInput.setEnabled(unlock);
    }

    void checkAccountAndFinish() {
        // In any other state the screen still finishes, with the result left at its default,
        // RESULT_CANCELED, unless set elsewhere.
        if (LeshangxueApplication.getInstance().getLoginState() == AccountState.ACCOUNT_LOGIN_SUCCESS_S)
            setResult(RESULT_OK);
        finish();
    }

    /**
     * 登录按钮的响应方法; questions searched before logging in are sent along to be given to the
     * account.
     *
     * @param v ignore
     */
    public void login(View v) {
        showProgressDialog("正在登录...");
        userNameInput.setEnabled(false);
        passwordInput.setEnabled(false);
        // The database is opened under the current user id, read, and closed before the thread
        // starts, so the thread gets only the id string.
        DatabaseHelper db = DatabaseHelper.initialize(getApplicationContext(), "video_storage", UserInfo.getInstance().userID);
        String searchedIds = db.getAnonymousSearchIds();
        db.closeDatabase();
        new LoginRequestThread(this, searchedIds).start();
    }

    public void gotoRegister(View v) {
        // The second argument picks the flow: 1 here for registering, 2 in gotoForgotPassword.
        LeshangxueApplication.getInstance().startRegisterActivity(this, 1);
    }

    public void gotoForgotPassword(View v) {
        LeshangxueApplication.getInstance().startRegisterActivity(this, 2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setActionBarTitleWithBack("登录");
        appIcon = findViewById(R.id.ivLoginIcon);
        scrollView = (ScrollView) findViewById(R.id.svLogin);
        userNameInput = (EditText) findViewById(R.id.etLoginAccount);
        passwordInput = (EditText) findViewById(R.id.etLoginPassword);
        userNameInput.setOnFocusChangeListener(new LoginAccountFocusListener(this));
        passwordInput.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
    }
}
