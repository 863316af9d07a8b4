package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.utils.InstallIdManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import java.util.Timer;

/**
 * 启动页：首次安装时上报安装信息，等待片刻后进入引导页（首次运行）或主页。
 */
public class FirstShowActivity extends BaseActivity {
    Context context;
    Handler handler = new FirstShowHandler(this);
    boolean hasLaunched = false;
    boolean hasNavigated = false;
    /**
     * True when no install id was stored yet, i.e. the app runs for the first time.
     */
    private boolean firstRun;

    /**
     * Leaves the splash once; later calls (timeout, push update) do nothing.
     */
    void navigateNext() {
        if (hasNavigated)
            return;
        hasNavigated = true;
        startActivity(new Intent(this, firstRun ? GuideActivity.class : MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_show);
        context = this;

        firstRun = getSharedPreferences("FIRST_PREFERENCES_2_0_0", MODE_PRIVATE).getString("INSTALL_ID", null) == null;
        UserInfo info = UserInfo.getInstance();
        info.installId = InstallIdManager.getInstance().getInstallId();
        // the install is reported once, on the first run
        if (firstRun)
            new InstallIdThread(this, info).start();

        Timer timer = new Timer(true);
        timer.schedule(new LoadingTimerTask(this), 2000);
        timer.schedule(new TimeoutTimerTask(this), 5000);
    }
}
