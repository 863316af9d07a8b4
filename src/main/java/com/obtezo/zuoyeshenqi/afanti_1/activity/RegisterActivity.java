/*
 * Drives phone verification for sign-up or password reset, then hands off to password setting.
 * readIntentExtras picks registerMode and finds the views, setupViews builds the dialog, and
 * onCreate shapes the title and visible buttons by mode. Requesting a code scrolls the form and
 * starts VerificationCodeThread; submitting shows the dialog and starts RegisterSubmitThread. Both
 * results arrive in handleVerificationResponse: mode 0 stores verificationCodeId, and mode 1 moves
 * on to PasswordSettingActivity. A successful result from login or password setting closes this
 * screen with RESULT_OK.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    ProgressDialog progressDialog;
    CountdownTimer countDownTimer;

    /**
     * 注册界面有三种模式，0代表普通的注册请求，1代表忘记密码请求，2代表其他Activity所发起的请求
     *
     */
    int registerMode = 0;

    /**
     * 是否从MainActivity跳转过来的，如果是，就显示一段文字
     */
    private boolean fromMainActivity = false;
    public TextView tipsText = null;
    //Handler for processing message
    Handler handler = new RegisterHandler(this);
    public ImageButton forgotPassIcon = null;
    public EditText phoneEdit = null;
    public EditText codeEdit = null;
    public ScrollView scrollView = null;
    public Button nextButton = null, sendCodeButton = null;
    public ImageButton sendCodeIcon = null;
    public Button loginButton = null;

    /**
     * -1 means no code id has been received. setupViews disables the next button while it holds,
     * and a successful mode-0 response replaces it with the id from the server.
     */
    public int verificationCodeId = -1;
    public String verificationCode = null;

    String registerPhone = null;

    String pendingCode = null;

    /**
     * Closes the dialog and restores the inputs and the send button, then toasts one of two
     * messages. Codes other than 0 and 1 show no message.
     */
    public void showRegisterError(int errorCode) {
        dismissProgress(true);
        sendCodeButton.setClickable(true);
        switch (errorCode) {
            case 0:
                Toast.makeText(this, getResources().getString(R.string.login_info1), Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(this, getResources().getString(R.string.login_register_info2), Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Posts the scroll as a Runnable on a Handler bound to the current thread's looper, so it runs
     * on a later turn of the message loop rather than inside the calling event.
     * getVerificationCode passes (0, 105).
     */
    public void postOnHandler(final int offsetX, final int offsetY) {
        Handler postHandler = new Handler();
        postHandler.post(new ScrollFocusRunnable(this, offsetX, offsetY));
    }

    /**
     * verificationMode: 0为获取验证码，1为提交验证码
     */
    public void handleVerificationResponse(final String json, int verificationMode) {
        // With no response, only mode 1 closes the dialog, because verifyVerificationCode is the
        // caller that opened it.
        if (json == null) {
            ToastUtil.showShortToast(getResources().getString(R.string.network_unavailable));
            if (verificationMode == 1) {
                dismissProgress(true);
            }
        } else {
            // Status 0 means success in both modes, and the first status in the response array
            // decides.
            int statusCode = StatusDecoder.getFirstStatus(json);
            if (verificationMode == 0) {
                if (statusCode == 0) {
                    try {
                        // On success the id is read from the object in element 1, and message
                        // 29030 is sent to the handler. sendCodeButton is left as it is on this
                        // path.
                        JSONArray array = new JSONArray(json);
                        final String secondJson = array.getString(1);
                        JSONObject object = new JSONObject(secondJson);
                        verificationCodeId = object.getInt("verification_code_id");
                        handler.sendEmptyMessage(29030);
                    } catch (Exception e) {
                        Toast.makeText(RegisterActivity.this, "数据解析错误", Toast.LENGTH_LONG).show();
                        sendCodeButton.setClickable(true);
                    }
                } else {
                    try {
                        // On failure, element 0 holds the status object whose message is toasted.
                        // The send button becomes clickable again so another request can be made.
                        JSONArray array = new JSONArray(json);
                        final String secondJson = array.getString(0);
                        Toast.makeText(RegisterActivity.this, StatusDecoder.getMessage(secondJson), Toast.LENGTH_LONG).show();
                        sendCodeButton.setClickable(true);
                    } catch (Exception e) {
                        Toast.makeText(RegisterActivity.this, "数据解析错误", Toast.LENGTH_LONG).show();
                        sendCodeButton.setClickable(true);
                    }
                }
            } else if (verificationMode == 1) {
                // Submission always closes the dialog first and re-enables the inputs. A non-zero
                // status asks the user to fetch a new code.
                dismissProgress(true);
                if (statusCode == 0) { // All correct
                    goToPasswordSetting();
                } else {
                    Toast.makeText(RegisterActivity.this, "验证码验证失败，请重新获取验证码", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * Requires progressDialog from setupViews. With disable true, the phone, code and
     * forgot-password controls stay locked until dismissProgress(true).
     */
    public void showProgress(boolean disable, String title) {
        progressDialog.setMessage(title);
        progressDialog.show();
        if (disable) {
            phoneEdit.setEnabled(false);
            codeEdit.setEnabled(false);
            forgotPassIcon.setEnabled(false);
        }
    }

    public void dismissProgress(boolean enable) {
        progressDialog.dismiss();
        if (enable) {
            phoneEdit.setEnabled(true);
            codeEdit.setEnabled(true);
            forgotPassIcon.setEnabled(true);
        }
    }


    /**
     * 设置“获取验证码”类控件的状态
     *
     * @param enable 是否可用
     */
    public void setSendCodeEnabled(boolean enable) {
        // Both branches set the same padding, so only the icon, clickability and colours change.
        // Message 7903625 is sent to the handler after either state change.
        if (enable) {
            sendCodeIcon.setBackgroundResource(R.drawable.register_msg_icon);
            sendCodeButton.setClickable(true);
            sendCodeButton.setBackgroundResource(R.drawable.login_register);
            sendCodeButton.setTextColor(0xFF60CC00);
            sendCodeButton.setPadding(60, 5, 5, 5);
        } else {
            sendCodeIcon.setBackgroundResource(R.drawable.register_msg_icon_pressed);
            sendCodeButton.setClickable(false);
            sendCodeButton.setBackgroundColor(0xFFE2E4E8);
            sendCodeButton.setTextColor(0xFFBFC2C6);
            sendCodeButton.setPadding(60, 5, 5, 5);
        }

        handler.sendEmptyMessage(7903625);
    }

    /**
     * 获取验证码按钮的响应方法
     *
     * @param v ignore
     */
    public void getVerificationCode(View v) {
        postOnHandler(0, 105);
        VerificationCodeThread verificationCodeThread = new VerificationCodeThread(this);
        verificationCodeThread.start();
    }

    /**
     * 登录按钮的响应方法，用于跳转到LoginActivity
     *
     * @param v ignore
     */
    public void gotoLoginActivity(View v) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 161);
    }

    /**
     * Must run after setContentView, since it looks up the views. A missing or empty mode extra
     * gives mode 0, and an unrecognised value keeps the current registerMode.
     */
    public void readIntentExtras() {
        final Intent incomingIntent = getIntent();
        String registerOrForgotPass = incomingIntent.getStringExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS");
        if (incomingIntent.hasExtra("ISFROMMAINACTIVITY")) {
            fromMainActivity = incomingIntent.getBooleanExtra("ISFROMMAINACTIVITY", false);
        }
        if (registerOrForgotPass != null && registerOrForgotPass.length() > 0) {

            if (registerOrForgotPass.equals("forgotpass")) {
                registerMode = 1;
            } else if (registerOrForgotPass.equals("register")) {
                registerMode = 0;
            } else if (registerOrForgotPass.equals("otheractivity")) {
                registerMode = 2;
            }
        } else {
            registerMode = 0;
        }

        forgotPassIcon = (ImageButton) findViewById(R.id.ivForgotpassIcon);
        phoneEdit = (EditText) findViewById(R.id.etRegister);
        codeEdit = (EditText) findViewById(R.id.etVerification);
        nextButton = (Button) findViewById(R.id.ivRegisterButton2);
        sendCodeButton = (Button) findViewById(R.id.btRegisterVerification);
        scrollView = (ScrollView) findViewById(R.id.scRegister);
        loginButton = (Button) findViewById(R.id.imbLoginRegister);
        sendCodeIcon = (ImageButton) findViewById(R.id.imbRegisterVerificationIcon);
        tipsText = (TextView) findViewById(R.id.tvQexianTips);

        countDownTimer = new CountdownTimer(this, 90000L, 1000L);
    }

    public void setupViews() {
        progressDialog = new ProgressDialog(RegisterActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);

        // This is always true on a fresh create, since verificationCodeId starts at -1, so the
        // next button starts disabled.
        if (verificationCodeId == -1) {
            nextButton.setEnabled(false);
        }

        codeEdit.setOnFocusChangeListener(new RegisterFocusListener(this));
    }

    /**
     * 跳转到下一页，即密码设置页面
     */
    public void goToPasswordSetting() {
        Intent intent = new Intent();
        intent.setClass(RegisterActivity.this, PasswordSettingActivity.class);
        intent.putExtra("REGISTER_PHONE_NUMBER", phoneEdit.getText().toString());
        // Sign-up modes 0 and 2 tag the hand-off with 1. Reset mode 1 tags it with 2 and also
        // passes the code id and code.
        if (registerMode == 0 || registerMode == 2) {
            intent.putExtra("REGISTER_FROM", 1);
        } else if (registerMode == 1) {
            intent.putExtra("REGISTER_FROM", 2);
            intent.putExtra("REGISTER_VERIFICATION_CODE_ID", verificationCodeId);
            intent.putExtra("REGISTER_VERIFICATION_CODE", verificationCode);
        }
        startActivityForResult(intent, 162);

    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Request 161 is the login screen and 162 is password setting. RESULT_OK from either is
        // passed back to this screen's caller and ends this screen; any other result leaves the
        // form open.
        if (resultCode == RESULT_OK && (reqCode == 161 || reqCode == 162)) {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        readIntentExtras();

        // Only reset mode 1 shows the forgot-password icon and hides the login button. Modes 0 and
        // 2 differ only in the second setActionBarTitle argument.
        if (registerMode == 0) {
            setActionBarTitle("注册", false);
            forgotPassIcon.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        } else if (registerMode == 1) {
            setActionBarTitle("忘记密码", true);
            forgotPassIcon.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
        } else if (registerMode == 2) {
            setActionBarTitle("注册", true);
            forgotPassIcon.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        }

        // Arriving from the main screen overrides the title set above with 注册 and true.
        if (fromMainActivity) {
            // 显示提示文字
            tipsText.setVisibility(View.VISIBLE);
            setActionBarTitle("注册", true);
        }

        setupViews();
    }

    /**
     * 设置“下一步”按钮回调函数，验证手机号码和验证码是否匹配
     *
     * @param v ignore
     */
    public void verifyVerificationCode(View v) {
        // handleVerificationResponse closes the dialog opened here in mode 1, including when the
        // response is null.
        showProgress(true, "正在验证中，请稍候...");
        RegisterSubmitThread registerSubmitThread = new RegisterSubmitThread(this);
        registerSubmitThread.start();
    }
}
