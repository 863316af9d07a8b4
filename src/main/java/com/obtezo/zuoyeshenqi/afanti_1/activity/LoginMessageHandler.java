/*
 * Applies login results and scroll requests on the thread that created this handler. Message 29047
 * follows the request thread: it parses the raw reply that the thread stored in userNameText. On
 * status 0 it saves the credentials, marks the account as logged in, moves anonymous questions and
 * messages to the user in the local database, and finishes through checkAccountAndFinish. Message
 * 464753 comes from the scroll timer and focuses the input chosen by resultCode.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.cylelia.quyixian.activity.QExianLogin;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.service.ObtezoService;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import org.json.JSONArray;

class LoginMessageHandler
        extends Handler {

    final LoginActivity activity;

    LoginMessageHandler(final LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            // login response has arrived
            case 29047:
                // The progress indicator is hidden before parsing, so it also disappears when the
                // reply fails.
                this.activity.hideProgress(true);
                Logger.logVerbose("LoginActivity", "loginResponse" + this.activity.userNameText);
                try {
                    // By this point, userNameText holds the server reply rather than the typed
                    // name, because the request thread overwrote it; the same string is what
                    // saveUserInfo receives below.
                    final JSONArray jsonArray = new JSONArray(this.activity.userNameText);
                    final String loginState = jsonArray.getString(0);
                    // Element 0 is a status object; any nonzero status shows its decoded message
                    // instead of logging in.
                    if (StatusDecoder.getStatus(loginState) == 0) {
                        if (this.activity.userNameText != null && this.activity.userNameText.length() > 0) {
                            LeshangxueApplication.getInstance().saveUserInfo(
                                    this.activity.userNameText,
                                    this.activity.passwordText,
                                    "aishangxue");
                            final String loginSuccText = this.activity.getResources().getString(R.string.login_login_success);
                            Toast.makeText(this.activity, loginSuccText, Toast.LENGTH_LONG).show();
                            LeshangxueApplication.getInstance().saveLogoutFlag(false);
                            LeshangxueApplication.getInstance().setLoginState(AccountState.ACCOUNT_LOGIN_SUCCESS_S);
                            ObtezoService.pushInfoChanged = true;
                            // The database is opened with the user ID only after the login state
                            // is saved, and it is closed right after the two reassignment calls.
                            final DatabaseHelper databaseHelper = DatabaseHelper.initialize(
                                    this.activity.getApplicationContext(),
                                    "video_storage",
                                    UserInfo.getInstance().userID);
                            databaseHelper.assignUserToAnonymousQuestions();
                            databaseHelper.assignUserToAnonymousMessages();
                            databaseHelper.closeDatabase();
                            new QExianLogin(this.activity);
                            // Called last, after every piece of state above has been saved.
                            this.activity.checkAccountAndFinish();
                        }
                    } else {
                        final String reason = StatusDecoder.getMessage(loginState);
                        Toast.makeText(this.activity, reason, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(this.activity, "登录失败,请检查网络", Toast.LENGTH_LONG).show();
                }
                break;
            // scroll down and move focus to the chosen input
            case 464753: {
                this.activity.scrollView.fullScroll(View.FOCUS_DOWN);
                // A resultCode of 1 focuses the account input and 2 focuses the password input;
                // any other value only scrolls.
                if (this.activity.resultCode == 1) {
                    this.activity.appIcon.clearFocus();
                    this.activity.userNameInput.requestFocus();
                    this.activity.userNameInput.setCursorVisible(true);
                } else if (this.activity.resultCode == 2) {
                    this.activity.appIcon.clearFocus();
                    this.activity.passwordInput.requestFocus();
                    this.activity.passwordInput.setCursorVisible(true);
                }
                break;
            }
        }
    }
}
