/*
 * Last step of registering or resetting a password. onCreate reads the phone number, the flow
 * (REGISTER_FROM, default 1), the verification code and its id (default -1) from the intent, and
 * fills the grade spinner from personality_grades_array. submitPassword clears the error line,
 * shows a progress dialog and starts PasswordSubmitThread. loginAccount gathers the anonymous
 * search ids and starts SetPasswordThread, and startBackgroundTask starts GradeSaveThread.
 * finishWithResult closes the screen with RESULT_OK.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelia.quyixian.activity.QExianRegister;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

/**
 * 密码设置界面：注册（REGISTER_FROM 1）或重置密码（REGISTER_FROM 2）的最后一步，成功后直接登录。
 */
public class PasswordSettingActivity extends BaseActivity {
    /**
     * Created with the object, before any thread that gets this activity is started.
     */
    Handler handler = new PasswordSettingHandler(this);
    int registerFrom;
    /**
     * Status of the register or reset request; 0 means it succeeded.
     */
    int gradeIndex;
    /**
     * Stays -1 when the intent has no REGISTER_VERIFICATION_CODE_ID.
     */
    int verificationCodeId;
    String phoneNumber;
    /**
     * md5 of the password.
     */
    String userCode;
    String userAccount;
    /**
     * The login reply.
     */
    String userName;
    String defaultGrade;
    String verificationCode;
    EditText passwordInput;
    TextView errorMessage;
    QExianRegister qexianRegister;

    /**
     * Logs in with the new password, passing on the questions searched before, as the login
     * screen does.
     */
    void loginAccount() {
        // Same steps as the login screen: open the database under the current user id, read the
        // ids, close it, then start the thread with only the id string.
        DatabaseHelper db = DatabaseHelper.initialize(getApplicationContext(), "video_storage", UserInfo.getInstance().userID);
        String searchedIds = db.getAnonymousSearchIds();
        db.closeDatabase();
        new SetPasswordThread(this, searchedIds).start();
    }

    void startBackgroundTask() {
        new GradeSaveThread(this).start();
    }

    void finishWithResult() {
        // RESULT_OK tells the screen that started this one that the flow finished; finish() then
        // returns there.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 完成按钮的响应方法
     *
     * @param v ignore
     */
    public void submitPassword(View v) {
        // Clears any earlier error before a new attempt, so an old message does not stay up while
        // the request runs.
        errorMessage.setText("");
        showProgressDialog("正在提交，请稍候...");
        new PasswordSubmitThread(this).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_setting);
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("REGISTER_PHONE_NUMBER");
        registerFrom = intent.getIntExtra("REGISTER_FROM", 1);
        verificationCodeId = intent.getIntExtra("REGISTER_VERIFICATION_CODE_ID", -1);
        verificationCode = intent.getStringExtra("REGISTER_VERIFICATION_CODE");
        // Only flow 2 gives the 重置密码 title; any other value, not just 1 and including a missing
        // extra, shows 设置密码.
        setActionBarTitleWithBack(registerFrom == 2 ? "重置密码" : "设置密码");

        passwordInput = (EditText) findViewById(R.id.etPasswordSetting);
        passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
        errorMessage = (TextView) findViewById(R.id.tvPasswordSettingError);
        Spinner gradeSpinner = (Spinner) findViewById(R.id.spPasswordSettingGrade);
        gradeSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.personality_grades_array)));
        gradeSpinner.setOnItemSelectedListener(new GradeSelectListener(this));
    }
}
