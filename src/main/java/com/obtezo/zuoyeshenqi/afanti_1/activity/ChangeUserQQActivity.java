/*
 * Edits the user's QQ number. submitQq reads and trims the input, shows progress and then starts
 * the request thread. onQqChanged stores that captured value in UserInfo, asks
 * LeshangxueApplication to save the user stats, and finishes with RESULT_OK.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

/**
 * Edits the user's QQ number. ChangeUserQQThread sends it and ChangeUserQQHandler reports the
 * result; on success the number goes into UserInfo and the caller gets RESULT_OK.
 */
public class ChangeUserQQActivity extends BaseActivity {
    String response;
    /**
     * Set only in submitQq; onQqChanged stores this field, not whatever qqInput holds later.
     */
    String qq;
    EditText qqInput;
    private Button submitButton;
    private ProgressBar progressBar;

    Handler handler = new ChangeUserQQHandler(this);

    /**
     * While the request runs the progress bar shows and the submit button is disabled.
     */
    static void setProgressVisible(ChangeUserQQActivity activity, boolean visible) {
        activity.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        activity.submitButton.setEnabled(!visible);
    }

    void submitQq() {
        // Captured before the thread is created, so edits made while the request runs don't change
        // the value that onQqChanged stores. For example, an input of " 12345 " becomes "12345".
        qq = qqInput.getText().toString().trim();
        setProgressVisible(this, true);
        new ChangeUserQQThread(this).start();
    }

    void onQqChanged() {
        UserInfo.getInstance().setQQ(qq);
        // Called after setQQ, so the saved stats can already include the new number.
        LeshangxueApplication.getInstance().saveUserStats();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_qq);
        setActionBarTitleWithBack("修改QQ号");

        qqInput = (EditText) findViewById(R.id.etChangeUserQQ);
        submitButton = (Button) findViewById(R.id.btnChangeUserQQSubmit);
        progressBar = (ProgressBar) findViewById(R.id.pbChangeUserQQ);
        // The input starts out holding the number currently in UserInfo.
        qqInput.setText(UserInfo.getInstance().getQQ());

        submitButton.setOnClickListener(new ChangeUserQQSubmitListener(this));
        findViewById(R.id.btnChangeUserQQClear).setOnClickListener(new ClearUserQQListener(this));
    }
}
