/*
 * Launch screen that, one second after creation, posts a code to SplashHandler. It posts 1000 when
 * the "isFirstIn" flag in "first_pref" is true (the default when unset), and 1001 otherwise.
 * goToGuide opens the guide and goToLogin starts a QExianLogin; both then finish the splash. This
 * class never writes isFirstIn, so the first-run branch repeats until other code sets it.
 */
package com.cylelia.quyixian.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;

public class SplashActivity extends BaseActivity{
    boolean isFirstRun = false;
    /**
     * Created at field initialisation, so it is ready before onCreate calls checkFirstRun.
     */
    private Handler handler = new SplashHandler(this);
    private void checkFirstRun() {
        SharedPreferences preferences = getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        isFirstRun = preferences.getBoolean("isFirstIn", true);

        if (isFirstRun) {
            handler.sendEmptyMessageDelayed(1000, 1000);
        } else
            handler.sendEmptyMessageDelayed(1001, 1000);
    }

    final void goToLogin() {
        // The login object is not kept: constructing it sends the login request at once, and the
        // splash finishes straight after.
        new QExianLogin(SplashActivity.this);
        finish();
    }

    final void goToGuide() {
        Intent i = new Intent(SplashActivity.this, GuideActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        checkFirstRun();
    }

}
