/*
 * Shake-to-draw screen. While resumed it listens to the accelerometer. A reading above 15 on any
 * axis, with no draw in progress, switches to the shaking state: decor hidden and frame animation
 * restarted. It then vibrates for 500 ms and starts RandomPrizeTask on a new thread, whose result
 * returns through handler. The shaking flag is the only guard against overlapping draws.
 * setShakingState(false) clears it, and the three share callbacks here all call it, cancel
 * included. Share payloads are built once in onCreate, and share results are forwarded from
 * onActivityResult.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ShareContent;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ShareManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ShareType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class LotteryMainActivity extends BaseActivity implements SensorEventListener, SharePannelCallback
{
    private ImageView decorImageLeft;
    private ImageView decorImageRight;
    private ImageView shakeImage;
    private ImageView animationImage;
    private SensorManager sensorManager;
    private Vibrator vibrator;
    /**
     * True from the start of a draw until setShakingState(false) is called; sensor callbacks
     * registered without a Handler arrive on the main thread, so this flag is read and written
     * there.
     */
    private boolean shaking = false;
    /**
     * Receives the outcome of RandomPrizeTask; built with this activity.
     */
    Handler handler = new LotteryMainResultHandler(this);
    private ShareManager shareHelper;
    private ShareContent weixinContent;
    private ShareContent qqContent;

    /**
     * Switches between two view states: idle shows the three static images and hides the
     * animation, while shaking does the reverse and restarts the animation. It changes view
     * visibility, so it must run on the UI thread.
     */
    void setShakingState(final boolean isShaking)
    {
        if (isShaking)
        {
            shaking = true;
            decorImageLeft.setVisibility(View.INVISIBLE);
            shakeImage.setVisibility(View.INVISIBLE);
            decorImageRight.setVisibility(View.INVISIBLE);
            animationImage.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) animationImage.getDrawable();
            // AnimationDrawable.start does nothing while the animation is already running, so
            // stopping first makes each draw replay from the first frame.
            animationDrawable.stop();
            animationDrawable.start();
        } else
        {
            shaking = false;
            decorImageLeft.setVisibility(View.VISIBLE);
            shakeImage.setVisibility(View.VISIBLE);
            decorImageRight.setVisibility(View.VISIBLE);
            animationImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both payloads use the same failure title and text resources and differ only in their link.
     */
    private void initShare()
    {
        shareHelper = new ShareManager(this, ShareType.LOTTERY_ACTION);
        String url = getResources().getString(R.string.lottery_share_url);
        String qqUrl = getResources().getString(R.string.lottery_share_qqurl);;
        UMImage image = new UMImage(this,  R.drawable.lottery_share_log);
        String weixinTitle = getResources().getString(R.string.umeng_failure_share_title);
        String weixinText = getResources().getString(R.string.umeng_failure_share_content);

        weixinContent = new ShareContent(weixinTitle, image, weixinText, url);
        qqContent = new ShareContent(weixinTitle, image, weixinText, qqUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_main);

        setActionBarTitleWithBack("暑期活动");
        initShare();
        // All views are bound here, before the first onResume registers the sensor, because a
        // shake calls setShakingState and that method touches these views.
        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
        animationImage = (ImageView) this.findViewById(R.id.ivLotteryMainShaking);
        shakeImage = (ImageView)findViewById(R.id.shake_image);
        decorImageLeft = (ImageView)findViewById(R.id.imageView3);
        decorImageRight = (ImageView)findViewById(R.id.imageView2);

        ImageButton breadButton = (ImageButton) findViewById(R.id.notes_button);
        breadButton.setOnClickListener(new LotteryMainNotiesListener(this));

        Button btn_dynamic = (Button) findViewById(R.id.dynamic_button);
        btn_dynamic.setOnClickListener(new LotteryMainDynamicListener(this));

        Button grad_btn = (Button) findViewById(R.id.grad_button);
        grad_btn.setOnClickListener(new LotteryMainGrabListener(this));

        Button record_btn = (Button) findViewById(R.id.record_button);
        record_btn.setOnClickListener(new LotteryMainRecordListener(this));
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    /**
     * Unregisters so that no shake is detected while the screen is not in front; onStop repeats
     * the call.
     */
    @Override
    protected void onPause()
    {
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registration here and removal in onPause keep listening limited to the time the screen
        // is in the foreground, at the normal sensor rate.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),//设置传感器
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onStop()
    {
        sensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        int type = event.sensor.getType();   //传感器模式
        float[] values = event.values;       //传感器数值
        if (type == Sensor.TYPE_ACCELEROMETER)   //判断传感器是何种传感器
        {
            // The threshold applies per axis in m/s². Gravity alone gives about 9.8 on one axis,
            // so a phone at rest reading (0, 0, 9.8) does not trigger, while a jerk reading 16 on
            // x does.
            if (Math.abs(values[0]) > 15 || Math.abs(values[1]) > 15 || Math.abs(values[2]) > 15)
            {
                if(!shaking)//只允许同时进行一次摇奖
                {
                    // Sets shaking to true before the task thread starts, so later sensor events
                    // during the draw are ignored.
                    setShakingState(true);
                    // Vibrates for 500 ms as feedback that the draw has started.
                    vibrator.vibrate(500);
                    Thread t = new Thread(new RandomPrizeTask(this));
                    t.start();
                }
            }
        }
    }

    /**
     * super runs first, then the result goes to shareHelper so its share flow can finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each share choice also ends the shaking state, which lets a new shake start another draw.
     */
    @Override
    public void onShareQZone(android.support.v4.app.DialogFragment popupWindow) {
        popupWindow.dismiss();
        setShakingState(false);
        shareHelper.share(SHARE_MEDIA.QZONE, qqContent);
    }

    @Override
    public void onShareWeixinCircle(final android.support.v4.app.DialogFragment popupWindow) {
        popupWindow.dismiss();
        setShakingState(false);
        shareHelper.share(SHARE_MEDIA.WEIXIN_CIRCLE, weixinContent);
    }

    /**
     * Cancelling also clears shaking; without this the screen would stay in the animation state
     * and ignore every later shake.
     */
    @Override
    public void onShareCancel() {
        setShakingState(false);
    }

}
