/*
 * Main-thread dispatcher for the registration screen. Worker threads store a network reply in an
 * activity field and then post a code here; each case updates views or hands that reply to the
 * activity.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import com.obtezo.zuoyeshenqi.afanti_1.R;

// 处理信息的Handler
class RegisterHandler extends Handler {

    final RegisterActivity activity;


    RegisterHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Reply to a send-code request: registerPhone holds it and may be null.
            case 29029:
                activity.handleVerificationResponse(activity.registerPhone, 0);
                break;
            // Invalid phone number.
            case 29065:
                activity.showRegisterError(0);
                break;
            // Empty verification code.
            case 29081:
                activity.showRegisterError(1);
                break;
            // The progress is dismissed before the verify reply in pendingCode is handled.
            case 29031:
                activity.dismissProgress(true);
                activity.handleVerificationResponse(activity.pendingCode, 1);
                break;
            // Starts the resend countdown with the send button disabled, and re-enables the next
            // button in white.
            case 29030:
                activity.countDownTimer.start();
                activity.sendCodeButton.setText("90秒");
                activity.setSendCodeEnabled(false);
                activity.nextButton.setEnabled(true);
                activity.nextButton.setTextColor(Color.WHITE);
                break;
            // Sent before each code request; it greys out and disables the next button.
            case 464486:
                activity.nextButton.setEnabled(false);
                activity.nextButton.setTextColor(0xFFB1B1B1);
                break;
            case 7903625:
                FrameLayout verificationLayout = (FrameLayout) activity.findViewById(R.id.frameLayoutVerification);
                verificationLayout.invalidate();
                break;
            default:
                break;
        }
    }
}
