/*
 * Checks a book copy code. The submit button starts disabled and a CheckCopyTextWatcher built with
 * this activity watches the input, while isValidCode and setSubmitEnabled give the rule and the
 * button switch. onClick posts the code through the shared RequestQueueHolder queue to one of two
 * endpoints chosen by the FROM_MAINACTIVITY extra, with CheckCopyResponseListener and
 * CheckCopyErrorListener handling the reply.
 */
package com.cylelia.quyixian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cylelia.quyixian.fragment.MyBookFragment;
import com.cylelia.quyixian.info.ResultInfo;
import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.net.JsonRequest;
import com.cylelia.quyixian.net.RequestQueueHolder;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;

import java.util.HashMap;

public class CheckCopyActivity extends BaseActivity implements View.OnClickListener {
    private Button submitButton;

    EditText codeInput;

    private HashMap<String, String> params;

    private Button noteButton;

    private Context context;

    private int bookId;

    String code;

    ResultInfo resultInfo;

    private int screenWidth;

    private boolean fromMainActivity = false;

    /**
     * Keeps the enabled state and the background drawable in step, so a disabled button also looks
     * disabled.
     */
    public void setSubmitEnabled(boolean type) {
        if (type) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.lottery_green_selector);
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.setting_logout_disable);
        }
    }

    /**
     * Exactly 17 ASCII digits: "12345678901234567" passes, while 16 or 18 digits or any letter
     * fail; null and empty are rejected by isEmpty before matches could throw on null.
     */
    public boolean isValidCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        return code.matches("^\\d{17}$");
    }

    public void initViews() {

        // 赋值操作
        codeInput = (EditText) findViewById(R.id.etInput);

        submitButton = (Button) findViewById(R.id.btSubmit);
        noteButton = (Button) findViewById(R.id.btQexianNote);

        submitButton.setOnClickListener(this);

        submitButton.setEnabled(false);

        codeInput.addTextChangedListener(new CheckCopyTextWatcher(this));

        //提示信息按钮
        noteButton.setOnClickListener(new CheckCopyNextClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case Activity.RESULT_OK:
                // Only RESULT_OK for request code 16 leads on and closes this screen; every other
                // result is ignored.
                if (requestCode == 16) {
                    startActivity(new Intent(this, MyBookFragment.class));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // Sends whatever the code field holds at click time; it is not assigned inside this class.
        params = new HashMap<String, String>();//哈希表
        params.put("code", code);//将用户输入的code放入哈希表

        String url;
        // The main-activity path sends only the code; the book path adds the token and the book id
        // as a decimal string.
        if (fromMainActivity) {
            url = "http://app1.books.example/user/CheckCode/";
        } else {
            url = AppConfig.baseUrl + "ValidBook/";
            params.put("token", AppConfig.token);
            params.put("bid", bookId + "");
        }

        //设置图书验证
        JsonRequest request =
                new JsonRequest(url, new CheckCopyResponseListener(this), new CheckCopyErrorListener(this), params);
        RequestQueueHolder.queue.add(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.office_genuine);
        setActionBarTitleWithBack("正版验证");

        context = this;

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Extras are required here: a missing bundle throws, while missing keys give bookId 0 and
        // fromMainActivity false.
        bookId = bundle.getInt("BID");
        fromMainActivity = bundle.getBoolean("FROM_MAINACTIVITY");

        resultInfo = new ResultInfo();

        // 获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        screenWidth = dm.widthPixels;
        initViews();
    }
}
