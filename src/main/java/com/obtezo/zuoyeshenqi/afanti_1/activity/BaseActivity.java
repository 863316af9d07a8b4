/*
 * Common base for the app's screens. It supplies action-bar title helpers, an alert dialog and a
 * reusable progress dialog, and ties lifecycle callbacks to analytics, a login-state broadcast
 * receiver and the push service. onResume registers the receiver for three account actions each
 * time the screen comes forward. onDestroy unregisters it once and drops the reference. Subclasses
 * must call the title helpers after their content exists, because those helpers look up views with
 * findViewById.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.analytics.Analytics;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * 添加动作栏，处理特定的事件。
 *
 */
public class BaseActivity extends android.support.v4.app.FragmentActivity
{
    /**
     * Created lazily on the first showProgressDialog call and reused afterwards;
     * dismissProgressDialog leaves the instance in place for the next show.
     */
    ProgressDialog progressDialog;
    // whether to enable analytics for this activity
    private boolean analyticsEnabled   = true;
    /**
     * Registered in onResume and set to null once unregistered, so a second
     * unregisterLogoutReceiver call does nothing.
     */
    LoginStateReceiver      accountReceiver = new LoginStateReceiver(this);

    /**
     * Shows the given title in a custom action bar view and sets a click
     * listener on it.
     *
     * @param ab
     *            the actionbar
     * @param title
     *            the title text
     */
    private void setupCustomTitle(android.app.ActionBar ab, String title)
    {
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ab.setCustomView(R.layout.obtezo_actionbar_title);
        // android.R.id.text1 is resolved only after the custom title layout has been applied, so
        // the lookup finds the view from that layout.
        TextView textView = (TextView) findViewById(android.R.id.text1);
        textView.setText(title);
        textView.setOnClickListener(new FinishClickListener(this));
    }

