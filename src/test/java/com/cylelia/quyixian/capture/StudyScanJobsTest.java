package com.cylelia.quyixian.capture;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.cylelia.quyixian.activity.ChoosePageActivity;
import com.cylelia.quyixian.camera.CameraFrameManager;
import com.cylelia.quyixian.info.AddSelectInfo;
import com.cylelia.quyixian.net.AppConfig;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obtezo.zuoyeshenqi.afanti_1.Jobs;
import com.obtezo.zuoyeshenqi.afanti_1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Scanning a book's QR code with the study module's scanner: a camera frame decoded by ZXing, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class StudyScanJobsTest {

    private static int accounts = 0;

    @Before
    public void freshModuleSession() throws Exception {
        Jobs.newStudyModuleSession();
        // the phone is on vibrate, so the scanner only vibrates (its beep needs a JVM opened to Robolectric's file descriptors)
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        Jobs.server();
    }

    /** A host account of this grade with the module account the host's registration makes for it, logged in on the host's login screen. */
    private static void logIn(String grade) throws Exception {
        String phone = String.format("135%08d", (System.currentTimeMillis() / 10 + ++accounts) % 100000000);
        Jobs.addStudyAccount(phone, grade);
        Jobs.logInOnTheLoginScreen(phone, "secret1");
        Jobs.waitUntil(() -> !AppConfig.token.isEmpty());
    }

    /**
     * Opens the scanner as the book shelf's "scan" choice does, lets its preview surface come up, and hands the
     * camera one NV21 preview frame showing this QR code in the middle of the screen. Returns the result dialog.
     */
    private static Dialog scan(ActivityController<MipcaActivityCapture> controller, String text) throws Exception {
        MipcaActivityCapture scanner = controller.setup().get();
        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = ReflectionHelpers.getField(CameraFrameManager.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        DisplayMetrics screen = scanner.getResources().getDisplayMetrics();
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height, screen.widthPixels < screen.heightPixels));
        Jobs.waitUntil(() -> scanner.resultDialog != null && scanner.resultDialog.isShowing());
        return scanner.resultDialog;
    }

    /** A width x height NV21 frame; on a portrait screen the camera sees the code turned a quarter left. */
    private static byte[] frame(String text, int width, int height, boolean portrait) throws Exception {
        int uprightWidth = portrait ? height : width;
        int uprightHeight = portrait ? width : height;
        int side = Math.min(uprightWidth, uprightHeight) / 2;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int col = portrait ? height - 1 - y : x;
                int row = portrait ? x : y;
                int cx = col - (uprightWidth - side) / 2;
                int cy = row - (uprightHeight - side) / 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < side && cy < side && code.get(cx, cy);
                frame[y * width + x] = (byte) (dark ? 16 : 235);
            }
        }
        return frame;
    }

    @Test
    public void scanningABooksCodeOpensItsPages() throws Exception {
        logIn("高一");
        ActivityController<MipcaActivityCapture> controller = Robolectric.buildActivity(MipcaActivityCapture.class);
        Dialog result = scan(controller, "数学必修一-11111-2014");
        MipcaActivityCapture scanner = controller.get();
        assertEquals("数学必修一", ((TextView) result.findViewById(R.id.tv_dialog_bookname)).getText().toString());
        result.findViewById(R.id.btn_dialog_sure).performClick();
        Jobs.waitUntil(() -> scanner.isFinishing());

        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ChoosePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sweep", next.getStringExtra("action"));
        AddSelectInfo books = (AddSelectInfo) next.getSerializableExtra("AddSelectInfo_data");
        assertEquals(2, books.getInfo().size());
        assertEquals("课时作业", books.getInfo().get(0).getSubName());
        controller.pause().stop().destroy();
    }

    @Test
    public void scanningABookOfTheOtherStageIsRefused() throws Exception {
        logIn("高一");
        ActivityController<MipcaActivityCapture> controller = Robolectric.buildActivity(MipcaActivityCapture.class);
        scan(controller, "数学七年级上-21111").findViewById(R.id.btn_dialog_sure).performClick();
        Jobs.waitUntil(() -> controller.get().isFinishing());
        assertEquals("获取图书失败， 学段不一致", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }
}
