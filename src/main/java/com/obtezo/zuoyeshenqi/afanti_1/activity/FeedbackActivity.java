/*
 * Sets up the feedback form: a content input, a contact input and a submit button. Each input gets
 * its own TextWatcher class, and the button gets FeedbackSubmitClickListener. Every helper is
 * given the activity, so it can reach both inputs and the button through these package-visible
 * fields.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.obtezo.zuoyeshenqi.afanti_1.R;

/**
 * 意见反馈界面：反馈内容和联系方式，任一栏有字时才能提交。
 */
public class FeedbackActivity extends BaseActivity {
    EditText contentEdit;
    EditText contactEdit;
    Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setActionBarTitleWithBack("意见反馈");
        contentEdit = (EditText) findViewById(R.id.etFeedbackContent);
        contactEdit = (EditText) findViewById(R.id.etFeedbackContact);
        submitButton = (Button) findViewById(R.id.btnFeedbackSubmit);
        // Each input has its own watcher, but both are given the same activity and so can read
        // both fields.
        contentEdit.addTextChangedListener(new FeedbackContentWatcher(this));
        contactEdit.addTextChangedListener(new FeedbackContactWatcher(this));
        submitButton.setOnClickListener(new FeedbackSubmitClickListener(this));
    }
}
