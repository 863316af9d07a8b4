/*
 * Drives the home screen, settings, logout, the help and about pages, the browser, feedback and
 * the update check through the app's real screens against the local server. Before each test the
 * server and the app's preferences file are fetched. Tests that need an account make a new one
 * through login(), which types it into the real login screen. Each next screen is built from the
 * intent the previous one started, and open() first checks that the intent names the expected
 * class. Results are read from toasts, dialogs, preferences and what the server recorded. After
 * each test, settle() gives requests still in flight time to be answered.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.cylelia.quyixian.activity.QExainMainPannel;
import com.obtezo.zuoyeshenqi.afanti_1.Jobs;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.MessageRecord;
import com.obtezo.zuoyeshenqi.afanti_1.message.MessageNavigator;
import com.obtezo.zuoyeshenqi.afanti_1.message.SystemMessage;
import com.obtezo.zuoyeshenqi.afanti_1.userposts.SharePanelDialog;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.StorageUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import server.AccountApi;
import server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, settings, logout, the help and about pages, the browser, feedback and the update check. */
@RunWith(RobolectricTestRunner.class)
public class AccountHomeJobsTest {
    /**
     * The seed is the current time modulo 10,000,000, so separate runs start at different numbers.
     * The counter is static and incremented once per account, so phones never repeat within a run.
     * For example, seed 1234567 gives "13801234568" first.
     */
    private static final AtomicInteger numbers = new AtomicInteger((int) (System.currentTimeMillis() % 10000000));

