/*
 * Screen for entering a code to grab a red packet. onCreate reads an optional "verification" extra
 * into both verificationCode and the input field, then wires the notes and refresh buttons.
 * requestGrab runs LotteryGrabRequestRunnable on a new thread, and the outcome returns through
 * handler.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.R;

public class LotteryGrabActivity extends BaseActivity
{
    EditText codeInput;
    /**
     * Empty until it is set from the intent extra or by readCode.
     */
    String verificationCode = "";

    Handler handler = new LotteryGrabResultHandler(this);

    /**
     * Copies the trimmed text of the given field into verificationCode, so an input of " 123 " is
     * stored as "123".
     */
    public void readCode(EditText codeInput) {

        String code = codeInput.getText().toString().trim();
        if (code != null) {
            verificationCode = code;
        } else
            Toast.makeText(this, "输如标识码", Toast.LENGTH_LONG).show();

    }

    protected void requestGrab()
    {
        // Each call starts its own thread and returns at once; the result reaches the UI through
        // handler.
        Thread thread = new Thread(new LotteryGrabRequestRunnable(this));
        thread.start();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_grad);
        setActionBarTitleWithBack("抢红包");

        ImageButton breadButton = (ImageButton) findViewById(R.id.grab_notes_button);
        breadButton.setOnClickListener(new LotteryGrabNotiesListener(this));

        codeInput = (EditText) findViewById(R.id.intputText);

        // The launching intent must carry extras because b is used without a check; only the
        // "verification" key inside it may be absent.
        Bundle b = getIntent().getExtras();
        String str = b.getString("verification");
        if(str != null)
        {
            verificationCode = str;
            codeInput.setText(str);
        }

        Button btn = (Button) this.findViewById(R.id.grad_button2);
        btn.setOnClickListener(new LotteryGrabRefreshListener(this));
    }


}
