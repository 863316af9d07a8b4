/*
 * Edits the user name and keeps it both in UserInfo and in the FIRST_PREFERENCES_2_0_0
 * preferences. submitUserName never reads nameInput itself, so userName must already hold the new
 * name when it runs, because onChangeSucceeded stores that field. The package-visible fields are
 * the ones that other classes of this package can reach through the activity.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

/**
 * Edits the user's name. ChangeUserNameThread sends it and ChangeUserNameHandler reports the
 * result; on success the new name goes into UserInfo and the caller gets RESULT_OK.
 */
public class ChangeUserNameActivity extends BaseActivity {
    Context context;
    String response;
    String errorMessage;
    /**
     * The value that onChangeSucceeded stores. Nothing in this class assigns it, so it has to be
     * set before submitUserName is called.
     */
    String userName;
    EditText nameInput;
    private Button submitButton;
    private ProgressBar progressBar;

    Handler handler = new ChangeUserNameHandler(this);

    /**
     * While the request runs the progress bar shows and the submit button is disabled.
     */
    static void setProgressVisible(ChangeUserNameActivity activity, boolean visible) {
        activity.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Disabling the button while the bar shows keeps a second tap from starting another
        // request thread.
        activity.submitButton.setEnabled(!visible);
    }

    void submitUserName() {
        setProgressVisible(this, true);
        // Runs on its own thread, so this method returns at once with the progress bar still
        // showing.
        new ChangeUserNameThread(this).start();
    }

    void onChangeSucceeded() {
        UserInfo.getInstance().setUserName(userName);
        // commit() writes synchronously, so USER_NAME is saved before finish() runs.
        getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE).edit()
                .putString("USER_NAME", userName).commit();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_name);
        setActionBarTitleWithBack("修改用户名");
        context = this;

        nameInput = (EditText) findViewById(R.id.etChangeUserName);
        submitButton = (Button) findViewById(R.id.btnChangeUserNameSubmit);
        progressBar = (ProgressBar) findViewById(R.id.pbChangeUserName);
        // The input starts out holding the name currently in UserInfo.
        nameInput.setText(UserInfo.getInstance().getUserName());

        submitButton.setOnClickListener(new ChangeUserNameSubmitListener(this));
        findViewById(R.id.btnChangeUserNameClear).setOnClickListener(new ClearUserNameListener(this));
    }
}