    private LocalServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The local server on the app's port setting. Tests add accounts to it and read from it
        // what the app sent.
        server = Jobs.server();
        // The same preferences file and mode that Jobs writes the stored account into. Tests read
        // the app's saved state from it.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
    }

    @After
    public void settle() throws Exception {
        // Without this pause, a reply still pending from this test could hold up the logins of the
        // next test.
        Jobs.letTheLastRequestsBeAnswered();
    }

    /** A new account, logged in on the login screen. */
    private JSONObject login() throws Exception {
        // "138" plus the counter padded to eight digits gives an eleven-digit phone.
        String phone = "138" + String.format("%08d", numbers.incrementAndGet());
        // The server keeps the md5 of "secret1", and the plain "secret1" is typed on the login
        // screen below.
        JSONObject user = server.addUser(phone, CommonUtils.md5("secret1"));
        LoginActivity login = Jobs.logInOnTheLoginScreen(phone, "secret1");
        // The login screen finishes only after a successful reply. waitUntil fails the test after
        // 15 s otherwise.
        Jobs.waitUntil(login::isFinishing);
        assertEquals(AccountState.ACCOUNT_LOGIN_SUCCESS_S, LeshangxueApplication.getInstance().getLoginState());
        return user;
    }

    /**
     * Only the latest toast is compared, so a matching toast replaced by a later one before the
     * check runs is missed.
     */
    private static void waitForToast(String text) throws Exception {
        Jobs.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The class name is checked before building, so a wrong navigation fails here rather than by
     * building some other screen.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Settings as the profile screen's settings row opens them. */
    private SettingsActivity settings() {
        // A new profile screen is built on each call, so settings always come from the intent the
        // profile's row makes.
        PersonalityActivity profile = Robolectric.buildActivity(PersonalityActivity.class).setup().get();
        profile.findViewById(R.id.llPersonalitySettings).performClick();
        return open(SettingsActivity.class, shadowOf(profile).getNextStartedActivity());
    }

    /**
     * Clicks the row at this position and returns the activity it started, or null if it started
     * none.
     */
    private static Intent settingsRow(SettingsActivity settings, int row) {
        ((ListView) settings.findViewById(R.id.lvSettings)).performItemClick(null, row, row);
        return shadowOf(settings).getNextStartedActivity();
    }

    /**
     * Depth-first search for an exact text match. Unlike a visibility-aware walk, it also looks
     * inside hidden views.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clicks the positive button of the app's simple dialog layout on whatever dialog was shown
     * last, so it must be called right after the dialog opens.
     */
    private static void confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogSimplePositive).performClick();
    }

    /** The page a web view of the app was told to load, fetched from the server as the web view would. */
    private static String page(WebView webView) throws Exception {
        // A Robolectric web view records the URL but does not load it, so the page is fetched here
        // from that URL and must answer HTTP 200.
        Jobs.waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void homeSignsInForTheDay() throws Exception {
        login();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnMainSignIn).performClick();
        // The success toast comes only after the server's reply is handled, so the code waits for
        // it before reading the stored status.
        waitForToast("领取成功，学币+1");
        // The app stores 0 after a successful sign-in. The default -1 stands for nothing stored.
        assertEquals(0, prefs.getInt("sign_in_status", -1));
    }

    @Test
    public void homeAsksAnAnonymousUserToLogInBeforeSigningIn() throws Exception {
        // No login happens here, so the home screen treats the user as anonymous.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnMainSignIn).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(shows(prompt.getWindow().getDecorView(), "登录后才能继续哦，快来注册或登录吧~"));
        // The prompt appears without any sign-in, so the status stays unset at -1.
        assertEquals(-1, prefs.getInt("sign_in_status", -1));
    }

    @Test
    public void homeSharesTheInviteCode() throws Exception {
        JSONObject user = login();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnMainInvite).performClick();
        // The share panel is a dialog fragment, and idling commits its transaction so
        // findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog panel = ((SharePanelDialog) home.getSupportFragmentManager().findFragmentByTag("share_in_main")).getDialog();
        String content = ((TextView) panel.findViewById(R.id.tvSharePannelContent)).getText().toString();
        // The panel text must carry the invite code the server gave this account.
        assertTrue(content, content.contains(user.getString("invite_code")));
        panel.findViewById(R.id.llSharePannelQQ).performClick();
        waitForToast("分享成功");
    }

    @Test
    public void eachOverflowMenuRowOpensItsScreen() throws Exception {
        // For an anonymous user, menu row 0 opens registration with the "otheractivity" extra.
        MainActivity anonymous = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent register = Jobs.menuRow(anonymous, 0);
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("otheractivity", register.getStringExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS"));

        login();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The logged-in menu, where array index equals row position, so each row is checked
        // against its screen.
        Class<?>[] screens = {PersonalityActivity.class, QuestionHistoryActivity.class, MyReplyActivity.class,
                QExainMainPannel.class, FriendsCircleActivity.class, MallActivity.class, FeedbackActivity.class,
                QuestionSquareActivity.class, LotteryMainActivity.class, MyFavoriteActivity.class,
                HelpForQuestionActivity.class, ChooseContactActivity.class};
        for (int row = 0; row < screens.length; row++) {
            assertEquals(screens[row].getName(), Jobs.menuRow(home, row).getComponent().getClassName());
        }
    }

    @Test
    public void settingsKeepTheSwitchesAndClearTheCache() throws Exception {
        SettingsActivity settings = settings();
        ListView list = (ListView) settings.findViewById(R.id.lvSettings);
        // The adapter builds the row view directly, without layout. Row 0 is the vibrate switch
        // and starts checked.
        Switch vibrate = (Switch) list.getAdapter().getView(0, null, list).findViewById(R.id.swItemSettingSwitch);
        assertTrue(vibrate.isChecked());
        vibrate.performClick();
        assertFalse(prefs.getBoolean("SETTING_VIBRATE", true));
        // A second settings screen reads the stored values again: row 0 is now off and row 1 is
        // still on.
        SettingsActivity again = settings();
        ListView list2 = (ListView) again.findViewById(R.id.lvSettings);
        assertFalse(((Switch) list2.getAdapter().getView(0, null, list2).findViewById(R.id.swItemSettingSwitch)).isChecked());
        assertTrue(((Switch) list2.getAdapter().getView(1, null, list2).findViewById(R.id.swItemSettingSwitch)).isChecked());

        // A file is put in the question directory so the cache clear in row 2 has something to
        // delete once the dialog is confirmed.
        File answer = new File(StorageUtil.getQuestionDir(again), "1.html");
        Files.write(answer.toPath(), "<p>answer</p>".getBytes(StandardCharsets.UTF_8));
        settingsRow(again, 2);
        confirmLatestDialog();
        assertFalse(answer.exists());
    }

    @Test
    public void logoutReturnsHomeLoggedOut() throws Exception {
        String phone = login().getString("telephone_num");
        // The server's session map holds the phone as a value while the account is logged in.
        assertTrue(server.sessions.containsValue(phone));
        SettingsActivity settings = settings();
        settings.findViewById(R.id.btnSettingLogout).performClick();
        confirmLatestDialog();
        // Logout waits for the server's reply, so the test waits until settings starts the home
        // screen.
        Jobs.waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);

        MainActivity home = open(MainActivity.class, shadowOf(settings).getNextStartedActivity());
        assertTrue(settings.isFinishing());
        assertEquals("登出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(AccountState.ANONYMOUS_USER_S, LeshangxueApplication.getInstance().getLoginState());
        assertEquals(-1, prefs.getInt("USER", -1));
        // Logout ends the session on the server as well as on the phone.
        assertFalse(server.sessions.containsValue(phone));
        // Once logged out, menu row 0 is registration again.
        assertEquals(RegisterActivity.class.getName(), Jobs.menuRow(home, 0).getComponent().getClassName());

        // A new settings screen opened while anonymous disables the logout button.
        assertFalse(settings().findViewById(R.id.btnSettingLogout).isEnabled());
    }

    @Test
    public void aboutListsItsLinesAndHelpPagesAreServed() throws Exception {
        SettingsActivity settings = settings();
        // Settings row 4 opens About, whose list has seven entries. Row 3 opens Help.
        AboutActivity about = open(AboutActivity.class, settingsRow(settings, 4));
        assertEquals(7, ((ListView) about.findViewById(R.id.lvAbout)).getAdapter().getCount());

        HelpActivity help = open(HelpActivity.class, settingsRow(settings, 3));
        assertTrue(page(help.webView).contains("如何使用阿凡题"));
        // Help loads the URL held in the help_activity_url string resource.
        assertEquals(help.getString(R.string.help_activity_url), shadowOf(help.webView).getLastLoadedUrl());

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home menu row 10 opens the help page for taking question photos.
        HelpForQuestionActivity forQuestion = open(HelpForQuestionActivity.class, Jobs.menuRow(home, 10));
        assertTrue(page(forQuestion.webView).contains("怎样拍题识别更准"));
    }

    @Test
    public void aSystemMessageOpensItsTargetUrlInTheBrowserWithTheSession() throws Exception {
        login();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        String target = home.getString(R.string.help_activity_url);
        // A message of type 1 whose JSON content carries a target URL makes openMessage start the
        // browser on that URL.
        MessageRecord message = new MessageRecord();
        message.setMessageType(1);
        message.setContent(new JSONObject().put("title", "活动").put("content", "看看帮助")
                .put("target_activity_id", 27).put("target_url", target).toString());
        MessageNavigator.openMessage(new SystemMessage(message), home);

        BrowserActivity browser = open(BrowserActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals(target, shadowOf(browser.webView).getLastLoadedUrl());
        // A sessionid cookie is set for the target URL, so the page loads in the logged-in
        // session.
        assertTrue(CookieManager.getInstance().getCookie(target).contains("sessionid="));
    }

    @Test
    public void feedbackIsSentWithTheUser() throws Exception {
        JSONObject user = login();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        FeedbackActivity feedback = open(FeedbackActivity.class, Jobs.menuRow(home, 6));
        // An empty submit only shows a toast and keeps the screen open.
        feedback.findViewById(R.id.btnFeedbackSubmit).performClick();
        assertEquals("您还没有留下您的宝贵意见", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        // The user id is added to the text so the server record can be told apart from those of
        // other tests.
        String words = "拍题太慢了" + user.getInt("user_id");
        ((EditText) feedback.findViewById(R.id.etFeedbackContent)).setText(words);
        ((EditText) feedback.findViewById(R.id.etFeedbackContact)).setText("qq 12345");
        assertTrue(feedback.findViewById(R.id.btnFeedbackSubmit).isEnabled());
        feedback.findViewById(R.id.btnFeedbackSubmit).performClick();
        assertTrue(feedback.isFinishing());
        // The feedback list is locked while it is read, since it is shared with the server. The
        // app sends text and contact each wrapped in braces, for example "{…42}{qq 12345}" for
        // user 42. The record must also carry the same user id.
        Jobs.waitUntil(() -> {
            synchronized (AccountApi.feedbacks) {
                for (Map<String, String> sent : AccountApi.feedbacks) {
                    if (("{" + words + "}{qq 12345}").equals(sent.get("feedback"))) {
                        return String.valueOf(user.getInt("user_id")).equals(sent.get("user_id"));
                    }
                }
            }
            return false;
        });
    }

    @Test
    public void updateCheckOffersANewerVersionAndDownloadsIt() throws Exception {
        // The server offers 2.1.0 as the latest version. The finally block puts 2.0.0 back, so
        // later tests see no offer.
        AccountApi.latestVersion = "2.1.0";
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The update check runs as the home screen starts, and its offer dialog appears once
            // the server replies.
            Jobs.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "发现新版本".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(offer).getMessage().toString().contains("2.1.0"));
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling lets the download progress dialog show before it is fetched as the latest
            // dialog.
            shadowOf(Looper.getMainLooper()).idle();

            AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("正在下载", shadowOf(progress).getTitle().toString());
            Jobs.waitUntil(() -> !progress.isShowing());
            // The file is named after the app's version resource and written to the user
            // directory. Its content must equal what the server serves for 2.1.0.
            File apk = new File(StorageUtil.getUserDir(home), "version" + home.getString(R.string.version) + ".apk");
            assertEquals("afanti release 2.1.0\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        } finally {
            AccountApi.latestVersion = "2.0.0";
        }
    }
}
