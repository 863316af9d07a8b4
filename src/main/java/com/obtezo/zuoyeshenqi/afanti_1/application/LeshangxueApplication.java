/*
 * Serves as the Android application object, holding app-wide state in static fields. onCreate
 * stores the instance, installs the crash reporter, opens a private SharedPreferences file and
 * then rebuilds the UserInfo singleton from it to set the starting login state. Other methods copy
 * the UserInfo profile into those preferences, read it back, remove it on logout, and start the
 * registration screen in one of three modes. Every method that touches preferences needs onCreate
 * to have run first, because the static field stays null until then.
 */
package com.obtezo.zuoyeshenqi.afanti_1.application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.toolbox.Volley;
import com.baidu.frontia.FrontiaApplication;
import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.net.RequestQueueHolder;
import com.obtezo.zuoyeshenqi.afanti_1.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeshangxueApplication extends FrontiaApplication {
    /**
     * Set in onCreate; getInstance returns null before that.
     */
    static LeshangxueApplication instance;
    static public Boolean flagEnabled = false;
    /**
     * Assigned only in onCreate, before initAppState reads from it.
     */
    static SharedPreferences preferences = null;
    /**
     * Starts as INIT_S and is replaced in initAppState by a state that depends on whether a saved
     * user exists.
     */
    static AccountState loginState = AccountState.INIT_S;

    public static LeshangxueApplication getInstance() {
        return instance;
    }

    /**
     * The download runs on its own thread so the caller, such as saveUserInfo, does not wait on
     * the network.
     */
    private void cacheUserIcon(String paramString) {
        Logger.logDebug("CacheImage", "user icon url: " + paramString);
        new UserIconCacheThread(this, paramString).start();
    }

    /**
     * Clearing before loading means fields with no saved value still end up at loadUserInfo's
     * defaults rather than stale in-memory values. A userID of -1 is the default when the "USER"
     * key is absent, so a device with no saved account starts anonymous. The Volley queue is
     * stored in the shared static RequestQueueHolder.queue.
     */
    private void initAppState() {
        clearUserInfo();
        loadUserInfo();
        if (UserInfo.getInstance().userID == -1) {
            loginState = AccountState.ANONYMOUS_USER_S;
        } else {
            loginState = AccountState.ACCOUNT_PREPARE_LOGIN_S;
        }
        RequestQueueHolder.queue = Volley.newRequestQueue(this.getApplicationContext());

    }

    /**
     * Any exception is swallowed, so if preferences is still null the call quietly does nothing.
     */
    public void saveAccountBalance(int paramInt) {
        try {
            SharedPreferences.Editor localEditor = preferences.edit();
            localEditor.putInt("ACCOUNT_BALANCE", paramInt);
            localEditor.commit();
        } catch (Exception localException) {
        }
    }

    /**
     * from picks the mode extra: 1 is "register" and also sets an intent flag, 2 is "forgotpass",
     * 3 is "otheractivity". Any other value starts the activity with no extra.
     */
    public void startRegisterActivity(Context context,int from) {
        Intent intent = new Intent();
        intent.setClass(context, RegisterActivity.class);
        switch (from) {
            case 1:
                intent.setFlags(67108864);
                intent.putExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", "register");
               break;
            case 2:
                intent.putExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", "forgotpass");
                break;

            case 3:
                intent.putExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", "otheractivity");
                break;

        }
        context.startActivity(intent);
    }

    public void setLoginState(AccountState paramAccountState) {
        loginState = paramAccountState;
    }

    /**
     * Only two setting names are recognised. "GRADE" is stored under the key "QEXIAN_GRADE", and
     * "QEXIAN_REGISTER" is stored as false when the value contains "N" anywhere and as true
     * otherwise; "NO" gives false and "YES" gives true. Any other name commits an empty edit.
     */
    public void saveSettingValue(String paramString1, String paramString2) {
        SharedPreferences.Editor localEditor = preferences.edit();
        if (paramString1.equals("GRADE")) {
            localEditor.putString("QEXIAN_GRADE", paramString2);
        }
        if (paramString1.equals("QEXIAN_REGISTER")) {
            if (paramString2.contains("N")) {
                localEditor.putBoolean("QEXIAN_REGISTER", false);
            } else {
                localEditor.putBoolean("QEXIAN_REGISTER", true);
            }
        }
        localEditor.commit();
    }

    /**
     * paramString1 is the text of a JSON array whose element 1 is the user object. That object
     * fills the UserInfo singleton, and user types 16 and 26 also refresh the connection's user
     * agent. Every profile field is then written together with the password and source arguments.
     * Any exception is logged; if it happens before commit, the preferences stay unchanged.
     */
    public void saveUserInfo(String paramString1, String paramString2, String paramString3) {
        try {

            String json = new JSONArray(paramString1).getString(1);
            JSONObject jo = new JSONObject(json);
            UserInfo.getInstance().initWithJSONObject(jo);

            if (UserInfo.getInstance().getUserType() == 16
                    || UserInfo.getInstance().getUserType() == 26) {
                ConnectionManager.getInstance().refreshUserAgent();
            }

            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("USER", UserInfo.getInstance().userID);
            editor.putString("USER_NAME", UserInfo.getInstance().getName());
            editor.putString("ICON_URL", UserInfo.getInstance().iconURL);
            editor.putString("TELEPHONE_NUMBER", UserInfo.getInstance().getTelephone());
            editor.putInt("ACCOUNT_BALANCE", UserInfo.getInstance().getAccount_balance());
            editor.putString("PASSWORD", paramString2);
            editor.putString("SOURCE", paramString3);
            // USER_ID is filled from the telephone number, the same value as TELEPHONE_NUMBER.
            editor.putString("USER_ID", UserInfo.getInstance().getTelephone());
            editor.putString("NUM_ACCEPTED", UserInfo.getInstance().getNum_accepted());
            editor.putString("NUM_ACCEPTING", UserInfo.getInstance().getNum_accepting());
            editor.putString("NUM_POST", UserInfo.getInstance().getNum_post());
            editor.putString("NUM_REPLY", UserInfo.getInstance().getNum_reply());
            editor.putString("NUM_SEARCH", UserInfo.getInstance().getNum_search());
            editor.putString("STAR_SIGN", UserInfo.getInstance().getStar_sign());
            editor.putString("SEXTUAL", UserInfo.getInstance().getSextual());
            editor.putString("AGE", UserInfo.getInstance().getAge());
            editor.putString("GRADE", UserInfo.getInstance().getGrade());
            editor.putString("BIRTH_DAY", UserInfo.getInstance().getBirthdayString());
            editor.putString("QQ", UserInfo.getInstance().getQQ());
            editor.putInt("NUM_ATTENTION", UserInfo.getInstance().getAttentionNum());
            editor.putInt("NUM_FUN", UserInfo.getInstance().getFanNum());
            editor.putString("INVITE_CODE", UserInfo.getInstance().getInviteCode());
            editor.putInt("USER_TYPE", UserInfo.getInstance().getUserType());
            editor.putString("USED_INVITE_CODE", UserInfo.getInstance().getUsedInviteCode());
            editor.putInt("USER_CERTIFY", UserInfo.getInstance().getUserCertify());
            editor.commit();
            // The icon download starts only after the commit, using the URL just parsed.
            cacheUserIcon(UserInfo.getInstance().iconURL);
        } catch (Exception e) {
            Logger.logDebug("saveUserInfo", "failed to save user info: " + e);
        }
    }

    /**
     * Read back by isLogout, which returns false when the key was never written.
     */
    public void saveLogoutFlag(boolean flag) {
        SharedPreferences.Editor localEditor = preferences.edit();
        localEditor.putBoolean("IS_LOGOUT_MAN", flag);
        localEditor.commit();
    }

    /**
     * Writes only the profile and counter fields that edits change. Identity, password, source,
     * invite codes and user type are left as saveUserInfo wrote them. The grade and birthday
     * handlers call this after updating UserInfo.
     */
    public void saveUserStats() {
        SharedPreferences.Editor localEditor = preferences.edit();
        localEditor.putInt("ACCOUNT_BALANCE", UserInfo.getInstance().getAccount_balance());
        localEditor.putString("NUM_ACCEPTED", UserInfo.getInstance().getNum_accepted());
        localEditor.putString("NUM_ACCEPTING", UserInfo.getInstance().getNum_accepting());
        localEditor.putString("NUM_POST", UserInfo.getInstance().getNum_post());
        localEditor.putString("NUM_REPLY", UserInfo.getInstance().getNum_reply());
        localEditor.putString("NUM_SEARCH", UserInfo.getInstance().getNum_search());
        localEditor.putString("STAR_SIGN", UserInfo.getInstance().getStar_sign());
        localEditor.putString("SEXTUAL", UserInfo.getInstance().getSextual());
        localEditor.putString("AGE", UserInfo.getInstance().getAge());
        localEditor.putString("GRADE", UserInfo.getInstance().getGrade());
        localEditor.putString("BIRTH_DAY", UserInfo.getInstance().getBirthdayString());
        localEditor.putString("QQ", UserInfo.getInstance().getQQ());
        localEditor.putInt("NUM_ATTENTION", UserInfo.getInstance().getAttentionNum());
        localEditor.putInt("NUM_FUN", UserInfo.getInstance().getFanNum());
        localEditor.putInt("USER_CERTIFY", UserInfo.getInstance().getUserCertify());
        localEditor.commit();
    }

    /**
     * Defaults mark missing data: userID -1 means no saved account, a balance of -1 means no saved
     * balance, text fields become empty (name and telephone become null), and counts become 0. An
     * empty ICON_URL default leaves UserIconCacheThread a URL it cannot open.
     */
    public void loadUserInfo() {
        UserInfo userInfo = UserInfo.getInstance();
        userInfo.installId = preferences.getString("INSTALL_ID", null);
        userInfo.userID = preferences.getInt("USER", -1);
        userInfo.setUserName(preferences.getString("USER_NAME", null));
        userInfo.setTelephone(preferences.getString("TELEPHONE_NUMBER", null));
        userInfo.setAccount_balance(preferences.getInt("ACCOUNT_BALANCE", -1));
        userInfo.iconURL = preferences.getString("ICON_URL", "");
        userInfo.setNum_accepted(preferences.getString("NUM_ACCEPTED", ""));
        userInfo.setNum_accepting(preferences.getString("NUM_ACCEPTING", ""));
        userInfo.setNum_post(preferences.getString("NUM_POST", ""));
        userInfo.setNum_reply(preferences.getString("NUM_REPLY", ""));
        userInfo.setNum_search(preferences.getString("NUM_SEARCH", ""));
        userInfo.setSextual(preferences.getString("SEXTUAL", ""));
        userInfo.setStar_sign(preferences.getString("STAR_SIGN", ""));
        userInfo.setAge(preferences.getString("AGE", ""));
        userInfo.setGrade(preferences.getString("GRADE", ""));
        userInfo.setBirthdayString(preferences.getString("BIRTH_DAY", ""));
        userInfo.setQQ(preferences.getString("QQ", ""));
        userInfo.setFanNum(preferences.getInt("NUM_FUN", 0));
        userInfo.setAttentionNum(preferences.getInt("NUM_ATTENTION", 0));
        userInfo.setUserCertify(preferences.getInt("USER_CERTIFY", 0));
        Logger.logDebug("loading UserInfo", userInfo.toString());
    }

    /**
     * Removes the saved account, sign-in and QEXIAN login keys, and also resets AppConfig's
     * credentials. INSTALL_ID, IS_LOGOUT_MAN and QEXIAN_GRADE are not in the list and remain. The
     * in-memory UserInfo is untouched; clearUserInfo handles that.
     */
    public void clearUserPrefs() {
        SharedPreferences.Editor localEditor = preferences.edit();
        localEditor.remove("USER");
        localEditor.remove("USER_NAME");
        localEditor.remove("TELEPHONE_NUMBER");
        localEditor.remove("ACCOUNT_BALANCE");
        localEditor.remove("PASSWORD");
        localEditor.remove("SOURCE");
        localEditor.remove("USER_ID");
        localEditor.remove("ICON_URL");
        localEditor.remove("NUM_ACCEPTED");
        localEditor.remove("NUM_ACCEPTING");
        localEditor.remove("NUM_POST");
        localEditor.remove("NUM_REPLY");
        localEditor.remove("NUM_SEARCH");
        localEditor.remove("SEXTUAL");
        localEditor.remove("STAR_SIGN");
        localEditor.remove("AGE");
        localEditor.remove("GRADE");
        localEditor.remove("BIRTH_DAY");
        localEditor.remove("QQ");
        localEditor.remove("sign_in_status");
        localEditor.remove("sign_in_last_time");
        localEditor.remove("INVITE_CODE");
        localEditor.remove("USER_TYPE");
        localEditor.remove("USED_INVITE_CODE");
        localEditor.remove("USER_CERTIFY");
        localEditor.remove("QEXIAN_PW");
        localEditor.remove("QEXIAN_LOGIN");
        localEditor.remove("QEXIAN_REGISTER");
        localEditor.commit();
        clearCredentials();
    }

    public void clearCredentials() {
        // The token and account are reset to empty strings, not null.
        AppConfig.token = "";
        AppConfig.loginAccount = "";
    }

    public void clearUserInfo() {
        UserInfo.getInstance().clearAll();
    }

    public boolean isLogout() {
        return preferences.getBoolean("IS_LOGOUT_MAN", false);
    }

    public AccountState getLoginState() {
        return loginState;
    }

    @Override
    public void onCreate() {
        // The order matters: instance is set first, because the crash reporter and other code
        // reach the application through getInstance. The crash handler is installed before
        // preferences are opened, so a failure in initAppState is written to a log file.
        // preferences must be assigned before initAppState, since loadUserInfo reads it.
        super.onCreate();
        instance = this;
        Thread.setDefaultUncaughtExceptionHandler(CrashReporter.getInstance());
        preferences = getApplicationContext().getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
        initAppState();
    }
}
