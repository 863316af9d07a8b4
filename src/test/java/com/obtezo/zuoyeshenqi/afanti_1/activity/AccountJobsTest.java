/*
 * Drives the launcher, the guide, registering, logging in and resetting a forgotten password
 * through the real screens against the local server. A class-wide counter gives each test its own
 * phone numbers, and helpers type into fields, click buttons and wait for the app's replies.
 * Navigation follows the intents each screen started: peeking leaves an intent queued, while
 * getting consumes it. The server's users, install reports and texted codes, and the app's
 * preferences file, are checked afterwards. After each test, settle() lets pending requests be
 * answered.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.cylelia.quyixian.activity.QExainMainPannel;
import com.cylelia.quyixian.fragment.MyBookFragment;
import com.cylelia.quyixian.net.AppConfig;
import com.obtezo.zuoyeshenqi.afanti_1.Jobs;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.InstallIdManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import server.AccountApi;
import server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher, the guide, registering, logging in and resetting a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The seed is the current time modulo 10,000,000 and is incremented per phone. The "135"
     * prefix keeps these phones apart from the "138" ones of the home tests.
     */
    private static final AtomicInteger numbers = new AtomicInteger((int) (System.currentTimeMillis() % 10000000));

    private LocalServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = Jobs.server();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
    }

    @After
    public void settle() throws Exception {
        Jobs.letTheLastRequestsBeAnswered();
    }

    private static String phone() {
        // For example, counter value 5000001 gives "13505000001".
        return "135" + String.format("%08d", numbers.incrementAndGet());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String next(Activity activity) {
        // Peeking leaves the intent in the queue, so a later getNextStartedActivity still sees it.
        // The result is null while nothing has been started.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void waitForToast(String text) throws Exception {
        Jobs.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The guide as the launcher opens it on a first run. */
    private GuideActivity guide() {
        return Robolectric.buildActivity(GuideActivity.class).setup().get();
    }

    /** Guide's start or login: the home screen is started below the chosen screen; returns the chosen one's intent. */
    private static Intent chosen(GuideActivity guide, int buttonId) {
        guide.findViewById(buttonId).performClick();
        assertTrue(guide.isFinishing());
        Intent first = shadowOf(guide).getNextStartedActivity();
        Intent second = shadowOf(guide).getNextStartedActivity();
        boolean homeFirst = first.getComponent().getClassName().equals(MainActivity.class.getName());
        assertEquals(MainActivity.class.getName(), (homeFirst ? first : second).getComponent().getClassName());
        return homeFirst ? second : first;
    }

    /** Asks for a code on the register screen and enters the one the server texted to the phone. */
    private void enterCode(RegisterActivity register, String phone) throws Exception {
        type(register, R.id.etRegister, phone);
        register.findViewById(R.id.btRegisterVerification).performClick();
        // verificationCodeId stays -1 until the server's reply is handled. The code typed next is
        // the one the server recorded as texted to this phone.
        Jobs.waitUntil(() -> register.verificationCodeId != -1 && register.nextButton.isEnabled());
        type(register, R.id.etVerification, AccountApi.sentCode(phone));
    }

    /** "Next" on the register screen: the code is checked and the password screen opens, for its result. */
    private PasswordSettingActivity passwordScreen(RegisterActivity register) throws Exception {
        register.findViewById(R.id.ivRegisterButton2).performClick();
        Jobs.waitUntil(() -> next(register) != null);
        // Register starts the password screen for a result with request code 162. A test later
        // feeds it a result back.
        ShadowActivity.IntentForResult started = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(162, started.requestCode);
        return Robolectric.buildActivity(PasswordSettingActivity.class, started.intent).setup().get();
    }

    /** What a new process starts with: InstallIdManager keeps the install id it read for the process. */
    private static void newProcess() throws Exception {
        // Clearing the kept id makes the next read come from storage, as in a fresh process.
        Field installId = InstallIdManager.class.getDeclaredField("installId");
        installId.setAccessible(true);
        installId.set(InstallIdManager.getInstance(), null);
    }

    @Test
    public void launcherReportsTheInstallAndOpensTheGuideFirstThenHome() throws Exception {
        newProcess();
        // The count is taken before both launches. The final check allows exactly one new report
        // across the first run and the restart.
        int reports = server.installs.size();
        FirstShowActivity splash = Robolectric.buildActivity(FirstShowActivity.class).setup().get();
        Jobs.waitUntil(() -> next(splash) != null);
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        String installId = prefs.getString("INSTALL_ID", null);
        Map<String, String> report = server.installs.get(server.installs.size() - 1);
        assertEquals(installId, report.get("install_id"));
        // The report carries the stored install id, channel "local" and version "2.0.0".
        assertEquals("local", report.get("download_channel"));
        assertEquals("2.0.0", report.get("version"));

        newProcess();
        FirstShowActivity again = Robolectric.buildActivity(FirstShowActivity.class).setup().get();
        Jobs.waitUntil(() -> next(again) != null);
        // On the second start the guide has already been shown, so the launcher goes straight
        // home.
        assertEquals(MainActivity.class.getName(), next(again));
        assertEquals(reports + 1, server.installs.size());
    }

    @Test
    public void guideHasFourPagesAndItsLastOpensRegisterOrLogin() throws Exception {
        GuideActivity guide = guide();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vpGuide);
        // The guide has four pages. The start button stays hidden until the last page (index 3),
        // where it and the login row appear.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.GONE, guide.startButton.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, guide.startButton.getVisibility());
        assertEquals(View.VISIBLE, guide.loginLayout.getVisibility());
        assertEquals(RegisterActivity.class.getName(), chosen(guide, R.id.btnGuideStart).getComponent().getClassName());
        // A new guide is built for the login button, because choosing start finished the first
        // one.
        assertEquals(LoginActivity.class.getName(), chosen(guide(), R.id.btnGuideLogin).getComponent().getClassName());

        GuideActivity skipped = guide();
        // The next button skips the guide and goes home.
        skipped.findViewById(R.id.btnGuideNext).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
        assertTrue(skipped.isFinishing());
    }

    @Test
    public void registerChecksTheCodeSetsThePasswordAndLogsInWithTheGrade() throws Exception {
        String phone = phone();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, chosen(guide(), R.id.btnGuideStart)).setup().get();
        enterCode(register, phone);
        PasswordSettingActivity password = passwordScreen(register);
        type(password, R.id.etPasswordSetting, "secret1");
        ((Spinner) password.findViewById(R.id.spPasswordSettingGrade)).setSelection(5);
        String grade = "高二";
        Jobs.waitUntil(() -> grade.equals(password.defaultGrade));
        password.submitPassword(null);
        Jobs.waitUntil(password::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        JSONObject account = server.users.get(phone);
        assertEquals(CommonUtils.md5("secret1"), account.getString("password"));
        assertEquals(AccountState.ACCOUNT_LOGIN_SUCCESS_S, LeshangxueApplication.getInstance().getLoginState());
        assertEquals(phone, prefs.getString("USER_ID", null));
        assertEquals(grade, prefs.getString("QEXIAN_GRADE", null));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The grade reaches the server account only after a later request, so the test waits for
        // it.
        Jobs.waitUntil(() -> grade.equals(account.optString("grade")));
        // the study module's account is registered too
        Jobs.waitUntil(() -> prefs.getBoolean("QEXIAN_REGISTER", false));

        // Handing register an OK result from the password screen finishes register too.
        shadowOf(register).receiveResult(new Intent(register, PasswordSettingActivity.class), Activity.RESULT_OK, null);
        assertTrue(register.isFinishing());
    }

    @Test
    public void registerRejectsABadPhoneAMissingOrWrongCodeAndATakenPhone() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // "12345" is rejected as a phone number before any request is sent.
        type(register, R.id.etRegister, "12345");
        register.getVerificationCode(null);
        waitForToast("请输入正确的手机号码");

        String phone = phone();
        enterCode(register, phone);
        // Clearing the code field tests the empty-code case. Prefixing "x" then makes the code
        // wrong.
        type(register, R.id.etVerification, "");
        register.verifyVerificationCode(null);
        waitForToast("请输入验证码");
        type(register, R.id.etVerification, "x" + AccountApi.sentCode(phone));
        register.verifyVerificationCode(null);
        waitForToast("验证码验证失败，请重新获取验证码");
        // Neither failure starts the password screen.
        assertNull(next(register));

        String taken = phone();
        server.addUser(taken, CommonUtils.md5("secret1"));
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(again, R.id.etRegister, taken);
        again.getVerificationCode(null);
        waitForToast("该手机号已注册，请直接登录");
        // For a phone that is already taken, the next button stays disabled.
        assertFalse(again.nextButton.isEnabled());
    }

    @Test
    public void loginKeepsTheUserInPreferencesAndShowsIt() throws Exception {
        String phone = phone();
        server.addUser(phone, CommonUtils.md5("secret1"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, chosen(guide(), R.id.btnGuideLogin)).setup().get();
        type(login, R.id.etLoginAccount, phone);
        type(login, R.id.etLoginPassword, "secret1");
        login.login(null);
        Jobs.waitUntil(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The stored id, name, password md5 and invite code must all match the server's account.
        assertEquals(server.users.get(phone).getInt("user_id"), prefs.getInt("USER", -1));
        assertEquals(server.users.get(phone).getString("user_name"), prefs.getString("USER_NAME", null));
        assertEquals(CommonUtils.md5("secret1"), prefs.getString("PASSWORD", null));
        assertEquals(server.users.get(phone).getString("invite_code"), prefs.getString("INVITE_CODE", null));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnMainMenu).performClick();
        // The first row of the menu adapter shows the account as logged in.
        View row = ((android.widget.ListView) home.popupWindow.getContentView()).getAdapter().getView(0, null, null);
        assertEquals("我的信息", ((android.widget.TextView) row.findViewById(R.id.tvMainMenuItemATitle)).getText().toString());
        assertEquals("已登录", ((android.widget.TextView) row.findViewById(R.id.tvMainMenuItemAContent)).getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        String phone = phone();
        server.addUser(phone, CommonUtils.md5("secret1"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etLoginAccount, phone);
        type(login, R.id.etLoginPassword, "secret2");
        login.login(null);
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        // A failed login leaves the user id at -1 and enables the input again.
        assertEquals(-1, UserInfo.getInstance().userID);
        assertTrue(login.userNameInput.isEnabled());
    }

    @Test
    public void forgottenPasswordIsResetWithACodeAndLogsInTheStudyModuleToo() throws Exception {
        String phone = phone();
        // Makes a host account with a study module account of grade "高一". It then clears the
        // module's token and base URL, so the module has to log in again.
        Jobs.addStudyAccount(phone, "高一");
        Jobs.newStudyModuleSession();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.gotoForgotPassword(null);
        RegisterActivity forgot = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // When opened from the login screen, register runs in mode 1, the forgotten-password flow.
        assertEquals(1, forgot.registerMode);
        enterCode(forgot, phone);
        PasswordSettingActivity password = passwordScreen(forgot);
        type(password, R.id.etPasswordSetting, "newsecret");
        password.submitPassword(null);
        Jobs.waitUntil(password::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        assertEquals(CommonUtils.md5("newsecret"), server.users.get(phone).getString("password"));
        assertEquals(AccountState.ACCOUNT_LOGIN_SUCCESS_S, LeshangxueApplication.getInstance().getLoginState());
        assertEquals(phone, prefs.getString("USER_ID", null));
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        // 我的错题 → 错题本: the module's next login takes the new password and the shelf opens
        Intent menu = new Intent(password, QExainMainPannel.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        QExainMainPannel panel = Robolectric.buildActivity(QExainMainPannel.class, menu).setup().get();
        panel.findViewById(R.id.btQexianNote).performClick();
        MyBookFragment shelf = Robolectric.buildActivity(MyBookFragment.class, shadowOf(panel).getNextStartedActivity()).setup().get();
        // A non-empty token shows the module logged in with the new password. The visible no-data
        // view shows the empty shelf has loaded.
        Jobs.waitUntil(() -> !AppConfig.token.isEmpty() && shelf.findViewById(R.id.iv_nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void forgottenPasswordOfAnUnknownPhoneShowsTheServersMessage() throws Exception {
        // The "forgotpass" extra opens register in forgotten-password mode without going through
        // the login screen.
        Intent intent = new Intent().putExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", "forgotpass");
        RegisterActivity forgot = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(forgot, R.id.etRegister, phone());
        forgot.getVerificationCode(null);
        waitForToast("该手机号尚未注册");
        // An unknown phone gets the server's message, and the next button stays disabled.
        assertFalse(forgot.nextButton.isEnabled());
    }
}
