/*
 * Drives the study module's screens in its activity package under Robolectric, against the local
 * server that Jobs provides, with a new module session for each test. Most tests first make and
 * log in a host account through logIn, whose login also fetches the module token. They then tap
 * views and wait through Jobs.waitUntil for a toast, a started intent or a finishing screen.
 * Results are checked on screen, in the static AppConfig fields, or straight on the server through
 * post. AppConfig is shared by every test, and some tests overwrite its token to play a missing or
 * expired session.
 */
package com.cylelia.quyixian.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelia.quyixian.fragment.MyBookFragment;
import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.net.PrefsHelper;
import com.cylelia.quyixian.view.ProgressDialogHelper;
import com.obtezo.zuoyeshenqi.afanti_1.Jobs;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.LoginActivity;
import com.obtezo.zuoyeshenqi.afanti_1.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The study module's jobs that start in its activity package, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {

    /**
     * Counts the numbers handed out in this JVM. newPhone bumps it and adds it to the clock, so
     * two calls within the same ten milliseconds still give different phones.
     */
    private static int accounts = 0;

    /**
     * Runs before every test: a new module session from Jobs first, then Jobs.server for the local
     * server the tests talk to.
     */
    @Before
    public void freshModuleSession() throws Exception {
        Jobs.newStudyModuleSession();
        Jobs.server();
    }

    private static String newPhone() {
        // Always eleven digits: 137, then eight digits made of the clock in tens of milliseconds
        // plus the bumped counter, taken mod 10^8 and zero-padded. For example, 171234567890 plus
        // 1 is 171234567891, which mod 10^8 is 34567891, so the phone is 13734567891. The eight
        // digits cycle every 10^8 ticks, about 11.6 days.
        return String.format("137%08d", (System.currentTimeMillis() / 10 + ++accounts) % 100000000);
    }

    /** Logs the host account in on the host's login screen (which logs the module in too). */
    private static void hostLogIn(String phone, boolean moduleToo) throws Exception {
        // Every account in these tests uses the password secret1. The direct server logins below
        // check its md5, and bookShelfRegistersAHostAccountTheModuleDoesNotKnow stores the same
        // md5.
        LoginActivity login = Jobs.logInOnTheLoginScreen(phone, "secret1");
        // The login screen finishing marks the host login as done.
        Jobs.waitUntil(() -> login.isFinishing());
        // A finished module login leaves a non-empty AppConfig.token. Callers whose account the
        // module doesn't know pass false, since this wait could never succeed for them.
        if (moduleToo) {
            Jobs.waitUntil(() -> !AppConfig.token.isEmpty());
        }
    }

    /** A host account of this grade with the module account the host's registration makes for it, logged in. */
    private static String logIn(String grade) throws Exception {
        // Jobs.addStudyAccount makes the account with this grade label. The phone is returned so a
        // test can name the user's download folder or log in on the server again.
        String phone = newPhone();
        Jobs.addStudyAccount(phone, grade);
        hostLogIn(phone, true);
        return phone;
    }

    /**
     * form holds name and value pairs in turn, so its length must be even: an odd length throws at
     * form[i + 1]. Only the values are URL-encoded, as UTF-8.
     */
    private static JSONObject post(String url, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            // Puts an & before every pair but the first. For example, post(url, "token", "a b")
            // sends the body token=a+b.
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput makes the request a POST, with the form as its body.
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // The \A delimiter makes next() return the whole reply as one token, which must parse as a
        // JSON object. An HTTP error status makes getInputStream throw before any parsing.
        return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    private static void select(Spinner spinner, String item) throws Exception {
        // The spinners of a cascade fill only after the one before them is chosen. So this waits
        // for both the adapter and the item to be in it.
        Jobs.waitUntil(() -> spinner.getAdapter() != null && position(spinner, item) >= 0);
        spinner.setSelection(position(spinner, item));
        // Idling the main looper runs the work the selection queued, such as the spinner's
        // selection callback, before the test moves on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A linear search by equals over each adapter item. It returns -1 when the item is absent,
     * which select's wait keeps from ever reaching setSelection.
     */
    private static int position(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The text of the most recent toast. Callers put their constant first in equals, so any other
     * result, null included, just reads as false.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- the module's login and register ----

    @Test
    public void hostLoginLogsTheModuleInWithTheStagesBaseUrl() throws Exception {
        // The grade label 高二 ends up as AppConfig.grade 2 and as the senior stage's base URL.
        logIn("高二");
        assertEquals(2, AppConfig.grade);
        assertEquals("http://app1.service.example/sec/", AppConfig.baseUrl);

        // a shelf whose module login can't reach the server gives up with the junior title
        AppConfig.token = "";
        // Kept so the finally block can put the property back for later tests.
        String proxyPort = System.getProperty("https.proxyPort");
        // Binding port 0 and closing it at once yields a port with no listener. Routing HTTPS
        // through that port is what keeps the shelf's module login from reaching the server.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            MyBookFragment shelf = Robolectric.buildActivity(MyBookFragment.class,
                    new Intent(RuntimeEnvironment.getApplication(), MyBookFragment.class)).setup().get();
            // With the empty token the shelf tries a module login. Once that fails, the action bar
            // shows the junior notebook title.
            Jobs.waitUntil(() -> "初中错题本".equals(String.valueOf(shelf.getActionBar().getTitle())));
        } finally {
            System.setProperty("https.proxyPort", proxyPort);
        }
    }

    @Test
    public void bookShelfRegistersAHostAccountTheModuleDoesNotKnow() throws Exception {
        // This user exists only on the server, with grade 初二, and has no module account.
        String phone = newPhone();
        Jobs.server().addUser(phone, CommonUtils.md5("secret1")).put("grade", "初二");
        // A host login alone: the module login can't succeed here, and the assert checks that the
        // token stayed empty.
        hostLogIn(phone, false);
        assertEquals("", AppConfig.token);

        // The same intent, with CLICK_QEXIAN set, opens the shelf twice.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyBookFragment.class).putExtra("CLICK_QEXIAN", true);
        // The first shelf registers the account with the module and records QEXIAN_REGISTER in the
        // FIRST_PREFERENCES_2_0_0 file, which is the flag this waits on.
        Robolectric.buildActivity(MyBookFragment.class, open).setup();
        Jobs.waitUntil(() -> RuntimeEnvironment.getApplication().getSharedPreferences("FIRST_PREFERENCES_2_0_0", 0)
                .getBoolean("QEXIAN_REGISTER", false));

        // The second opening finds the account registered and logs the module in. The 初二 grade
        // then gives the junior stage's base URL.
        Robolectric.buildActivity(MyBookFragment.class, open).setup();
        Jobs.waitUntil(() -> !AppConfig.token.isEmpty());
        assertEquals("http://app1.service.example/jec/", AppConfig.baseUrl);
    }

    // ---- the wrong-question panel and the download list ----

    @Test
    public void panelOpensTheDownloadListOfTheUsersFiles() throws Exception {
        // The download list reads studyapp/file/<phone> under external storage, so one file placed
        // there should be its only row.
        String phone = logIn("高一");
        File folder = new File(android.os.Environment.getExternalStorageDirectory(), "studyapp/file/" + phone);
        folder.mkdirs();
        OutputStream file = new FileOutputStream(new File(folder, "数学必修一课时作业.doc"));
        // Any non-empty content will do, since only the row's name and state are checked.
        file.write("题".getBytes("UTF-8"));
        file.close();

        // Opened with FLAG_ACTIVITY_CLEAR_TOP, as fromThePanel does in the notebook tests.
        Intent menu = new Intent(RuntimeEnvironment.getApplication(), QExainMainPannel.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        QExainMainPannel panel = Robolectric.buildActivity(QExainMainPannel.class, menu).setup().get();
        panel.findViewById(R.id.btDownloadList).performClick();
        // Robolectric records the intent instead of starting the screen, so the test builds the
        // next screen from that intent itself.
        Intent next = shadowOf(panel).getNextStartedActivity();
        assertEquals(DownLoadListActivity.class.getName(), next.getComponent().getClassName());

        DownLoadListActivity list = Robolectric.buildActivity(DownLoadListActivity.class, next).setup().get();
        ListView files = (ListView) list.findViewById(R.id.download_list);
        // One row: its title is the file name and its state is the finished text.
        assertEquals(1, files.getAdapter().getCount());
        View row = files.getAdapter().getView(0, null, files);
        assertEquals("数学必修一课时作业.doc", ((TextView) row.findViewById(R.id.tv_download_list_item_title)).getText().toString());
        assertEquals("下载完成！", ((TextView) row.findViewById(R.id.tv_download_list_item_state)).getText().toString());
    }

    @Test
    public void panelSendsAGuestToRegisterAndAnEmptyFolderShowsNoData() throws Exception {
        // There is no logIn here, so this session is a guest's and the notebook button starts
        // registration instead.
        QExainMainPannel panel = Robolectric.buildActivity(QExainMainPannel.class).setup().get();
        panel.findViewById(R.id.btQexianNote).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult register = shadowOf(panel).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), register.intent.getComponent().getClassName());
        // Request code 4 is what the panel passes with that registration intent.
        assertEquals(4, register.requestCode);

        // A new account's folder holds nothing, so the screen shows its no-data view and hides the
        // list.
        logIn("高一");
        DownLoadListActivity list = Robolectric.buildActivity(DownLoadListActivity.class).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_nodata).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.download_list).getVisibility());
    }

    // ---- adding from the database ----

    @Test
    public void databaseCascadeOpensThePagesOfTheChosenVersion() throws Exception {
        logIn("高一");
        DataBaseActivity database = Robolectric.buildActivity(DataBaseActivity.class).setup().get();
        // Order matters: each spinner is filled only once the one before it is chosen, and select
        // waits for that.
        select((Spinner) database.findViewById(R.id.book_spinner), "同步练习册");
        select((Spinner) database.findViewById(R.id.year_spinner), "2014年版");
        select((Spinner) database.findViewById(R.id.subject_spinner), "数学");
        select((Spinner) database.findViewById(R.id.version_module), "必修一");
        // With no version chosen yet, the confirm button stays disabled. Choosing the version
        // enables it.
        assertFalse(database.findViewById(R.id.btn_database_sure).isEnabled());
        select((Spinner) database.findViewById(R.id.version_spinner), "人教A版");
        assertTrue(database.findViewById(R.id.btn_database_sure).isEnabled());
        database.findViewById(R.id.btn_database_sure).performClick();

        // Confirm starts ChoosePageActivity, whose spinner then loads the matching books.
        Intent next = shadowOf(database).getNextStartedActivity();
        assertEquals(ChoosePageActivity.class.getName(), next.getComponent().getClassName());
        ChoosePageActivity pages = Robolectric.buildActivity(ChoosePageActivity.class, next).setup().get();
        Spinner books = (Spinner) pages.findViewById(R.id.choosepage_spinner);
        // Three entries: the two books checked at positions 1 and 2, plus whatever sits at
        // position 0.
        Jobs.waitUntil(() -> books.getAdapter() != null && books.getAdapter().getCount() == 3);
        assertEquals("课时作业", books.getAdapter().getItem(1));
        assertEquals("单元测试", books.getAdapter().getItem(2));
    }

    @Test
    public void databaseVersionWithoutBooksIsReported() throws Exception {
        logIn("高一");
        DataBaseActivity database = Robolectric.buildActivity(DataBaseActivity.class).setup().get();
        select((Spinner) database.findViewById(R.id.book_spinner), "同步练习册");
        select((Spinner) database.findViewById(R.id.year_spinner), "2014年版");
        select((Spinner) database.findViewById(R.id.subject_spinner), "数学");
        select((Spinner) database.findViewById(R.id.version_module), "必修一");
        select((Spinner) database.findViewById(R.id.version_spinner), "北师大版");
        database.findViewById(R.id.btn_database_sure).performClick();

        // Building the page screen from the started intent makes its book request. For this
        // version, which has no books, the reply surfaces as the toast text 102.
        Robolectric.buildActivity(ChoosePageActivity.class, shadowOf(database).getNextStartedActivity()).setup();
        Jobs.waitUntil(() -> "102".equals(toast()));
    }

    // ---- choosing a page and its questions ----

    @Test
    public void choosingQuestionsOfAPageSavesThemToTheNotebook() throws Exception {
        logIn("高一");
        // Opened as from a book: bid as an int extra and flag as the string true.
        Intent fromBook = new Intent(RuntimeEnvironment.getApplication(), ChoosePageActivity.class)
                .putExtra("bid", 501).putExtra("flag", "true");
        ChoosePageActivity pages = Robolectric.buildActivity(ChoosePageActivity.class, fromBook).setup().get();
        Spinner books = (Spinner) pages.findViewById(R.id.choosepage_spinner);
        // selectedPage becomes the book id once the spinner is set, so this waits for that before
        // a page is typed.
        Jobs.waitUntil(() -> books.getAdapter() != null && "501".equals(pages.selectedPage));
        ((EditText) pages.findViewById(R.id.choosepage_edit)).setText("1");
        // Asks for page 1 of book 501.
        pages.findViewById(R.id.btn_choosepage_sure).performClick();

        Intent next = shadowOf(pages).getNextStartedActivity();
        ChooseQuestionActivity choose = Robolectric.buildActivity(ChooseQuestionActivity.class, next).setup().get();
        ListView list = (ListView) choose.findViewById(R.id.choosequestion_list);
        // Three rows appear for page 1. getChildAt works only once the list has laid the rows out,
        // which the wait covers.
        Jobs.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 3);
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.tv_choosequestion_item_title)).getText().toString()
                .contains("最小值"));
        // Two ways of marking a question, a tap on the row's body and one on its checkbox, while
        // the middle row stays unmarked.
        list.getChildAt(0).findViewById(R.id.linear_item).performClick();
        list.getChildAt(2).findViewById(R.id.cbChooseQuestion).performClick();
        // The bar image asks, through a dialog, to save the marked questions. That dialog's
        // confirm button is kept in choose.sureButton.
        choose.findViewById(R.id.ivQexianBarImg).performClick();
        Jobs.waitUntil(() -> choose.dialog != null && choose.dialog.isShowing());

        // Saving starts ArrangeActivity for the same book and puts the book on the user's shelf,
        // which the direct MyBooks post reads back.
        choose.sureButton.performClick();
        Intent arrange = shadowOf(choose).getNextStartedActivity();
        assertEquals(ArrangeActivity.class.getName(), arrange.getComponent().getClassName());
        assertEquals(501, arrange.getIntExtra("bid", 0));
        // Posts MyBooks with the module token and expects this book at index 0 of Info.
        JSONObject shelf = post(AppConfig.baseUrl + "MyBooks/", "token", AppConfig.token);
        assertEquals("数学必修一课时作业·人教A版", shelf.getJSONArray("Info").getJSONObject(0).getString("bookName"));
    }

    @Test
    public void pageChecksWrongPagesEmptyPagesAndEmptyChoices() throws Exception {
        logIn("高一");
        Intent fromBook = new Intent(RuntimeEnvironment.getApplication(), ChoosePageActivity.class)
                .putExtra("bid", 502).putExtra("flag", "true");
        ChoosePageActivity pages = Robolectric.buildActivity(ChoosePageActivity.class, fromBook).setup().get();
        Jobs.waitUntil(() -> "502".equals(pages.selectedPage));
        ((EditText) pages.findViewById(R.id.choosepage_edit)).setText("a");
        // Both a non-number and a number past the int maximum of 2147483647 get the same toast.
        // Each is checked at once, since no request is made.
        pages.findViewById(R.id.btn_choosepage_sure).performClick();
        assertEquals("请正确输入页码", toast());
        ((EditText) pages.findViewById(R.id.choosepage_edit)).setText("99999999999");
        pages.findViewById(R.id.btn_choosepage_sure).performClick();
        assertEquals("请正确输入页码", toast());

        ((EditText) pages.findViewById(R.id.choosepage_edit)).setText("2");
        // Page 2 has no saved questions, so the question screen reports that after its request.
        pages.findViewById(R.id.btn_choosepage_sure).performClick();
        Robolectric.buildActivity(ChooseQuestionActivity.class, shadowOf(pages).getNextStartedActivity()).setup();
        Jobs.waitUntil(() -> "此页暂无错题".equals(toast()));

        ((EditText) pages.findViewById(R.id.choosepage_edit)).setText("1");
        pages.findViewById(R.id.btn_choosepage_sure).performClick();
        ChooseQuestionActivity choose = Robolectric.buildActivity(ChooseQuestionActivity.class,
                shadowOf(pages).getNextStartedActivity()).setup().get();
        // Waits for the adapter, so the bar tap meets a loaded list with nothing marked.
        Jobs.waitUntil(() -> choose.questionAdapter != null);
        choose.findViewById(R.id.ivQexianBarImg).performClick();
        // With nothing marked, the refusal comes at once, without a wait.
        assertEquals("没有选中任何错题", toast());

        // a page refused for an expired session shows the reason and closes the loading dialog
        AppConfig.token = "expired";
        // The page field still holds 1 from before. With the token replaced, the server refuses
        // the page.
        pages.findViewById(R.id.btn_choosepage_sure).performClick();
        Robolectric.buildActivity(ChooseQuestionActivity.class, shadowOf(pages).getNextStartedActivity()).setup();
        Jobs.waitUntil(() -> "请重新登录".equals(toast()));
        // ProgressDialogHelper keeps the loading dialog statically, and after the failure it must
        // be closed again.
        assertFalse(ProgressDialogHelper.progressDialog.isShowing());
    }

    // ---- the genuine-copy check ----

    @Test
    public void homeScreenGenuineCheckAcceptsAnIssuedCodeOnce() throws Exception {
        // FROM_MAINACTIVITY marks the home-screen check, which this test makes without any login.
        Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), CheckCopyActivity.class).putExtra("FROM_MAINACTIVITY", true);
        CheckCopyActivity check = Robolectric.buildActivity(CheckCopyActivity.class, fromHome).setup().get();
        EditText code = (EditText) check.findViewById(R.id.etInput);
        // A sixteen-digit code leaves submit disabled, while the seventeen-digit one enables it.
        code.setText("1000601000000000");
        assertFalse(check.findViewById(R.id.btSubmit).isEnabled());
        code.setText("10006010000000001");
        check.findViewById(R.id.btSubmit).performClick();
        Jobs.waitUntil(() -> "验证成功".equals(toast()));
        // Success shows llSpecialVersion and keeps the code in AppConfig.checkCode.
        assertEquals(View.VISIBLE, check.findViewById(R.id.llSpecialVersion).getVisibility());
        assertEquals("10006010000000001", AppConfig.checkCode);

        // The same code a second time is refused as already used, and a code that was never issued
        // is refused as unknown.
        check.findViewById(R.id.btSubmit).performClick();
        Jobs.waitUntil(() -> "你已经使用过此正版码".equals(toast()));
        code.setText("19999999999999999");
        check.findViewById(R.id.btSubmit).performClick();
        Jobs.waitUntil(() -> "验证码不存在,请重新输入".equals(toast()));
    }

    @Test
    public void bookGenuineCheckTakesOnlyThatBooksCodes() throws Exception {
        logIn("高一");
        // BID names the book that the check is for.
        Intent fromBook = new Intent(RuntimeEnvironment.getApplication(), CheckCopyActivity.class).putExtra("BID", 501);
        CheckCopyActivity check = Robolectric.buildActivity(CheckCopyActivity.class, fromBook).setup().get();
        EditText code = (EditText) check.findViewById(R.id.etInput);
        // A code that belongs to another book is answered as unknown, the same as a code that was
        // never issued. A code of this book then passes.
        code.setText("10005020000000002");
        check.findViewById(R.id.btSubmit).performClick();
        Jobs.waitUntil(() -> "验证码不存在,请重新输入".equals(toast()));
        code.setText("10005010000000002");
        check.findViewById(R.id.btSubmit).performClick();
        Jobs.waitUntil(() -> "验证成功".equals(toast()));
    }

    // ---- stage and password ----

    @Test
    public void choosingTheOtherStageChangesItOnTheServer() throws Exception {
        String phone = logIn("高二");
        // performItemClick takes a view, a position and an id. Row 1 is the stage other than the
        // account's 高二.
        ChooseStageActivity stage = Robolectric.buildActivity(ChooseStageActivity.class).setup().get();
        ListView stages = (ListView) stage.findViewById(R.id.list_stage);
        stages.performItemClick(stages.getChildAt(1), 1, 1);
        // Success is checked in several places: the toast, AppConfig.grade, the grade kept by
        // PrefsHelper, the base URL, and the stage that a fresh server login returns.
        Jobs.waitUntil(() -> stage.isFinishing());
        assertEquals("修改成功", toast());
        assertEquals(1, AppConfig.grade);
        assertEquals(1, new PrefsHelper(stage).getInt("grade"));
        assertEquals("http://app1.service.example/jec/", AppConfig.baseUrl);
        // Logs in on the server directly, so the check doesn't rest on values the app cached.
        JSONObject login = post("http://app1.studyapp.example/User/Login/", "un", phone, "pwd", CommonUtils.md5("secret1"));
        assertEquals(1, login.getJSONObject("Info").getInt("stage"));
    }

    @Test
    public void stageChangeWithoutLoginIsRefused() throws Exception {
        // There is no logIn, so the server refuses the change and the screen stays open.
        ChooseStageActivity stage = Robolectric.buildActivity(ChooseStageActivity.class).setup().get();
        ListView stages = (ListView) stage.findViewById(R.id.list_stage);
        stages.performItemClick(stages.getChildAt(0), 0, 0);
        Jobs.waitUntil(() -> "请重新登录".equals(toast()));
        assertFalse(stage.isFinishing());
    }

    @Test
    public void registrationStageIsKeptInSettings() throws Exception {
        // No account exists here and no wait is needed: the tap on row 1 is kept at once as
        // regist_stage 1.
        RegistStageActivity stage = Robolectric.buildActivity(RegistStageActivity.class).setup().get();
        ListView stages = (ListView) stage.findViewById(R.id.list_registstage);
        stages.performItemClick(stages.getChildAt(1), 1, 1);
        assertEquals(1, new PrefsHelper(stage).getInt("regist_stage"));
        stage.findViewById(R.id.btn_registstage_back).performClick();
        assertTrue(stage.isFinishing());
    }

    @Test
    public void passwordResetWithTheTextedCodeSetsTheNewPassword() throws Exception {
        String phone = logIn("高一");
        // The account field is given focus before the code button is tapped.
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        EditText account = (EditText) reset.findViewById(R.id.et_resetpwd_un);
        account.setText(phone);
        shadowOf(reset).setCurrentFocus(account);
        // textedCode taps the code button and returns the six digits that the server printed for
        // this phone.
        String code = textedCode(phone, () -> reset.findViewById(R.id.btn_resetpwd_code).performClick());
        // resetInfo holds the server's answer to the code request.
        Jobs.waitUntil(() -> reset.resetInfo != null);

        ((EditText) reset.findViewById(R.id.et_resetpwd_newpwd)).setText("newsecret");
        ((EditText) reset.findViewById(R.id.et_resetpwd_surepwd)).setText("newsecret");
        ((EditText) reset.findViewById(R.id.et_resetpwd_code)).setText(code);
        // The new password is typed twice, along with the texted code.
        reset.findViewById(R.id.btn_resetpwd_submit).performClick();
        Jobs.waitUntil(() -> reset.isFinishing());
        assertEquals("修改密码成功！", toast());
        // The new password then works on a direct server login, hashed with md5.
        JSONObject login = post("http://app1.studyapp.example/User/Login/", "un", phone, "pwd", CommonUtils.md5("newsecret"));
        assertEquals("true", login.getString("Status"));
    }

    @Test
    public void passwordResetRefusesUnknownAccountsAndWrongCodes() throws Exception {
        String phone = logIn("高一");
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        EditText account = (EditText) reset.findViewById(R.id.et_resetpwd_un);
        shadowOf(reset).setCurrentFocus(account);
        // A well-formed number with no account behind it.
        account.setText("13000000000");
        reset.findViewById(R.id.btn_resetpwd_code).performClick();
        Jobs.waitUntil(() -> "该账号不存在".equals(toast()));

        account.setText(phone);
        // With a real account the code is sent, but the test types a wrong one and the screen
        // stays open.
        reset.findViewById(R.id.btn_resetpwd_code).performClick();
        Jobs.waitUntil(() -> reset.resetInfo != null);
        ((EditText) reset.findViewById(R.id.et_resetpwd_newpwd)).setText("newsecret");
        ((EditText) reset.findViewById(R.id.et_resetpwd_surepwd)).setText("newsecret");
        ((EditText) reset.findViewById(R.id.et_resetpwd_code)).setText("000000x");
        reset.findViewById(R.id.btn_resetpwd_submit).performClick();
        Jobs.waitUntil(() -> "失败，请重试！".equals(toast()));
        assertFalse(reset.isFinishing());
    }

    /** Runs the action and reads the code the server printed in place of a text message to this phone. */
    private static String textedCode(String phone, Runnable action) throws Exception {
        // System.out is shared by the whole JVM, so whatever prints there in this process, the
        // server included, is caught.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Every byte goes both to the real console and to the buffer, so no output is lost.
        // Autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                printed.write(b);
            }
        }, true));
        try {
            action.run();
            // The phone is all digits, so it needs no quoting in the pattern.
            Pattern pattern = Pattern.compile("code for " + phone + ": (\\d{6})");
            Jobs.waitUntil(() -> pattern.matcher(printed.toString("UTF-8")).find());
            // The wait's matcher is not kept, so the buffer is matched again to read the group. If
            // several codes were printed for the phone, find returns the first one.
            Matcher m = pattern.matcher(printed.toString("UTF-8"));
            m.find();
            return m.group(1);
        } finally {
            // Restored in finally, so a failed wait doesn't leave System.out redirected for later
            // tests.
            System.setOut(console);
        }
    }
}
