/*
 * Exercises the profile hub and the detail screen's edit flows against a local server, checking
 * both the screen text after return and the server's stored user record. Each edit test logs in a
 * fresh account, builds the detail screen, and opens an edit screen with open, which records the
 * for-result intent in started. It then submits and calls back to deliver that result, so back
 * must follow the open it pairs with. The grade tests also register and log in the study module.
 * The avatar tests stand in for gallery and camera apps with resolve entries and JPEG files
 * written to disk.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelia.quyixian.activity.LoginCallback;
import com.cylelia.quyixian.activity.QExainMainPannel;
import com.cylelia.quyixian.activity.QExianLogin;
import com.cylelia.quyixian.activity.QExianRegister;
import com.cylelia.quyixian.activity.RegisterCallback;
import com.cylelia.quyixian.fragment.MyBookFragment;
import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.net.RequestManager;
import com.obtezo.zuoyeshenqi.afanti_1.Jobs;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.RedPointManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile hub, the profile edits shown on the detail screen, and the avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Password value every test account is created with; changeGrade also registers the study
     * account with it.
     */
    private static final String MD5 = "e10adc3949ba59abbe56e057f20f883e";
    /**
     * Seeded from the clock so phone numbers differ between runs; incrementAndGet keeps them
     * unique within one JVM. For example, a seed of 1234567 gives the first number "137" +
     * "01234568".
     */
    private static final AtomicInteger numbers = new AtomicInteger((int) (System.currentTimeMillis() % 10000000));

    private LocalServer server;
    /**
     * Set by open and read by back, so each back returns the result of the last screen opened.
     */
    private ShadowActivity.IntentForResult started;

    @Before
    public void setUp() throws Exception {
        server = Jobs.server();
    }

    private static String phone() {
        return "137" + String.format("%08d", numbers.incrementAndGet());
    }

    /** A new account of the given type, logged in the way the login screen does it (LoginMessageHandler). */
    private JSONObject login(String phone, int userType) throws Exception {
        // Reuses a server account already holding this phone; the user type and empty invite code
        // are applied only when the account is created here.
        return Jobs.logIn(server.users.containsKey(phone) ? server.users.get(phone) : server.addUser(phone, MD5).put("user_type", userType).put("used_invite_code", ""));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row of the detail screen and starts the edit screen it asks a result of. */
    private <T extends Activity> T open(Activity from, int rowId, int requestCode, Class<T> type) {
        from.findViewById(rowId).performClick();
        // Fails the test unless the row started the expected screen with the expected request
        // code.
        started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands the finished edit screen's result back to the screen that started it. */
    private void back(Activity to, Activity from) throws Exception {
        // Submitting may wait on a server reply, so the result is delivered only once the edit
        // screen is finishing.
        Jobs.waitUntil(from::isFinishing);
        // Replays the recorded request intent with the edit screen's result code and data, as the
        // platform would on return.
        shadowOf(to).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static void clickRow(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row from the adapter with no recycled view, so rows are found even if
            // the list has not laid them out.
            View row = list.getAdapter().getView(i, null, list);
            // Rows without the type text view are skipped; the row position is also passed as its
            // id.
            if (row.findViewById(R.id.tvChangePersonalityDetailType) != null
                    && label.equals(((TextView) row.findViewById(R.id.tvChangePersonalityDetailType)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void profileHubShowsCountsAndRedPointAndOpensItsRows() throws Exception {
        String mine = phone();
        // The account whose hub is shown; it is created first so a second account can follow it
        // before it logs in.
        JSONObject me = server.addUser(mine, MD5).put("user_type", 0).put("used_invite_code", "");
        login(phone(), 0);
        // Logged in as the second account, this changes its attention status toward "me"; the fan
        // count of 1 asserted on the hub depends on it.
        ConnectionManager.getInstance().changeAttentionStatus(me.getInt("user_id"), 0);
        login(mine, 0);

        // Menu row 0 of the home screen's menu is the one that opens the profile hub.
        Intent intent = Jobs.menuRow(Robolectric.buildActivity(MainActivity.class).setup().get(), 0);
        assertEquals(PersonalityActivity.class.getName(), intent.getComponent().getClassName());
        PersonalityActivity hub = Robolectric.buildActivity(PersonalityActivity.class, intent).setup().get();
        // Counts load from the server after the hub appears, so the test waits for the fan count
        // before reading the rest.
        Jobs.waitUntil(() -> text(hub, R.id.tvPersonalityFansNum).equals("1"));
        assertEquals("0", text(hub, R.id.tvPersonalityFollowsNum));
        assertEquals("20", text(hub, R.id.tvPersonalityAccountBalance));
        assertEquals(me.getString("user_name"), text(hub, R.id.tvPersonalityUserName));

        // a finished novice task (AppMessageManager.processTaskCompleted) lights the task row's point
        RedPointManager.getInstance().getNode("LITTLE_POINT_TASK_NOVICE").setPersisted(false);
        // Runs pending main-thread work so the red point change reaches the hub's view before it
        // is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.vPersonalityTaskRedPoint).getVisibility());
        hub.findViewById(R.id.llPersonalityTask).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(UserTaskActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // Opening the task screen clears the task row's point.
        assertEquals(View.GONE, hub.findViewById(R.id.vPersonalityTaskRedPoint).getVisibility());

        hub.findViewById(R.id.llPersonalityDetail).performClick();
        assertEquals(PersonalityDetailActibity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.llPersonalityFriends).performClick();
        Intent friends = shadowOf(hub).getNextStartedActivity();
        assertEquals(ViewFriendsActivity.class.getName(), friends.getComponent().getClassName());
        // Without a USER extra, the friends screen is opened for the logged-in account itself.
        assertFalse(friends.hasExtra("USER"));
        hub.findViewById(R.id.llPersonalityInvite).performClick();
        assertEquals(InviteFriendActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userNameChangeShowsOnReturn() throws Exception {
        JSONObject me = login(phone(), 0);
        PersonalityDetailActibity detail = Robolectric.buildActivity(PersonalityDetailActibity.class).setup().get();
        ChangeUserNameActivity edit = open(detail, R.id.personalityDetailChangeUsername, 26417, ChangeUserNameActivity.class);
        String name = "小明" + me.getInt("user_id");
        // The padding spaces check that the name is stored and shown trimmed.
        edit.nameInput.setText(" " + name + " ");
        edit.findViewById(R.id.btnChangeUserNameSubmit).performClick();
        back(detail, edit);
        assertEquals(name, text(detail, R.id.tvPersonalityDetailUsername));
        assertEquals(name, me.getString("user_name"));
    }

    @Test
    public void realNameChangeShowsOnReturn() throws Exception {
        JSONObject me = login(phone(), 16);
        PersonalityDetailActibity detail = Robolectric.buildActivity(PersonalityDetailActibity.class).setup().get();
        // A new account has no real name, so the detail screen shows its "not set" text.
        assertEquals("未设置", text(detail, R.id.tvPersonalityDetailRealName));
        ChangeRealNameActivity edit = open(detail, R.id.personalityDetailChangeRealName, 20133, ChangeRealNameActivity.class);
        edit.nameInput.setText("王小明");
        edit.findViewById(R.id.btnChangeRealNameSubmit).performClick();
        back(detail, edit);
        assertEquals("王小明", text(detail, R.id.tvPersonalityDetailRealName));
        assertEquals("王小明", me.getString("real_name"));
    }

    @Test
    public void qqChangeShowsOnReturn() throws Exception {
        JSONObject me = login(phone(), 0);
        PersonalityDetailActibity detail = Robolectric.buildActivity(PersonalityDetailActibity.class).setup().get();
        ChangeUserQQActivity edit = open(detail, R.id.personalityDetailChangeUserQQ, 26421, ChangeUserQQActivity.class);
        edit.qqInput.setText("12345678");
        edit.findViewById(R.id.btnChangeUserQQSubmit).performClick();
        back(detail, edit);
        assertEquals("12345678", text(detail, R.id.tvPersonalityDetailUserQQ));
        assertEquals("12345678", me.getString("qq"));
    }

    @Test
    public void sexChangeShowsOnReturn() throws Exception {
        JSONObject me = login(phone(), 0);
        PersonalityDetailActibity detail = Robolectric.buildActivity(PersonalityDetailActibity.class).setup().get();
        ChangeUserSexualActivity edit = open(detail, R.id.personalityDetailChangeSexual, 26418, ChangeUserSexualActivity.class);
        clickRow((ListView) edit.findViewById(R.id.lvChangeUserSexual), "女");
        back(detail, edit);
        assertEquals("女", text(detail, R.id.tvPersonalityDetailSexual));
        assertEquals("女", me.getString("gender"));
    }

    @Test
    public void birthdayChangeBringsAgeAndConstellation() throws Exception {
        JSONObject me = login(phone(), 0);
        PersonalityDetailActibity detail = Robolectric.buildActivity(PersonalityDetailActibity.class).setup().get();
        ChangeBirthdayActivity edit = open(detail, R.id.personalityDetailChangeUserBirthday, 26419, ChangeBirthdayActivity.class);
        ((DatePicker) edit.findViewById(R.id.dpChooseBirthday)).updateDate(2005, Calendar.MARCH, 7);
        edit.findViewById(R.id.btnChangeBirthdaySubmit).performClick();
        back(detail, edit);
        assertEquals("2005-03-07", text(detail, R.id.tvPersonalityDetailBirthday));
        assertEquals("双鱼座", text(detail, R.id.tvPersonalityDetailStarSign));
        Calendar today = Calendar.getInstance();
        // Subtracts one year when today is still before the seventh of March. For example, in year
        // Y the sixth of March gives Y−2006, and the seventh onward gives Y−2005.
        int age = today.get(Calendar.YEAR) - 2005 - (today.get(Calendar.MONTH) < Calendar.MARCH
                || today.get(Calendar.MONTH) == Calendar.MARCH && today.get(Calendar.DATE) < 7 ? 1 : 0);
        assertEquals("" + age, UserInfo.getInstance().getAge());
        // The server stores the birth date without separators.
        assertEquals("20050307", me.getString("birth_date"));
    }

    /** Logs this account in to the app and its study module (a junior stage), then changes its grade on the detail screen. */
    private PersonalityDetailActibity changeGrade(String phone, String grade) throws Exception {
        PersonalityDetailActibity detail = Robolectric.buildActivity(PersonalityDetailActibity.class).setup().get();
        // the study module's RequestManager keeps the preferences of the JVM's first Application, while each
        // Robolectric test has an Application of its own: point it at this test's
        Field preferences = RequestManager.class.getDeclaredField("prefs");
        preferences.setAccessible(true);
        preferences.set(RequestManager.getInstance(), RuntimeEnvironment.getApplication().getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE));
        // the study module's account, made at sign-up (PasswordSettingHandler) and logged in with the app
        boolean[] study = new boolean[2];
        // A failed sign-up leaves the flag false, so the wait below does not succeed; the same
        // holds for the login.
        new QExianRegister(phone, MD5, "七年级", new RegisterCallback() {
            public void onRegisterSuccess() {
                study[0] = true;
            }

            public void onRegisterFailure() {
            }
        });
        Jobs.waitUntil(() -> study[0]);
        new QExianLogin(detail, new LoginCallback() {
            public void onLoginSuccess() {
                study[1] = true;
            }

            public void onLoginFailure() {
            }
        }, false);
        Jobs.waitUntil(() -> study[1]);
        // Checks the study module's grade value before the change, so the later wait for 2 shows a
        // real switch.
        assertEquals(1, AppConfig.grade);

        ChangeGradeActivity edit = open(detail, R.id.personalityDetailChangeGrade, 26420, ChangeGradeActivity.class);
        // Grade rows are matched by their label text.
        clickRow(edit.gradeList, grade);
        back(detail, edit);
        return detail;
    }

    @Test
    public void gradeChangeShowsOnReturnAndSwitchesTheStudyStage() throws Exception {
        String phone = phone();
        JSONObject me = login(phone, 0);
        PersonalityDetailActibity detail = changeGrade(phone, "高二");
        assertEquals("高二", text(detail, R.id.tvPersonalityDetailGrade));
        assertEquals("高二", me.getString("grade"));
        // The study stage switches asynchronously after the grade change returns, so the test
        // waits for it.
        Jobs.waitUntil(() -> AppConfig.grade == 2);
        assertEquals("https://app1.gradeservice.example/sec/", AppConfig.baseUrl);
    }

    @Test
    public void afterAGradeChangeTheStudyShelfLoadsOverHttps() throws Exception {
        String phone = phone();
        login(phone, 0);
        changeGrade(phone, "高二");
        Jobs.waitUntil(() -> AppConfig.baseUrl.startsWith("https://"));
        // Saves the question list that the study shelf opened below reads.
        Jobs.saveQuestions("9001,");

        // Menu row 3 opens the study module's main panel.
        Intent menu = Jobs.menuRow(Robolectric.buildActivity(MainActivity.class).setup().get(), 3);
        QExainMainPannel panel = Robolectric.buildActivity(QExainMainPannel.class, menu).setup().get();
        panel.findViewById(R.id.btQexianNote).performClick();
        MyBookFragment shelf = Robolectric.buildActivity(MyBookFragment.class, shadowOf(panel).getNextStartedActivity()).setup().get();
        // The adapter is set only once the shelf has loaded its books, so the first book is read
        // after the wait.
        Jobs.waitUntil(() -> shelf.groupAdapter != null);
        assertEquals("数学必修一课时作业·人教A版", shelf.groupBooks.get(0).get(0).getBookName());
    }

    @Test
    public void avatarFromTheAlbumIsCroppedAndUploaded() throws Exception {
        JSONObject me = login(phone(), 0);
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Without a resolve entry for the pick intent, the package manager reports no app able to
        // handle it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, resolveInfo("gallery"));
        PersonalityDetailActibity detail = Robolectric.buildActivity(PersonalityDetailActibity.class).setup().get();

        detail.findViewById(R.id.ivbPersonalityDetailAvator).performClick();
        Dialog sources = ShadowDialog.getLatestDialog();
        sources.findViewById(R.id.general_dialog_album).performClick();
        started = shadowOf(detail).getNextStartedActivityForResult();
        // The album request uses request code 10; the camera test below expects 12.
        assertEquals(10, started.requestCode);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        writePicture(picture);
        // Returns the written file's Uri as the picked image, as a gallery app would.
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        started = shadowOf(detail).getNextStartedActivityForResult();
        // After a picture arrives, the detail screen starts the crop screen for a result.
        assertEquals(26385, started.requestCode);
        ProcessUserPhotoActivity crop = Robolectric.buildActivity(ProcessUserPhotoActivity.class, started.intent).setup().get();
        crop.findViewById(R.id.btnProcessUserPhotoConfirm).performClick();
        back(detail, crop);
        // The crop screen's result names a compressed file, which must hold data.
        assertTrue(new File(shadowOf(crop).getResultIntent().getStringExtra("COMPRESSED_PATH")).length() > 0);

        // The upload finishes after the crop returns, so the test first waits for the server to
        // store a photo address.
        Jobs.waitUntil(() -> me.getString("user_photo_url").length() > 0);
        // It then waits for the app's user record to take that same address.
        Jobs.waitUntil(() -> me.getString("user_photo_url").equals(UserInfo.getInstance().iconURL));
    }

    @Test
    public void avatarFromTheCameraGoesToTheCrop() throws Exception {
        login(phone(), 0);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), resolveInfo("camera"));
        PersonalityDetailActibity detail = Robolectric.buildActivity(PersonalityDetailActibity.class).setup().get();

        detail.findViewById(R.id.ivbPersonalityDetailAvator).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.general_dialog_camera).performClick();
        started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(12, started.requestCode);
        // The camera app is not run, so the test writes the picture to the output path the detail
        // screen asked for.
        File photo = new File(((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        writePicture(photo);
        // A camera result carries no data, because the picture goes to the output file.
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, null);

        Intent crop = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(ProcessUserPhotoActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen receives the camera file's path in its PATH extra.
        assertEquals(photo.getPath(), crop.getStringExtra("PATH"));
    }

    @Test
    public void refusedEditsStayOnTheirScreens() throws Exception {
        String taken = "占用" + phone();
        // Gives a second account the name that the first edit below tries to take.
        server.addUser(phone(), MD5).put("user_name", taken);
        login(phone(), 0);
        PersonalityDetailActibity detail = Robolectric.buildActivity(PersonalityDetailActibity.class).setup().get();

        ChangeUserNameActivity name = open(detail, R.id.personalityDetailChangeUsername, 26417, ChangeUserNameActivity.class);
        name.nameInput.setText(taken);
        name.findViewById(R.id.btnChangeUserNameSubmit).performClick();
        // The submit button is enabled again once the refused request has come back.
        Jobs.waitUntil(() -> name.findViewById(R.id.btnChangeUserNameSubmit).isEnabled());
        assertEquals("该用户名已存在", ShadowToast.getTextOfLatestToast());
        // A refused edit keeps its screen open.
        assertFalse(name.isFinishing());

        ChangeUserQQActivity qq = open(detail, R.id.personalityDetailChangeUserQQ, 26421, ChangeUserQQActivity.class);
        qq.qqInput.setText("12ab");
        qq.findViewById(R.id.btnChangeUserQQSubmit).performClick();
        Jobs.waitUntil(() -> "设置QQ号失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(qq.isFinishing());

        ChangeBirthdayActivity birthday = open(detail, R.id.personalityDetailChangeUserBirthday, 26419, ChangeBirthdayActivity.class);
        ((DatePicker) birthday.findViewById(R.id.dpChooseBirthday)).updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        birthday.findViewById(R.id.btnChangeBirthdaySubmit).performClick();
        Jobs.waitUntil(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(birthday.isFinishing());

        // picking the grade already set closes the list without a request
        UserInfo.getInstance().setGrade("高一");
        ChangeGradeActivity grade = open(detail, R.id.personalityDetailChangeGrade, 26420, ChangeGradeActivity.class);
        clickRow(grade.gradeList, "高一");
        // The screen finishes at once, with a cancelled result rather than a new grade.
        assertTrue(grade.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(grade).getResultCode());
    }

    private static ResolveInfo resolveInfo(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // Fake package and activity names only need to let the intents resolve; no activity is
        // started from them.
        info.activityInfo.packageName = "com.example." + name;
        info.activityInfo.name = "com.example." + name + ".Main";
        return info;
    }

    private static void writePicture(File file) throws Exception {
        // The camera output path may point into a directory that does not exist yet.
        file.getParentFile().mkdirs();
        // A 300 by 200 bitmap filled with one colour and saved as a JPEG at quality 90 gives the
        // crop screen a decodable picture.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
