/*
 * Exercises the module's notebook screens under Robolectric against the local server from Jobs.
 * Each test gets a new module process and a new module account, made through QExianRegister and
 * logged in through QExianLogin, as the host's registration and login leave them. Questions reach
 * the notebook through save, which posts to SaveAdd directly. openBook, openFirstQuestion,
 * fromThePanel and openPoints then open the screens under test the way other screens do, and tests
 * wait through Jobs.waitUntil on activity fields, toasts, dialogs or files in external storage.
 * AppConfig's static token is shared, and several tests set it to expired to check the re-login
 * toast.
 */
package com.cylelia.quyixian.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylelia.quyixian.fragment.MyBookFragment;
import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.net.JsonRequest;
import com.cylelia.quyixian.net.RequestQueueHolder;
import com.obtezo.zuoyeshenqi.afanti_1.Jobs;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.SubmitQuestionActivity;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The study module's notebook: a book's saved questions, their answers, memos, variant training and knowledge points. */
@RunWith(RobolectricTestRunner.class)
public class StudyNotesJobsTest {

    /**
     * A counter added into the phone digits, so two setups within the same microsecond still
     * differ.
     */
    private static int accounts = 0;
    /**
     * Both fields are set anew before each test: the application context, and the phone of that
     * test's account, which also names its download folder.
     */
    private Context app;
    private String phone;

    @Before
    public void logIn() throws Exception {
        // The local server comes first, then a new module process.
        Jobs.server();
        app = RuntimeEnvironment.getApplication();
        Jobs.newStudyModuleProcess();
        // The last four digits come from the clock in microseconds plus the bumped counter, mod
        // 10000. For example, 5123456789 plus 1 is 5123456790, which leaves 6790, so the phone is
        // 13800166790. Only ten thousand such phones exist, so a number can come up again in a
        // later run.
        phone = "1380016" + String.format("%04d", (System.nanoTime() / 1000 + ++accounts) % 10000);
        // as the host's registration and login leave them: the module's account, the preferences; then its login
        final QExianRegister register = new QExianRegister(phone, "e14fcd72fc01736928c70c08a0328de5", "高一");
        // Waits on the register object's own registered flag.
        Jobs.waitUntil(() -> register.registered);
        // The phone and password hash go into the same preference keys the host uses. commit
        // writes them before the login below starts.
        app.getSharedPreferences("FIRST_PREFERENCES_2_0_0", 0).edit().putString("TELEPHONE_NUMBER", phone)
                .putString("PASSWORD", "e14fcd72fc01736928c70c08a0328de5").commit();
        // AppConfig is static, so a token left by an earlier test would satisfy the wait below at
        // once. Clearing it makes the wait see this login.
        AppConfig.token = "";
        // Constructing QExianLogin is all that starts the module login.
        new QExianLogin(app);
        Jobs.waitUntil(() -> !AppConfig.token.isEmpty());
    }

    /** Adds questions to the notebook as ChooseQuestionActivity does. */
    private void save(String ids) throws Exception {
        // The reply arrives in the listener, so it is carried out through an AtomicReference that
        // the waiting lambda reads.
        final AtomicReference<JSONObject> reply = new AtomicReference<JSONObject>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("ids", ids);
        params.put("token", AppConfig.token);
        // Posts the ids and token to SaveAdd on the module's base URL.
        RequestQueueHolder.queue.add(new JsonRequest(AppConfig.baseUrl + "SaveAdd/", reply::set, null, params));
        Jobs.waitUntil(() -> reply.get() != null);
        // The reply's Status field is the string true on success.
        assertEquals("true", reply.get().getString("Status"));
    }

    /** The notebook of book 501 as the book shelf opens it (ChildClickHandler). */
    private ArrangeActivity openBook() throws Exception {
        // bid is an int extra and flag the string true, the form in which the shelf opens the
        // notebook.
        Intent intent = new Intent(app, ArrangeActivity.class).putExtra("bid", 501).putExtra("flag", "true");
        return Robolectric.buildActivity(ArrangeActivity.class, intent).setup().get();
    }

