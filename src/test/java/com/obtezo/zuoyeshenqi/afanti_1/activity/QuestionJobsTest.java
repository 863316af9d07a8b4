/*
 * Runs the app's question flow under Robolectric, from the launcher to the answer. It covers
 * photographing through a shadowed camera whose picture is PictureCamera.page, picking from the
 * album, cropping and rotating, uploading to the local server and reading the answer, as well as
 * the history list, the status screen and the image viewer. Every screen is built with open(),
 * which records its controller so that close() can tear it down after each test together with the
 * ObtezoService that launch() starts. saveQuestion and savePicture put earlier questions into the
 * local database and pictures onto storage. The server's QuestionApi.uploads and pictures maps,
 * keyed by question id, are read back to check what arrived.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.Jobs;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.service.ObtezoService;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.StorageUtil;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import server.QuestionApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The question jobs: photograph or pick a question, crop it, search it and get its answer; the question history,
 * the image viewer and the upload status screen. The page in front of the camera is a small picture of a question
 * that the server's question bank knows (src/test/resources/question/known_question.jpg, 120 x 60).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QuestionJobsTest.PictureCamera.class)
public class QuestionJobsTest {

    /** The camera's hardware: Robolectric's camera, whose picture is the page held in front of it. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        /**
         * Set by a test before the shutter is pressed. It is static because Robolectric creates
         * the shadow, not the test.
         */
        static byte[] page;
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the JPEG callback runs, at once on the caller's thread, with the bytes of page;
            // the shutter and raw callbacks are never called.
            jpeg.onPictureTaken(page, camera);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<ObtezoService> service;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Closes the screens the test opened and stops the app's service, so nothing of them runs on into the next test. */
    @After
    public void close() {
        // Screens are closed newest first, each paused, stopped and destroyed, so no screen is
        // destroyed before one opened on top of it.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        if (service != null) {
            ((Timer) ReflectionHelpers.getField(service.get(), "pollTimer")).cancel();
            service.destroy();
        }
    }

    @Test
    public void aPhotographedQuestionIsCroppedUploadedAndAnswered() throws Exception {
        PictureCamera.page = knownPage();
        MainActivity main = launch();
        main.findViewById(R.id.btnMainCamera).performClick();
        CameraActivity camera = open(CameraActivity.class, next(main));
        // Every camera test presses this button first, before the shutter or album button.
        camera.findViewById(R.id.btnToastCamera1).performClick();
        // Brings up the preview surface before the shutter is pressed. The camera-screen test
        // presses the shutter without this step and gets 摄像头不可用.
        openCamera(camera);
        camera.findViewById(R.id.imbCamera).performClick();
        ((ShadowCamera) Shadow.extract(camera.camera)).invokeAutoFocusCallback(true, camera.camera);

        ProcessPictureActivity process = open(ProcessPictureActivity.class, next(camera));
        process.findViewById(R.id.btnToastProcess1).performClick();
        // The picture is 120 x 60. The uploaded size checked below proves that all of it was kept.
        cropWholePicture(process.findViewById(R.id.ivProcessPicture), 120, 60);
        process.findViewById(R.id.imbUploadProcessPicture).performClick();

        QuestionDetailActivity detail = open(QuestionDetailActivity.class, next(process));
        // The answer is ready once a visible WebView appears in the window.
        Jobs.waitUntil(() -> find(detail.getWindow().getDecorView(), WebView.class) != null);
        int id = detail.question.getSearchResultQuestionId();
        Bitmap uploaded = BitmapFactory.decodeByteArray(QuestionApi.pictures.get(id), 0, QuestionApi.pictures.get(id).length);
        assertEquals(120, uploaded.getWidth());
        assertEquals(60, uploaded.getHeight());
        String page = shadowOf(find(detail.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        // The WebView loads a local HTML file named after the question id, and its text holds the
        // known question's answer.
        assertTrue(page, page.endsWith("/" + id + ".html"));
        assertTrue(new String(Files.readAllBytes(new File(page.substring("file://".length())).toPath()), "UTF-8").contains("答案：2"));

        detail.findViewById(R.id.btnAnswerFromServerAccept).performClick();
        // Accepting sends feedback 1 to the server and disables the button.
        Jobs.waitUntil(() -> QuestionApi.uploads.get(id).optInt("feedback") == 1);
        assertFalse(detail.findViewById(R.id.btnAnswerFromServerAccept).isEnabled());
    }

    @Test
    public void aPictureFromTheAlbumIsTurnedUploadedAndNotFound() throws Exception {
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Registers an app for the pick intent, so the album button has something to start instead
        // of toasting 没找到相册。。。.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(pick, gallery());
        File picture = new File(app.getCacheDir(), "album.jpg");
        // At 80 x 40 the picture is wider than high, so one rotation must give an upload that is
        // higher than wide.
        Bitmap landscape = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        landscape.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            landscape.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MainActivity main = launch();
        main.findViewById(R.id.btnMainCamera).performClick();
        CameraActivity camera = open(CameraActivity.class, next(main));
        camera.findViewById(R.id.btnToastCamera1).performClick();
        camera.findViewById(R.id.imbPhotoPick).performClick();
        // Delivers the picked file to the request the album button started, as a gallery would.
        shadowOf(camera).receiveResult(next(camera), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ProcessPictureActivity process = open(ProcessPictureActivity.class, next(camera));
        process.findViewById(R.id.btnToastProcess1).performClick();
        process.findViewById(R.id.imbRotateProcessPicture).performClick();
        process.findViewById(R.id.imbUploadProcessPicture).performClick();

        QuestionDetailActivity detail = open(QuestionDetailActivity.class, next(process));
        // Status 2, with no question in the upload record, is the not-found case: a blank picture
        // matches nothing in the bank.
        Jobs.waitUntil(() -> detail.question.getQuestionStatus().questionStatus == 2);
        int id = detail.question.getSearchResultQuestionId();
        assertFalse(QuestionApi.uploads.get(id).has("question"));
        Bitmap uploaded = BitmapFactory.decodeByteArray(QuestionApi.pictures.get(id), 0, QuestionApi.pictures.get(id).length);
        assertTrue(uploaded.getWidth() + "x" + uploaded.getHeight(), uploaded.getWidth() < uploaded.getHeight());
        // The not-found answer offers to ask classmates.
        Jobs.waitUntil(() -> texts(detail.getWindow().getDecorView()).contains("求助同学"));
    }

    @Test
    public void theHistoryListsFiltersRetriesAndOpensQuestions() throws Exception {
        // The known picture is saved twice under different names, so each question has its own
        // path. The path is also each question's text, which row() matches on.
        String solved = savePicture(knownPage());
        saveQuestion(solved, 1, "化学");
        String failed = savePicture(knownPage());
        // Status -2 is stored with no subject, and its row offers a retry.
        saveQuestion(failed, -2, null);
        QuestionHistoryActivity history = openHistory(launch());
        ListView list = history.findViewById(R.id.question_history_listview);
        assertTrue(texts(row(list, failed)).contains("问题上传失败,点击重新尝试"));
        assertTrue(texts(row(list, solved)).contains("一道化学题"));

        shadowOf(history).clickMenuItem(R.id.action_filter_title);
        // The filter popup lists subjects as buttons; 化学 leaves only the solved question.
        button(history.filterPopup.getContentView(), "化学").performClick();
        assertEquals(1, list.getAdapter().getCount());
        row(list, solved).findViewById(R.id.imbItemQuestionHistorySuccessQuestionThumb).performClick();
        Intent image = next(history);
        assertEquals(QuestionImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(solved, image.getStringExtra("imageUrl"));
        row(list, solved).findViewById(R.id.btnItemQuestionHistorySuccessBackground).performClick();
        Intent detail = next(history);
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(solved, ((Question) detail.getParcelableExtra("QUESTION")).getQuestionText());

        shadowOf(history).clickMenuItem(R.id.action_filter_title);
        button(history.filterPopup.getContentView(), "全部").performClick();
        // The filter goes back to all questions, then tapping the failed row retries the upload.
        // The known picture comes back as the text 计算：(-3)+5.
        row(list, failed).findViewById(R.id.btnItemQuestionHistoryStatusBackground).performClick();
        Jobs.waitUntil(() -> texts(row(list, failed)).contains("计算：(-3)+5"));
    }

    @Test
    public void theStatusScreenShowsTheUploadRetriesItAndOpensTheAnswer() throws Exception {
        String picture = savePicture(new byte[0]); // written out while the storage was full
        saveQuestion(picture, -2, null);
        QuestionHistoryActivity history = openHistory(launch());
        View row = row(history.findViewById(R.id.question_history_listview), picture)
                .findViewById(R.id.btnItemQuestionHistoryStatusBackground);
        row.performClick(); // retries, and the server gets no picture
        row.performClick(); // the question is uploading now: its status screen
        QuestionStatusActivity status = open(QuestionStatusActivity.class, next(history));
        Jobs.waitUntil(() -> texts(status.getWindow().getDecorView()).contains("问题上传失败,点击重新尝试"));

        // Writing the real picture into the same path lets the retry upload it and get an answer.
        Files.write(new File(picture).toPath(), knownPage());
        status.findViewById(R.id.btnActivityQuestionStatusRetry).performClick();
        // The status screen starts the answer screen after its upload answers, so the test waits
        // for it. peek leaves the intent in place for next().
        Jobs.waitUntil(() -> shadowOf(status).peekNextStartedActivity() != null);
        Intent answer = next(status);
        assertEquals(QuestionDetailActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals(1, ((Question) answer.getParcelableExtra("QUESTION")).getQuestionStatus().questionStatus);
        // The status screen closes itself after handing over to the answer.
        assertTrue(status.isFinishing());
    }

    @Test
    public void theImageViewerShowsALocalOrDownloadedPictureZoomable() throws Exception {
        String path = savePicture(knownPage());
        QuestionImageActivity viewer = open(QuestionImageActivity.class,
                new Intent(app, QuestionImageActivity.class).putExtra("imageUrl", path));
        ImageView image = viewer.findViewById(R.id.ibQuestionOriginImage);
        // The drawable keeps the picture's width of 120 px.
        assertEquals(120, image.getDrawable().getIntrinsicWidth());
        float before = scale(image);
        // Two taps 100 ms apart, each 10 ms long, make a double tap, which doubles the x scale of
        // the image matrix.
        tap(image, 0);
        tap(image, 100);
        assertEquals(2 * before, scale(image), 0.01);
        // A single click closes the viewer.
        image.performClick();
        assertTrue(viewer.isFinishing());

        // A file the local server stores and serves, addressed through the app's R.string.port
        // base.
        String kept = app.getString(R.string.port) + Jobs.server().store(knownPage(), "jpg");
        QuestionImageActivity downloaded = open(QuestionImageActivity.class,
                new Intent(app, QuestionImageActivity.class).putExtra("QUESTION_PHOTO_URL", kept));
        ImageView photo = downloaded.findViewById(R.id.ibQuestionOriginImage);
        Jobs.waitUntil(() -> photo.getDrawable() != null);
        assertEquals(120, photo.getDrawable().getIntrinsicWidth());

        // A path the server has no file for; the viewer toasts 加载失败.
        String missing = app.getString(R.string.port) + "/files/none.jpg";
        open(QuestionImageActivity.class, new Intent(app, QuestionImageActivity.class).putExtra("QUESTION_PHOTO_URL", missing));
        Jobs.waitUntil(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theCameraScreenSaysWhatIsMissing() throws Exception {
        // The camera feature is reported, but no album app is registered and no surface is brought
        // up. Each button must then say what is missing.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        CameraActivity camera = open(CameraActivity.class, new Intent(app, CameraActivity.class).putExtra("SOURCE", "home_activity"));
        camera.findViewById(R.id.btnToastCamera1).performClick();
        camera.findViewById(R.id.imbPhotoPick).performClick();
        assertEquals("没找到相册。。。", ShadowToast.getTextOfLatestToast());
        camera.findViewById(R.id.imbCamera).performClick();
        assertEquals("摄像头不可用", ShadowToast.getTextOfLatestToast());
    }

    /** Starts the app from its launcher, as an install that has run before, up to the home screen and its service. */
    private MainActivity launch() throws Exception {
        // The LocalServer is fetched before the app starts, so the app's first requests have a
        // server to answer them.
        Jobs.server();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Committed before FirstShowActivity is built, so the app reads it on startup.
        app.getSharedPreferences("FIRST_PREFERENCES_2_0_0", 0).edit().putString("INSTALL_ID", "1700000000000123").commit();
        FirstShowActivity first = open(FirstShowActivity.class, new Intent(app, FirstShowActivity.class));
        // The splash screen moves on in the background; the wait ends once it has started the next
        // screen.
        Jobs.waitUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
        MainActivity main = open(MainActivity.class, next(first));
        // The home screen starts ObtezoService. Robolectric only records that start, so the
        // service is built by hand from the recorded intent, then created and given flags 0 and
        // start id 1.
        service = Robolectric.buildService(ObtezoService.class, shadowOf(app).getNextStartedService());
        service.create().startCommand(0, 1);
        return main;
    }

    private QuestionHistoryActivity openHistory(MainActivity main) {
        return open(QuestionHistoryActivity.class, Jobs.menuRow(main, 1));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume. The controller is kept so that close() can tear
        // the screen down.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The system's side of the camera screen: its preview surface comes up. */
    private static void openCamera(CameraActivity camera) {
        SurfaceView surface = camera.findViewById(R.id.surfaceViewCamera);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
        // Iterates over a copy, so a callback that adds or removes holder callbacks while it runs
        // does not break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    private static ResolveInfo gallery() {
        // Only the package and activity names are filled in, which is enough for the pick intent
        // to resolve.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.gallery3d";
        info.activityInfo.name = "com.android.gallery3d.app.GalleryActivity";
        return info;
    }

    /** A question of an earlier use of the app, as the camera screens keep it in the local database. */
    private void saveQuestion(String picture, int status, String subject) {
        // The picture path becomes the question's text, which row() and the history's intents
        // carry.
        Question question = new Question(picture, System.currentTimeMillis(), UserInfo.getInstance().userID, null, status);
        question.setSubject(subject);
        // A null subject leaves the abstract null too; otherwise the abstract reads 一道<subject>题,
        // the text the history row shows.
        question.setAbstractText(subject == null ? null : "一道" + subject + "题");
        // Opens the per-user database keyed by the current UserInfo userID. The history must later
        // run under the same userID to list this question.
        DatabaseHelper db = DatabaseHelper.initialize(app, "video_storage", UserInfo.getInstance().userID);
        db.insertAnonymousQuestion(question);
        // The question is inserted, then updated with type 2, and the database is closed so the
        // app opens it afresh.
        db.updateQuestionByType(question, 2);
        db.closeDatabase();
    }

    private String savePicture(byte[] picture) throws Exception {
        // The file goes in the app's DCIM directory, named by nanoTime so that pictures saved in
        // one test do not collide.
        File file = new File(StorageUtil.getDcimDir(app), System.nanoTime() + "_cropped.jpg");
        Files.write(file.toPath(), picture);
        return file.getPath();
    }

    private static byte[] knownPage() throws Exception {
        try (InputStream in = QuestionJobsTest.class.getResourceAsStream("/question/known_question.jpg")) {
            // A missing resource gives a null stream, which fails here with a
            // NullPointerException.
            return in.readAllBytes();
        }
    }

    private static Intent next(Activity activity) {
        // Takes the intent off Robolectric's queue, so each started activity is read once. On
        // failure, the assert names the activity that started nothing.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started from " + activity, intent);
        return intent;
    }

    /** Drags the crop window's corners out past the picture (width x height, fitted into the view), so all of it is kept. */
    private static void cropWholePicture(View view, int width, int height) {
        // Worked example: a 600 x 600 view showing 120 x 60 gives scale min(5, 10) = 5, a 600 x
        // 300 picture, left 0 and top 150. The first drag starts 10% in from the top-left corner,
        // at (60, 180), and pulls to (-50, -50). The second starts 10% in from the bottom-right
        // corner, at (540, 420), and pulls to (650, 650). Both drags end outside the view, so the
        // crop window covers the whole picture.
        float scale = Math.min(view.getWidth() / (float) width, view.getHeight() / (float) height);
        float left = (view.getWidth() - width * scale) / 2;
        float top = (view.getHeight() - height * scale) / 2;
        drag(view, left + width * scale / 10, top + height * scale / 10, -50, -50);
        drag(view, left + width * scale * 0.9f, top + height * scale * 0.9f, view.getWidth() + 50, view.getHeight() + 50);
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // A single move goes straight to the end point, with every event at time 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static void tap(View view, long at) {
        // The up follows the down by 10 ms. Two taps started 100 ms apart fall within the
        // platform's double-tap timeout.
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 10, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    private static float scale(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // The matrix's x scale factor, the value that double-tap zoom changes.
        return values[Matrix.MSCALE_X];
    }

    /** The row the list shows for the question of this picture, scrolled into view. */
    private static View row(ListView list, String picture) {
        // Matched by question text, which saveQuestion sets to the picture path.
        for (int i = 0; i < list.getCount(); i++) {
            if (picture.equals(((Question) list.getItemAtPosition(i)).getQuestionText())) {
                // setSelection scrolls the row into view. Idling the main looper lets the list lay
                // out, so the row's view exists.
                list.setSelection(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                // getChildAt counts only the visible rows, so the position is offset by the first
                // visible one.
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        // Null when no question in the list has this path.
        return null;
    }

    private static Button button(View view, String text) {
        // Depth-first search for a Button with exactly this label; it returns null if there is
        // none.
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view of this type on the screen, or null. */
    private static <T extends View> T find(View view, Class<T> type) {
        // Hidden subtrees are skipped entirely, so a WebView inside a hidden layout does not
        // count.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts the screen shows. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view != null && view.getVisibility() == View.VISIBLE) {
            // Buttons are TextViews, so their labels are collected too; empty texts are left out.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    // Depth-first, in child order, over visible views only.
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }
}
