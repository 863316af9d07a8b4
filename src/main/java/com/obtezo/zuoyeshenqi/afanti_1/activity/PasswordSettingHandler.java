/*
 * Main-thread handler that finishes the password flow started by PasswordSubmitThread. Messages
 * 29047 (register) and 464776 (reset) check the server code left in gradeIndex and, when it is 0,
 * go on to loginAccount. Message 29048 decodes a status reply; on success it saves credentials and
 * grade, starts the second registration through QExianRegister, marks the account logged in and
 * closes the activity. A non-zero status instead shows the server's message in errorMessage.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cylelia.quyixian.activity.QExianRegister;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.service.ObtezoService;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

import org.json.JSONArray;

class PasswordSettingHandler extends Handler {
    final PasswordSettingActivity activity;

    PasswordSettingHandler(PasswordSettingActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 29047:
                // gradeIndex holds the code that register returned in PasswordSubmitThread; 0
                // continues to login, anything else ends with a failure toast.
                if (activity.gradeIndex == 0) {
                    activity.loginAccount();
                } else {
                    activity.dismissProgressDialog();
                    ToastUtil.showShortToast("设置失败");
                }
                break;
            case 29048:
                activity.dismissProgressDialog();
                try {
                    // The status comes from the first element of the JSON array held in userName,
                    // decoded by StatusDecoder.
                    JSONArray array = new JSONArray(activity.userName);
                    String first = array.getString(0);
                    int status = StatusDecoder.getStatus(first);
                    if (status == 0) {
                        // An empty userName stops here without saving anything or finishing the
                        // activity.
                        if (activity.userName == null || activity.userName.length() <= 0) {
                            break;
                        }
                        // Stores the user name, hashed code and grade locally before the second
                        // registration starts.
                        LeshangxueApplication.getInstance().saveUserInfo(activity.userName, activity.userCode, "aishangxue");
                        LeshangxueApplication.getInstance().saveSettingValue("GRADE", activity.defaultGrade);

                        // Constructing QExianRegister is the whole of this step; its
                        // QExianRegisterCallback creates a QExianLogin for the activity on
                        // success.
                        activity.qexianRegister = new QExianRegister(
                                activity.phoneNumber,
                                activity.userCode,
                                activity.defaultGrade,
                                new QExianRegisterCallback(this));

                        // registerFrom 1 is a new registration and 2 a password reset; each gets
                        // its own success toast, and other values get none.
                        if (activity.registerFrom == 1) {
                            String toast = activity.getResources().getString(R.string.login_register_success);
                            Toast.makeText(activity, toast, Toast.LENGTH_LONG).show();
                        } else if (activity.registerFrom == 2) {
                            String toast = activity.getResources().getString(R.string.login_reset_password_success);
                            Toast.makeText(activity, toast, Toast.LENGTH_LONG).show();
                        }

                        // The push flag, cleared logout flag and logged-in state are all set
                        // before the activity closes, so the caller sees a logged-in session.
                        ObtezoService.pushInfoChanged = true;
                        LeshangxueApplication
                                .getInstance().saveLogoutFlag(false);
                        LeshangxueApplication
                                .getInstance()
                                .setLoginState(
                                        AccountState.ACCOUNT_LOGIN_SUCCESS_S);
                        // Only a new registration starts the background task before finishing; a
                        // reset just finishes with a result.
                        if (activity.registerFrom == 1) {
                            activity.startBackgroundTask();
                            activity.finishWithResult();
                        } else {
                            activity.finishWithResult();
                        }
                    } else {
                        // Non-zero status: the decoded server message is shown in the error text
                        // and the activity stays open.
                        String err = StatusDecoder.getMessage(first);
                        activity.errorMessage.setText(err);
                    }
                } catch (Exception ignored) {
                }
                // Any parse or save exception is swallowed; the progress dialog is already
                // dismissed but no error is shown.
                break;
            case 464776:
                // Same handling as 29047, applied to the password reset result.
                if (activity.gradeIndex == 0) {
                    activity.loginAccount();
                } else {
                    activity.dismissProgressDialog();
                    ToastUtil.showShortToast("设置失败");
                }
                break;

            default:
                break;
        }
    }
}