    /**
     * Joins the ids in list order with commas and no trailing comma. An empty list gives an empty
     * string.
     */
    private static String questionIds(ArrangeActivity arrange) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < arrange.questions.size(); i++) {
            ids.append(arrange.questions.get(i).getQuestionID()).append(i < arrange.questions.size() - 1 ? "," : "");
        }
        return ids.toString();
    }

    @Test
    public void listsTheSavedQuestionsOfABookByTimeAndByPage() throws Exception {
        // Two saves, so the three questions arrive in two batches, with 9003 and 9004 before 9001.
        save("9003,9004,");
        save("9001,");
        final ArrangeActivity arrange = openBook();
        // The first list shows 9003,9004,9001. The time and page buttons each regroup the same
        // three questions into the orders asserted below.
        Jobs.waitUntil(() -> arrange.listView.getAdapter() != null && arrange.questions.size() == 3);
        assertEquals("9003,9004,9001", questionIds(arrange));
        assertEquals("总数：3", arrange.totalPageView.getText().toString());

        arrange.timeGroupButton.performClick();
        Jobs.waitUntil(() -> arrange.questions.size() == 3);
        assertEquals("9001,9004,9003", questionIds(arrange));

        arrange.pageGroupButton.performClick();
        Jobs.waitUntil(() -> arrange.questions.size() == 3);
        assertEquals("9001,9003,9004", questionIds(arrange));
    }

    @Test
    public void deletesAQuestionOnLongPress() throws Exception {
        save("9001,9002,");
        final ArrangeActivity arrange = openBook();
        Jobs.waitUntil(() -> arrange.questions.size() == 2);
        // The long-press listener is called directly with a null view, at position 0, which holds
        // 9001.
        arrange.listView.getOnItemLongClickListener().onItemLongClick(arrange.listView, null, 0, 0);
        // The delete dialog is the latest one shown.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_delete).performClick();
        // Waits for both the shorter list and the dialog closing.
        Jobs.waitUntil(() -> arrange.questions.size() == 1 && !dialog.isShowing());
        assertEquals("9002", questionIds(arrange));

        // A fresh notebook reads from the server again, so the deletion is checked as stored and
        // not just as shown on screen.
        final ArrangeActivity again = openBook();
        Jobs.waitUntil(() -> again.listView.getAdapter() != null && again.questions.size() == 1);
        assertEquals("9002", questionIds(again));
    }

    @Test
    public void downloadsABookIntoTheDownloadList() throws Exception {
        // Downloads write to external storage, so it is marked as mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        save("9001,9004,");
        final ArrangeActivity arrange = openBook();
        Jobs.waitUntil(() -> arrange.questions.size() == 2);
        arrange.downloadButton.performClick();
        // Of the two download choices, this picks btn_dialog_download_no_part.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_download_no_part).performClick();
        final File folder = new File(Environment.getExternalStorageDirectory(), "studyapp/file/" + phone);
        // Exactly one non-empty file in the account's folder ends the wait.
        Jobs.waitUntil(() -> folder.listFiles() != null && folder.listFiles().length == 1 && folder.listFiles()[0].length() > 0);
        String document = new String(java.nio.file.Files.readAllBytes(folder.listFiles()[0].toPath()), "UTF-8");
        // The document itself is the failure message, so a failed check shows what was written.
        assertTrue(document, document.contains("A∩B") && document.contains("{x|x≠0}") && document.contains("分母不能为0"));

        // The same file then appears in the download list as finished.
        DownLoadListActivity list = Robolectric.buildActivity(DownLoadListActivity.class).setup().get();
        ListView files = (ListView) list.findViewById(R.id.download_list);
        assertEquals(1, files.getAdapter().getCount());
        View row = files.getAdapter().getView(0, null, files);
        assertEquals(folder.listFiles()[0].getName(), ((TextView) row.findViewById(R.id.tv_download_list_item_title)).getText().toString());
        assertEquals("下载完成！", ((TextView) row.findViewById(R.id.tv_download_list_item_state)).getText().toString());
    }

    @Test
    public void addOrArrangeLeadsToAddingAndToTheNotebook() throws Exception {
        // The screen's title comes from bookname in the MobileIm preferences, so it is set before
        // the screen opens.
        app.getSharedPreferences("MobileIm", 0).edit().putString("bookname", "数学必修一课时作业·人教A版").commit();
        Intent intent = new Intent(app, AddOrArrangeActivity.class).putExtra("bid", 501).putExtra("flag", "true");
        AddOrArrangeActivity choose = Robolectric.buildActivity(AddOrArrangeActivity.class, intent).setup().get();
        assertEquals("数学必修一课时作业·人教A版",
                ((TextView) choose.findViewById(R.id.tv_addorarrange_title)).getText().toString());
        // Add passes on both bid and the flag string. Arrange is checked only for bid.
        choose.addButton.performClick();
        Intent add = shadowOf(choose).getNextStartedActivity();
        assertEquals(ChoosePageActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(501, add.getIntExtra("bid", 0));
        assertEquals("true", add.getStringExtra("flag"));
        choose.arrangeButton.performClick();
        Intent arrange = shadowOf(choose).getNextStartedActivity();
        assertEquals(ArrangeActivity.class.getName(), arrange.getComponent().getClassName());
        assertEquals(501, arrange.getIntExtra("bid", 0));
    }

    @Test
    public void aBookWithNothingSavedShowsNoDataAndHasNothingToDownload() throws Exception {
        final ArrangeActivity arrange = openBook();
        // With nothing saved, the no-data view shows and the total reads 0.
        Jobs.waitUntil(() -> arrange.noDataView.getVisibility() == View.VISIBLE);
        assertEquals("总数：0", arrange.totalPageView.getText().toString());
        arrange.downloadButton.performClick();
        // Even the partial download reports that there is nothing to download.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_download_part).performClick();
        Jobs.waitUntil(() -> "没有可下载的错题".equals(ShadowToast.getTextOfLatestToast()));

        // With an expired token, the book's own request is refused and asks for a new login.
        AppConfig.token = "expired";
        openBook();
        Jobs.waitUntil(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The first question of book 501 as the notebook opens it (ArrangeItemClickListener). */
    private ArrangeDetailActivity openFirstQuestion() throws Exception {
        // Needs at least one saved question, or the wait below can never succeed.
        final ArrangeActivity arrange = openBook();
        Jobs.waitUntil(() -> arrange.listView.getAdapter() != null && arrange.questions.size() > 0);
        // A row view is built from the adapter for the click at position 0.
        arrange.listView.performItemClick(arrange.listView.getAdapter().getView(0, null, arrange.listView), 0, 0);
        Intent detail = shadowOf(arrange).getNextStartedActivity();
        assertEquals(ArrangeDetailActivity.class.getName(), detail.getComponent().getClassName());
        final ArrangeDetailActivity activity = Robolectric.buildActivity(ArrangeDetailActivity.class, detail).setup().get();
        // The detail screen counts as ready once its question WebView has loaded data.
        Jobs.waitUntil(() -> shadowOf(activity.questionView).getLastLoadDataWithBaseURL() != null);
        return activity;
    }

    @Test
    public void showsAQuestionAndItsAnswer() throws Exception {
        save("9002,");
        final ArrangeDetailActivity detail = openFirstQuestion();
        assertTrue(shadowOf(detail.questionView).getLastLoadDataWithBaseURL().data.contains("f(x)=x<sup>2</sup>-2x"));
        // The answer part stays hidden until its bar is tapped. The answer and analysis WebViews
        // then hold their HTML.
        detail.orderAnswerLayout.performClick();
        Jobs.waitUntil(() -> detail.answerLayout.getVisibility() == View.VISIBLE);
        assertEquals("-1", shadowOf(detail.answerWebView).getLastLoadDataWithBaseURL().data);
        assertTrue(shadowOf(detail.analysisWebView).getLastLoadDataWithBaseURL().data.contains("x=1时取最小值-1"));
    }

    @Test
    public void keepsAMemoOfAQuestion() throws Exception {
        save("9001,");
        final ArrangeDetailActivity detail = openFirstQuestion();
        // Tapping the memo bar opens the memo form in place, at once.
        detail.remarkClickLayout.performClick();
        assertEquals(View.VISIBLE, detail.remarkLayout.getVisibility());
        detail.remarkEdit.setText("交集只取公共元素");
        // After the memo is stored, the confirming toast shows and the form closes again.
        detail.remarkSureButton.performClick();
        Jobs.waitUntil(() -> "已备注！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, detail.remarkLayout.getVisibility());

        // RemarkActivity finds the memo by the notebook entry's id, not by the question id.
        Intent intent = new Intent(app, RemarkActivity.class).putExtra("remarkid", detail.arrangeInfo.getID());
        final RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, intent).setup().get();
        Jobs.waitUntil(() -> "交集只取公共元素".equals(remark.remarkEdit.getText().toString()));
        remark.remarkEdit.setText("A∩B={2,3}");
        // Reset so that the wait below can't be met by the toast of the first memo.
        ShadowToast.reset();
        remark.findViewById(R.id.ivQexianBarImg).performClick();
        Jobs.waitUntil(() -> "已备注！".equals(ShadowToast.getTextOfLatestToast()));
        // A third screen reads the memo back, showing that the edit was stored.
        final RemarkActivity again = Robolectric.buildActivity(RemarkActivity.class, intent).setup().get();
        Jobs.waitUntil(() -> "A∩B={2,3}".equals(again.remarkEdit.getText().toString()));
    }

    @Test
    public void variantTrainingShowsARelatedQuestion() throws Exception {
        save("9002,");
        ArrangeDetailActivity detail = openFirstQuestion();
        // The variant screen gets the question id as the int extra qid.
        detail.changeTrainLayout.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChangeTrainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(9002, intent.getIntExtra("qid", 0));
        final ChangeTrainActivity train = Robolectric.buildActivity(ChangeTrainActivity.class, intent).setup().get();
        Jobs.waitUntil(() -> shadowOf(train.questionView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(train.questionView).getLastLoadDataWithBaseURL().data.contains("f(x)=x<sup>2</sup>+4x+1"));
    }

    /** What the device's browser engine does for capturePicture: the page drawn into a picture. */
    @Implements(WebView.class)
    public static class ShadowRenderingWebView extends ShadowWebView {
        /**
         * Draws the last loaded HTML as plain text onto a 480 by 320 picture, so the screen has a
         * picture with content to save. getLastLoadDataWithBaseURL needs a load to have happened
         * first, which openFirstQuestion waits for.
         */
        @Implementation
        protected Picture capturePicture() {
            Picture picture = new Picture();
            Canvas canvas = picture.beginRecording(480, 320);
            canvas.drawText(getLastLoadDataWithBaseURL().data, 10, 20, new Paint());
            picture.endRecording();
            return picture;
        }
    }

    @Test
    @Config(shadows = ShadowRenderingWebView.class)
    public void capturesAQuestionToAskTheSquare() throws Exception {
        // Needs both mounted storage and the shadow above. The bar tap turns the question into an
        // image file and passes its path as IMAGE_URL.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        save("9004,");
        ArrangeDetailActivity detail = openFirstQuestion();
        detail.findViewById(R.id.ivQexianBarImg).performClick();
        Intent ask = shadowOf(detail).getNextStartedActivity();
        assertEquals(SubmitQuestionActivity.class.getName(), ask.getComponent().getClassName());
        assertTrue(ask.getBooleanExtra("DIRECT_SUBMIT", false));
        // A non-empty file at that path shows that the picture was written.
        assertTrue(new File(ask.getStringExtra("IMAGE_URL")).length() > 0);
    }

    @Test
    public void aMissingQuestionHasNoMemoNorVariantAndAnEmptyMemoIsRefused() throws Exception {
        // 999999 is an id that no saved entry has. The memo screen reports that, and it still
        // refuses an empty memo at once.
        Intent intent = new Intent(app, RemarkActivity.class).putExtra("remarkid", 999999);
        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, intent).setup().get();
        Jobs.waitUntil(() -> "该错题不存在".equals(ShadowToast.getTextOfLatestToast()));
        remark.findViewById(R.id.ivQexianBarImg).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        // The variant screen reports that there is no related question for the same missing id.
        Intent train = new Intent(app, ChangeTrainActivity.class).putExtra("qid", 999999);
        Robolectric.buildActivity(ChangeTrainActivity.class, train).setup();
        Jobs.waitUntil(() -> "没有相关变式训练".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps a button of the study panel (as the home menu's 我的错题 opens it for a logged-in user); opens the screen it started. */
    private <T extends Activity> T fromThePanel(int button, Class<T> type) {
        // Marks the host as logged in, since a guest's tap on the panel leads to registration
        // instead.
        LeshangxueApplication.getInstance().setLoginState(AccountState.ACCOUNT_LOGIN_SUCCESS_S);
        // Opened with FLAG_ACTIVITY_CLEAR_TOP, like the home menu's entry.
        Intent menu = new Intent(app, QExainMainPannel.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        QExainMainPannel panel = Robolectric.buildActivity(QExainMainPannel.class, menu).setup().get();
        panel.findViewById(button).performClick();
        Intent next = shadowOf(panel).getNextStartedActivity();
        // Checks that the button started the expected screen before building that screen.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** ExamDetailActivity as the book shelf opens it: a tap on the subject's group. */
    private ExamDetailActivity openPoints(String subject) throws Exception {
        // Points start from the shelf: the panel's notebook button opens MyBookFragment, and this
        // waits until its groupTitles hold the subject.
        MyBookFragment shelf = fromThePanel(R.id.btQexianNote, MyBookFragment.class);
        Jobs.waitUntil(() -> shelf.groupTitles.contains(subject));
        ExpandableListView list = (ExpandableListView) shelf.findViewById(R.id.expandable_list_view);
        // The group index in groupTitles is packed and then turned into the list's flat position,
        // which performItemClick takes along with a null view.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(shelf.groupTitles.indexOf(subject)));
        list.performItemClick(null, position, 0);
        // The shelf's click started ExamDetailActivity, which points then builds from that intent.
        return points(shadowOf(shelf).getNextStartedActivity());
    }

    /** ExamDetailActivity as it reads its intent: the subject's code. */
    private static ExamDetailActivity points(Intent intent) throws Exception {
        assertEquals(ExamDetailActivity.class.getName(), intent.getComponent().getClassName());
        final ExamDetailActivity exam = Robolectric.buildActivity(ExamDetailActivity.class, intent).setup().get();
        // Waits for examInfo, which is set once the screen's request has been answered.
        Jobs.waitUntil(() -> exam.examInfo != null);
        return exam;
    }

    /**
     * Builds a fresh row view for the position and reads the TextView with the given id.
     */
    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheErrorPronePointsAndDownloadsTheirQuestions() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Three questions are saved, and row 0 counts two of them under its point.
        save("9001,9011,9002,");
        ExamDetailActivity exam = openPoints("数学");
        assertEquals(5, exam.examList.getAdapter().getCount());
        assertEquals("集合", row(exam.examList, 0, R.id.tv_exam_list_item_title));
        assertEquals("2", row(exam.examList, 0, R.id.tv_exam_list_item_number));
        assertEquals("二次函数的最值", row(exam.examList, 4, R.id.tv_exam_list_item_title));

        // After choosing row 0, the download must hold only that point's questions, so the text of
        // the row-4 question is absent.
        exam.examList.performItemClick(exam.examList.getAdapter().getView(0, null, exam.examList), 0, 0);
        exam.downErrorButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_download_no_part).performClick();
        final File folder = new File(Environment.getExternalStorageDirectory(), "studyapp/file/" + phone);
        Jobs.waitUntil(() -> folder.listFiles() != null && folder.listFiles().length == 1 && folder.listFiles()[0].length() > 0);
        String document = new String(java.nio.file.Files.readAllBytes(folder.listFiles()[0].toPath()), "UTF-8");
        assertTrue(document, document.contains("A∩B") && document.contains("子集有") && document.contains("2<sup>n</sup>个子集")
                && !document.contains("最小值"));

        // Row 4's strengthening set, downloaded in part, ends in an alert that states how many
        // questions it holds.
        exam.examList.performItemClick(exam.examList.getAdapter().getView(4, null, exam.examList), 4, 0);
        exam.strengthenButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_download_part).performClick();
        Jobs.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("强化训练1题"));
    }

    @Test
    public void pointsAskForAChoiceAndASubjectWithoutMistakesHasNone() throws Exception {
        save("9001,");
        ExamDetailActivity exam = openPoints("数学");
        // Without a chosen point, both buttons refuse at once with the same toast.
        exam.downErrorButton.performClick();
        assertEquals("请先选择考点！", ShadowToast.getTextOfLatestToast());
        exam.strengthenButton.performClick();
        assertEquals("请先选择考点！", ShadowToast.getTextOfLatestToast());

        // Opened straight from an intent with subject 1, where nothing is saved: the empty view
        // shows and the list is hidden.
        ExamDetailActivity english = points(new Intent(app, ExamDetailActivity.class).putExtra("subject", 1));
        assertEquals(View.VISIBLE, english.emptyView.getVisibility());
        assertEquals(View.GONE, english.examList.getVisibility());
    }

    @Test
    public void sendsFeedback() throws Exception {
        final FeedBackActivity feedback = fromThePanel(R.id.btFeedBack, FeedBackActivity.class);
        feedback.contentEdit.setText("希望增加语文的错题本");
        feedback.sureButton.performClick();
        // On success the field is cleared.
        Jobs.waitUntil(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", feedback.contentEdit.getText().toString());
    }

    @Test
    public void changesTheMottoAndTheNickname() throws Exception {
        final ModifyMottoActivity motto = fromThePanel(R.id.btModifyMotto, ModifyMottoActivity.class);
        motto.mottoEdit.setText("天道酬勤");
        motto.sureButton.performClick();
        // The screen finishes once the motto is saved, and the value is then in AppConfig.
        Jobs.waitUntil(motto::isFinishing);
        assertEquals("天道酬勤", AppConfig.motto);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        final ModifyNickActivity nick = fromThePanel(R.id.btModifyNick, ModifyNickActivity.class);
        nick.nickEdit.setText("小明");
        nick.sureButton.performClick();
        Jobs.waitUntil(nick::isFinishing);
        assertEquals("小明", AppConfig.nickname);

        // the module's next login brings both back from the server
        AppConfig.token = "";
        // Clearing all three values makes the checks below show what the new login read from the
        // server.
        AppConfig.motto = "";
        AppConfig.nickname = "";
        new QExianLogin(app);
        Jobs.waitUntil(() -> !AppConfig.token.isEmpty());
        assertEquals("小明", AppConfig.nickname);
        // The motto screen prefills its field from the stored motto.
        assertEquals("天道酬勤", ((TextView) fromThePanel(R.id.btModifyMotto, ModifyMottoActivity.class)
                .findViewById(R.id.et_modifymotto)).getText().toString());
    }

    @Test
    public void emptyTextsAreRefusedAndAnExpiredLoginIsReported() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Empty feedback and an empty motto are refused on the spot, with no wait.
        feedback.sureButton.performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        ModifyMottoActivity motto = Robolectric.buildActivity(ModifyMottoActivity.class).setup().get();
        motto.mottoEdit.setText("");
        motto.sureButton.performClick();
        assertEquals("格言内容不能为空", ShadowToast.getTextOfLatestToast());

        // With an expired token, both feedback and a nickname change are sent and then refused.
        AppConfig.token = "expired";
        feedback.contentEdit.setText("意见");
        feedback.sureButton.performClick();
        Jobs.waitUntil(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // Reset so that the nickname's wait needs a toast of its own.
        ShadowToast.reset();
        final ModifyNickActivity nick = Robolectric.buildActivity(ModifyNickActivity.class).setup().get();
        nick.nickEdit.setText("小红");
        nick.sureButton.performClick();
        Jobs.waitUntil(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // Refused: the screen stays open and AppConfig.nickname keeps its old value.
        assertTrue(!nick.isFinishing() && !"小红".equals(AppConfig.nickname));
    }
}