    /**
     * Finds the container around the home view, whose depth differs by platform version. On API 18
     * and up it goes two levels above android.R.id.home, on 14 to 17 one level, and below 14 it
     * starts from the app's own R.id.home. That container then gets the selector drawable as its
     * background.
     */
    private void applyActionBarBackground()
    {
        ViewGroup decor;
        if (Build.VERSION.SDK_INT >= 18)
            decor = (ViewGroup) findViewById(android.R.id.home).getParent().getParent();
        else if (Build.VERSION.SDK_INT >= 14)
            decor = (ViewGroup) findViewById(android.R.id.home).getParent();
        else
            decor = (ViewGroup) findViewById(R.id.home).getParent();
        decor.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_action_button_background));
    }

    private void unregisterLogoutReceiver()
    {
        if (accountReceiver != null)
        {
            // Clearing the field after unregistering is what stops a repeated call from
            // unregistering twice.
            unregisterReceiver(accountReceiver);
            accountReceiver = null;
        }
    }

    /**
     * Lets LoginStateReceiver release the receiver before it finishes the screen; the later
     * onDestroy call then finds the field null and does nothing.
     */
    static void clearLoginState(BaseActivity activity)
    {
        activity.unregisterLogoutReceiver();
    }

    /**
     * Applies the shared custom bar layout and gives both icons the same listener, so a listener
     * that must react differently has to check which view was clicked. The title text is handled
     * by BackClickListener.
     */
    public void setActionBarTitleWithIcons(String title, int leftId, int rightId, View.OnClickListener listener)
    {
        android.app.ActionBar ab = this.getActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setCustomView(R.layout.quyixian_actionbar_main);

        TextView tvTitle = (TextView) findViewById(R.id.tvQexianBarTitle);
        ImageView ivLeft = (ImageView) findViewById(R.id.ivQexianBarImg);
        ImageView ivRight = (ImageView) findViewById(R.id.ivQexianBarImgZero);

        tvTitle.setText(title);
        ivLeft.setBackgroundResource(leftId);
        ivRight.setBackgroundResource(rightId);

        ivLeft.setOnClickListener(listener);
        ivRight.setOnClickListener(listener);
        tvTitle.setOnClickListener(new BackClickListener(this));
    }

    /**
     * Uses the same layout as setActionBarTitleWithIcons but wires only the left icon. The right
     * icon keeps what the layout defines, and title clicks go to TitleWithIconClickListener.
     */
    public void setActionBarTitleWithIcon(String title, int leftId, View.OnClickListener listener)
    {
        android.app.ActionBar ab = this.getActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setCustomView(R.layout.quyixian_actionbar_main);
        TextView tvTitle = (TextView) findViewById(R.id.tvQexianBarTitle);
        ImageView ivLeft = (ImageView) findViewById(R.id.ivQexianBarImg);

        tvTitle.setText(title);
        ivLeft.setBackgroundResource(leftId);
        ivLeft.setOnClickListener(listener);
        tvTitle.setOnClickListener(new TitleWithIconClickListener(this));
    }

    /**
     * Sets the action bar title; with hasBack a custom clickable title view is
     * used.
     *
     * @param title
     *            the title text
     * @param hasBack
     *            whether to use the custom clickable title
     */
    public void setActionBarTitle(String title, boolean hasBack)
    {
        android.app.ActionBar ab = this.getActionBar();
        ab.setTitle(title);
        if (hasBack)
        {
            ab.setDisplayHomeAsUpEnabled(true);
            setupCustomTitle(ab, title);
            applyActionBarBackground();
        } else
        {
            ab.setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * Show a message to the user via alertDialog
     *
     * @param title
     *            the dialog title
     * @param message
     *            the dialog message
     */
    public void showAlertDialog(String title, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The positive button is the only button; its click is handled by
        // DismissDialogClickListener.
        builder.setTitle(title).setMessage(message).setPositiveButton(getResources().getString(R.string.dialog_positive), new DismissDialogClickListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sets the action bar title using the custom clickable title view.
     *
     * @param title
     *            the title text
     */
    public void setActionBarTitleWithBack(String title)
    {
        android.app.ActionBar ab = this.getActionBar();
        ab.setTitle(title);
        ab.setDisplayHomeAsUpEnabled(true);
        setupCustomTitle(ab, title);
        applyActionBarBackground();
    }

    public void showProgressDialog(String message)
    {
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(this);
        }
        // Style, outside-touch behaviour and message are reapplied on every call, so the reused
        // dialog always shows the latest message.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog()
    {
        // Does nothing if no dialog was ever shown.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The receiver registered in onResume is released here, after super.onDestroy, and not in
        // onPause.
        unregisterLogoutReceiver();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // All three ids finish the screen. The framework home id and the app's R.id.home are both
        // listed, matching the per-version lookup in applyActionBarBackground.
        switch (item.getItemId())
        {
            // Respond to the action bar's Up/Home button
            case android.R.id.text1:
                finish();
                break;
            case android.R.id.home:
                finish();
                break;
            case R.id.home:
                finish();
                break;
            default:
                break;
        }

        // The superclass result is returned even after finish(), so this method never consumes the
        // event by itself.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The analytics pause calls mirror the resume calls in onResume, in reverse order.
        if (analyticsEnabled)
        {
            MobclickAgent.onPause(this);
            Analytics.onPause(this);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (analyticsEnabled)
        {
            Analytics.onResume(this);
            MobclickAgent.onResume(this);
        }
        // The filter is rebuilt and the receiver registered on every resume; all three actions go
        // to the same LoginStateReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.broadcast.LOGOUT_ACTION");
        intentFilter.addAction("com.android.broadcast.LOGIN_TO_MAIN_ACTION");
        intentFilter.addAction("com.android.broadcast.REGISTER_TO_MAIN_ACTION");
        registerReceiver(accountReceiver, intentFilter);

        // Any exception from starting push is logged at verbose level and swallowed, so resume
        // still completes.
        try
        {
            PushManager.startWork(this, 0, "YOUR_BAIDU_PUSH_API_KEY");
        } catch (Exception e)
        {
            Logger.logVerbose("Starting push service", "baidu push error caught: " + e.toString());
        }
    }
}
