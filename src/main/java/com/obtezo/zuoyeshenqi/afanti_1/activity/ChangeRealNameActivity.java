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
 * Edits the user's real name. ChangeRealNameThread sends it and ChangeRealNameHandler reports the
 * result; on success the new real name goes into UserInfo and the caller gets RESULT_OK.
 */
public class ChangeRealNameActivity extends BaseActivity {
    Context context;
    String response;
    String errorMessage;
    String realName;
    EditText nameInput;
    private Button submitButton;
    private ProgressBar progressBar;

    Handler handler = new ChangeRealNameHandler(this);

    /**
     * While the request runs the progress bar shows and the submit button is disabled.
     */
    static void setProgressVisible(ChangeRealNameActivity activity, boolean visible) {
        activity.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        activity.submitButton.setEnabled(!visible);
    }

    void submitRealName() {
        setProgressVisible(this, true);
        new ChangeRealNameThread(this).start();
    }

    void onChangeSucceeded() {
        UserInfo.getInstance().setRealName(realName);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_real_name);
        setActionBarTitleWithBack("修改真实姓名");
        context = this;

        nameInput = (EditText) findViewById(R.id.etChangeRealName);
        submitButton = (Button) findViewById(R.id.btnChangeRealNameSubmit);
        progressBar = (ProgressBar) findViewById(R.id.pbChangeRealName);
        nameInput.setText(UserInfo.getInstance().getRealName());

        submitButton.setOnClickListener(new ChangeRealNameSubmitListener(this));
        findViewById(R.id.btnChangeRealNameClear).setOnClickListener(new ClearRealNameListener(this));
    }
}
