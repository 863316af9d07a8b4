package com.obtezo.zuoyeshenqi.afanti_1;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cylelia.quyixian.activity.QExianRegister;
import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.net.RequestManager;
import com.cylelia.quyixian.view.ProgressDialogHelper;
import com.obtezo.zuoyeshenqi.afanti_1.activity.LoginActivity;
import com.obtezo.zuoyeshenqi.afanti_1.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.service.ObtezoService;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.InstallIdManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Scanner;
import java.util.Timer;
import java.util.concurrent.Callable;

import server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: the local server on the app's url setting, and waiting for the app's threads. */
public final class Jobs {

    private Jobs() {
    }

    public static LocalServer server() throws Exception {
        return LocalServer.start(RuntimeEnvironment.getApplication().getString(R.string.port));
    }

    /** Runs the main looper (and lets the app's threads and timers work) until the condition holds, for at most 15 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        fail("timed out waiting for the app");
    }

    /**
     * Lets requests the app sent last (the study module's login after ours) be answered on this test's main
     * looper: the module's request queue outlives the test and holds later logins until that answer is handled.
     */
    public static void letTheLastRequestsBeAnswered() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** A new account of this phone (password md5 of "123456"), logged in the way LoginMessageHandler does after /do_login/. */
    public static JSONObject logIn(String phone) throws Exception {
        return logIn(server().addUser(phone, "e10adc3949ba59abbe56e057f20f883e"));
    }

    /** Logs the server's account in with its password, the way LoginMessageHandler does after /do_login/; returns the account. */
    public static JSONObject logIn(JSONObject user) throws Exception {
        String password = user.getString("password");
        String reply = ConnectionManager.getInstance().login(user.getString("telephone_num"), password, "aishangxue", "install", null);
        LeshangxueApplication.getInstance().saveUserInfo(reply, password, "aishangxue");
        LeshangxueApplication.getInstance().setLoginState(AccountState.ACCOUNT_LOGIN_SUCCESS_S);
        return user;
    }

    /** Types the phone and password into a new login screen and taps login, as the user does; returns the screen. */
    public static LoginActivity logInOnTheLoginScreen(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etLoginAccount)).setText(phone);
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText(password);
        login.login(null);
        return login;
    }

    /**
     * The app as it starts with an account stored by an earlier login (the md5 of "secret"; the server's account
     * has it, or refuses it when passwordAccepted is false): the application starts anew, as in a new process.
     */
    public static JSONObject restartWithStoredAccount(boolean passwordAccepted) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String md5 = new BigInteger(1, MessageDigest.getInstance("MD5").digest("secret".getBytes())).toString(16);
        String phone = "137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
        JSONObject user = server().addUser(phone, passwordAccepted ? md5 : "refused");
        app.getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE).edit()
                .putString("INSTALL_ID", InstallIdManager.getInstance().getInstallId())
                .putInt("USER", user.getInt("user_id")).putString("USER_ID", phone).putString("TELEPHONE_NUMBER", phone)
                .putString("PASSWORD", md5).putString("SOURCE", "aishangxue").commit();
        Field preferences = LeshangxueApplication.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
        app.onCreate();
        return user;
    }

    /** Opens the home screen's overflow menu and taps a row, as the user does; returns the intent of the screen it started. */
    public static Intent menuRow(MainActivity home, int row) {
        home.findViewById(R.id.btnMainMenu).performClick();
        PopupWindow menu = ReflectionHelpers.getField(home, "popupWindow");
        ((ListView) menu.getContentView()).performItemClick(null, row, row);
        assertFalse(menu.isShowing());
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull("nothing started from menu row " + row, started);
        return started;
    }

    /** Starts the background service the home screen asked the system for. */
    public static ServiceController<ObtezoService> startTheRequestedService() {
        return Robolectric.buildService(ObtezoService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
    }

    /** Stops the background service (if one was started) and the poll timer it leaves running. */
    public static void stopService(ServiceController<ObtezoService> service) throws Exception {
        if (service != null) {
            Field timer = ObtezoService.class.getDeclaredField("pollTimer");
            timer.setAccessible(true);
            ((Timer) timer.get(service.get())).cancel();
            service.destroy();
        }
    }

    /** Every study test is a new app process: the study module's singleton starts over with this test's preferences. */
    public static void newStudyModuleProcess() throws Exception {
        ReflectionHelpers.setStaticField(LeshangxueApplication.class, "preferences",
                RuntimeEnvironment.getApplication().getSharedPreferences("FIRST_PREFERENCES_2_0_0", 0));
        ReflectionHelpers.setStaticField(Class.forName("com.cylelia.quyixian.net.InstanceHolder"), "instance",
                ReflectionHelpers.callConstructor(RequestManager.class));
    }

    /** A new app process whose study module session starts over too: no token, base URL, stage or progress dialog. */
    public static void newStudyModuleSession() throws Exception {
        newStudyModuleProcess();
        AppConfig.token = "";
        AppConfig.baseUrl = "";
        AppConfig.grade = 0;
        ProgressDialogHelper.progressDialog = null;
    }

    /** Adds wrong questions to the notebook the way the question chooser's SaveAdd does. */
    public static void saveQuestions(String ids) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.baseUrl + "SaveAdd/").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("token=" + AppConfig.token + "&ids=" + URLEncoder.encode(ids, "UTF-8")).getBytes("UTF-8"));
        assertEquals("true", new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getString("Status"));
    }

    /** A host account of this grade (password "secret1") with the study module account the host's registration makes for it. */
    public static void addStudyAccount(String phone, String grade) throws Exception {
        String md5 = CommonUtils.md5("secret1");
        server().addUser(phone, md5).put("grade", grade);
        QExianRegister register = new QExianRegister(phone, md5, grade);
        waitUntil(() -> ReflectionHelpers.getField(register, "registered"));
    }
}
