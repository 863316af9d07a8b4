/*
 * Shows the settings screen: a list whose adapter gets vibrate and sound switches seeded from
 * stored preferences, plus a logout button that is disabled while the login state is anonymous.
 * Logout starts with a confirmation dialog. startLogout then shows a spinner that also locks the
 * button and starts a LogoutThread, and a LogoutHandler built on this activity is kept in handler.
 * clearCurrentStatus resets the local account state, and finishLogout broadcasts the logout
 * action. Cache clearing goes through its own confirmation dialog, and clearCacheDirectory removes
 * a file tree depth first.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.adapter.SettingsAdapter;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.SimpleDialog;

import java.io.File;

public class SettingsActivity extends BaseActivity {
	private ListView settingsList;
	public int selectedItem = -1;
	private Button logoutButton;
    ProgressDialog progressDialog;
    int logoutResult;
	/**
	 * Created with this activity as soon as the instance exists, before onCreate has bound any
	 * view.
	 */
	Handler handler = new LogoutHandler(this);
    Context context;

    /**
     * Deletes depth first: each child is handled by the recursive call before its parent, so a
     * directory is already emptied when path.delete() runs on it. A plain file is deleted
     * directly. When listFiles returns null, the directory and its contents stay in place and only
     * a verbose log line is written.
     */
    void clearCacheDirectory(File path){
        if(path.isDirectory()){
            File[] subfiles = path.listFiles();
            if(subfiles != null){
                for(File subfile : subfiles){
                    clearCacheDirectory(subfile);
                    // Logged after the recursive call returns, so the message follows the removal
                    // of that child's own subtree.
                    Logger.logDebug("SettingsActivity",
                            "deleting subfile: " + subfile.getName());
                }
                path.delete();
            }
            else{
                Logger.logVerbose("SettingsActivity",
                        "deleteFile: file is directory but can't list the subfiles");
            }
        }
        else{
            path.delete();
        }
    }

	private void updateLogoutButton() {
        // Re-reads the login state from the application singleton on every call. Only the
        // anonymous state disables the button; every other state enables it.
        if(AccountState.ANONYMOUS_USER_S == LeshangxueApplication.getInstance().getLoginState())
            logoutButton.setEnabled(false);
        else
            logoutButton.setEnabled(true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_settings);
        context = this;
        setActionBarTitleWithBack("设置");
        // Built once here and reused by showProgress and hideProgress.
        // setCanceledOnTouchOutside(false) keeps a tap outside the spinner from closing it while
        // logout runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
		settingsList = (ListView) findViewById(R.id.lvSettings);
        logoutButton = (Button)findViewById(R.id.btnSettingLogout);
		logoutButton.setOnClickListener(new SettingsClickListener(this));
        SettingsItemClickListener itemListener = new SettingsItemClickListener(this);
		settingsList.setOnItemClickListener(itemListener);
        CompoundButton.OnCheckedChangeListener vibrateSettingChangerListener  =
                new VibrateCheckListener(this);
        CompoundButton.OnCheckedChangeListener soundSettingChangerListener = new SoundCheckListener(this);

        // Both switch states come from the "FIRST_PREFERENCES_2_0_0" preferences and default to
        // true when a key has never been written.
        SharedPreferences config = LeshangxueApplication.getInstance().getSharedPreferences("FIRST_PREFERENCES_2_0_0", MODE_PRIVATE);
        // The listener array and the boolean array are parallel: index 0 is vibrate and index 1 is
        // sound, so reordering one requires reordering the other.
        settingsList.setAdapter(new SettingsAdapter(this, new CompoundButton.OnCheckedChangeListener[]{vibrateSettingChangerListener,
                soundSettingChangerListener}, new boolean[]{config.getBoolean("SETTING_VIBRATE", true),
                config.getBoolean("SETTING_SOUND", true)}));
	}
	
	@Override
	public void onResume(){
		// Runs on every return to this screen, so a login or logout done elsewhere is reflected in
		// the button state.
		updateLogoutButton();
		super.onResume();
	}
	
	final void clearCurrentStatus() {
       // Clears stored user info and prefs, records the logout flag, then marks the state
       // anonymous so that a later updateLogoutButton disables the button. Finally it cancels
       // every notification this app has shown.
       LeshangxueApplication.getInstance().clearUserInfo();
        LeshangxueApplication.getInstance().clearUserPrefs();
        LeshangxueApplication.getInstance().saveLogoutFlag(true);
        LeshangxueApplication.getInstance().setLoginState(AccountState.ANONYMOUS_USER_S);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /*
    * showProgress dialog
    * */
    public void showProgress(boolean lock, String message){
        progressDialog.setMessage(message);
        progressDialog.show();
        // The button state is not restored here or in hideProgress; updateLogoutButton sets it
        // from the login state on the next onResume.
        if(lock)
            logoutButton.setEnabled(false);
    }
    /*
    *  hide progress dialog
    * */
    public void hideProgress(boolean unlock){
        progressDialog.dismiss();
    }

    public void finishLogout() {
        //broadcast that the user has logged out
        Intent intent = new Intent();
        // An implicit broadcast with this custom action and no extras; receivers registered for
        // the action are notified.
        intent.setAction("com.android.broadcast.LOGOUT_ACTION");
        sendBroadcast(intent);
    }

    public void showClearCacheDialog() {
        SimpleDialog dialog = new SimpleDialog(this);
        dialog.setMessage(getResources().getString(R.string.settings_clear_data_message));
        dialog.setPositiveButton(getResources().getString(R.string.dialog_positive),
                new ClearCacheDialogListener(this));
        dialog.setNegativeButton(getResources().getString(R.string.dialog_negative), new DismissDialogListener(this));
        dialog.getDialog().show();
    }

    public void openHelp(){
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
    }

    public void showAboutDialog(){
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    public void startLogout(){
        // Disables the button before the thread starts, so taps on it no longer fire while the
        // first logout is running.
        showProgress(true,"退出登录中...");
        startLogoutThread();
    }

    public void showLogoutDialog() {
        // An anonymous user gets only a toast and no dialog. Otherwise a confirmation dialog is
        // shown, with DismissLogoutDialogListener on its positive button.
        if (LeshangxueApplication.getInstance().getLoginState() == AccountState.ANONYMOUS_USER_S) {
            Toast.makeText(SettingsActivity.this, "您当前尚未登录", Toast.LENGTH_SHORT).show();
        }else {
            SimpleDialog dialog = new SimpleDialog(this);
            dialog.setMessage(getResources().getString(R.string.quit_dialog_message));
            dialog.setPositiveButton(getResources().getString(R.string.dialog_positive),
                    new DismissLogoutDialogListener(this));
            dialog.setNegativeButton(getResources().getString(R.string.dialog_negative),
                    new DismissOnlyDialogListener(this));
            dialog.getDialog().show();
        }
    }

    public void startLogoutThread(){
        // Each call starts a fresh thread; the disabled button is what keeps repeated taps from
        // reaching here.
        new LogoutThread(this).start();
    }
}
