/*
 * Crop screen for a photo: the file named by the "PATH" extra is decoded, its width is limited
 * through ImageCompressor and it is shown in a CropImageView with abort, rotate and upload
 * buttons. When the device brand matches the check in isTooDark and the picture is nearly black, a
 * warning layer covers the crop view until a toast button or Back clears it. An optional hint
 * layer is driven by the int SHOW_TOAST_PROCESS_FLAG in the FIRST_PREFERENCES_2_0_0 preferences: 1
 * (the default) shows the hint, 0 shows the crop panel straight away. saveQuestion and
 * saveFailedUpload write question records to the "video_storage" DatabaseHelper for the current
 * user.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.utils.BitmapUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.BroadcastSender;
import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ImageCompressor;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

public class ProcessPictureActivity extends BaseActivity {

    private ImageButton abortButton = null;
    private ImageButton uploadButton = null;
    private ImageButton rotateButton = null;
    private TextView editPhotoMarkText = null;
    private LinearLayout cropPanelLayout = null;
    private ImageButton toastBackgroundButton = null;
    private ImageButton toastContentButton = null;
    private LinearLayout forbiddenWarningLayout;
    private Button toastButton1 = null;
    private Button toastButton2 = null;
    private FrameLayout backgroundFrame = null;

    String imagePath;
    private String imageName;
    String unusedPathA;
    String unusedPathB;
    Context context;
    private Bitmap processedBitmap;
    Bitmap sourceBitmap;
    Question question;
    CropImageView cropImageView;
    /**
     * True only while the darkness warning is on screen; Back and both toast buttons check it
     * first, so they clear the warning before they do anything else.
     */
    private boolean toastShowing = false;

    private Handler handler = new ProcessPictureHandler(this);

    /**
     * Results sent back to this screen are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    /**
     * Marks the question failed (status -1), stores it with update type 2, closes the database and
     * then broadcasts it so other screens can refresh; a null question does nothing.
     */
    void saveFailedUpload(Question question) {
        if (question != null) {
            question.setQuestionStatus(-1);
            DatabaseHelper db = DatabaseHelper.initialize(getApplicationContext(), "video_storage", UserInfo.getInstance().userID);
            db.updateQuestionByType(question, 2);
            db.closeDatabase();
            BroadcastSender.sendQuestionBroadcast(question, getApplicationContext());
            Logger.logDebug("ProcessPictureActivity", "upload failed...");
        }
    }

    /**
     * 判断当前是否处于黑暗场景中， 只在小米机上进行测试，其他机型不做此检测
     *
     * @param bitmap chosen/taken picture
     * @return true - 如果当前是黑暗场景； false - 如果当前不是黑暗场景; @throws
     * 如果传入bitmap为null的时候，抛出异常
     */
    private boolean isTooDark(Bitmap bitmap) {
        // Samples a grid of about 32 columns by 24 rows over the picture, skipping its bottom
        // eighth, and averages the brightness. For example, a 640x480 picture gives a 420-pixel
        // sampled height with steps of 20 and 17, so 32 x 25 = 800 samples; the picture counts as
        // dark when the average is below 5 on the 0-255 scale. For any other brand it returns
        // false without looking at the bitmap.
        boolean isTooDark = false;
        if (Build.BRAND != null && Build.BRAND.toLowerCase().contains("xiaomi")) {
            // 如果手机型号与小米就检测图片的明亮度
            if (bitmap == null) {
                // The null check and its exception apply only to the matching brand; on any other
                // brand a null bitmap returns false.
                throw new IllegalArgumentException(
                        "Bitmap should not be null when checking forbidden");
            }
            Logger.logDebug("ProcessPictureActivity",
                    "xiaomi mobile detected, starting to compute the brightness of the captured bitmap");

            double bright = 0;
            int count = 0;

            int bitmapWidth = bitmap.getWidth();
            // The bottom eighth of the height is left out of the sampling; for example 480 becomes
            // 480 - 60 = 420.
            int bitmapHeight = bitmap.getHeight() - (bitmap.getHeight() / 8);
            int widthIncreaseTick = bitmapWidth / 32;
            int heightIncreaseTick = bitmapHeight / 24;

            for (int x = 0; x < bitmapWidth; x += widthIncreaseTick) {
                for (int y = 0; y < bitmapHeight; y += heightIncreaseTick) {
                    Integer color = bitmap.getPixel(x, y);
                    // ORing sets every bit except the wanted channel's eight to 1; the shift and
                    // the 0xff mask then leave that channel alone, 0 to 255.
                    int r = (color | 0xff00ffff) >> 16 & 0xff;
                    int g = (color | 0xffff00ff) >> 8 & 0xff;
                    int b = (color | 0xffffff00) & 0xff;
                    // Weighted sum of red, green and blue giving perceived brightness, with green
                    // counting most.
                    double currentBright = 0.299 * r + 0.587 * g + 0.114 * b;
                    bright += currentBright;
                    count++;
                }
            }
            // Integer cast truncates the average, so an average of 4.9 becomes 4 and counts as
            // dark.
            int ab = (int) (bright / (double) count);
            Logger.logDebug("ProcessPictureActivity",
                    "bright is " + bright + ", and count is " + count
                            + ", and the average bright is " + ab);

            final int THRESHOLD = 5;
            isTooDark = ab < THRESHOLD;
        }
        return isTooDark;
    }

    /*
     * 返回经过裁剪的图片的路径
     */
    String getCroppedPath(String inputPath) {
        // Removes everything from the last dot on and adds a fixed suffix: "/sd/pic.png" gives
        // "/sd/pic_cropped.jpg". The path must contain a dot, or substring throws.
        String extension = inputPath.substring(0, inputPath.lastIndexOf('.'));
        return extension + "_cropped.jpg";
    }

    /*
     * 设置提示层的显示效果 当参数为false时，显示裁剪面板，否则显示提示层.
     */
    private void showToastPanel(boolean isShowPanel) {
        // Both branches hide the darkness warning, so any caller that wants it shown must set it
        // visible after this call.
        forbiddenWarningLayout.setVisibility(View.INVISIBLE);
        if (isShowPanel) {
            toastBackgroundButton.setVisibility(View.VISIBLE);
            toastContentButton.setVisibility(View.VISIBLE);
            toastButton1.setVisibility(View.VISIBLE);
            toastButton2.setVisibility(View.VISIBLE);

            abortButton.setVisibility(View.VISIBLE);
            uploadButton.setVisibility(View.VISIBLE);
            rotateButton.setVisibility(View.VISIBLE);
            cropPanelLayout.setVisibility(View.VISIBLE);
            cropImageView.setVisibility(View.INVISIBLE);
        } else {
            toastBackgroundButton.setVisibility(View.GONE);
            toastContentButton.setVisibility(View.GONE);
            toastButton1.setVisibility(View.GONE);
            toastButton2.setVisibility(View.GONE);

            cropImageView.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 设置提示层的显示效果 当参数为false时，隐藏裁剪面板，否则显示裁剪面板
     */
    private void showCropPanel(boolean isShowPanel) {
        // Also hides the warning; onCreate calls the two panel methods first and then shows the
        // warning for that reason.
        forbiddenWarningLayout.setVisibility(View.INVISIBLE);
        if (isShowPanel) {
            cropPanelLayout.setVisibility(View.VISIBLE);
            cropImageView.setVisibility(View.VISIBLE);
            abortButton.setVisibility(View.VISIBLE);
            uploadButton.setVisibility(View.VISIBLE);
            backgroundFrame.setBackgroundColor(0xffffff);
            editPhotoMarkText.setVisibility(View.VISIBLE);
            rotateButton.setVisibility(View.VISIBLE);
        } else {
            cropImageView.setVisibility(View.INVISIBLE);
            editPhotoMarkText.setVisibility(View.GONE);
        }
    }

    /**
     * Records the picture as a new question: status -2, cost time -1, the current time, and the
     * install id from preferences (null if never stored). Users with id -1 or 0 go to the
     * anonymous insert, every other id to the normal one.
     */
    final void saveQuestion(String path) {
        long currentTime = System.currentTimeMillis();
        int userId = UserInfo.getInstance().userID;

        SharedPreferences sp = getSharedPreferences(
                "FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
        String installId = sp.getString("INSTALL_ID", null);

        question = new Question(path, currentTime, userId, installId, -2);
        question.setCostTime(-1);

        DatabaseHelper db = DatabaseHelper.initialize(this, "video_storage",
                UserInfo.getInstance().userID);
        long r;

        if (userId == -1 || userId == 0)
            r = db.insertAnonymousQuestion(question);
        else
            r = db.insertQuestion(question);
        db.closeDatabase();
        Logger.logDebug("ProcessPictureActivity",
                "###########################~~~~~~~~~~~~~~~~~~r = " + r);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen flag and the hidden action bar give the crop view the whole screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_process_picture2);
        Logger.logDebug("ProcessPictureActivity", "Content view set----");
        context = this;

        getActionBar().hide();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras must not be null here; the launching Intent is expected to carry "PATH" and
        // "NAME".
        imagePath = bundle.getString("PATH");

        imageName = bundle.getString("NAME");
        Logger.logDebug("ProcessPictureActivity", "image path: " + imagePath);

        cropImageView = (CropImageView) findViewById(R.id.ivProcessPicture);
        abortButton = (ImageButton) findViewById(R.id.imbAbortProcessPicture);
        uploadButton = (ImageButton) findViewById(R.id.imbUploadProcessPicture);
        rotateButton = (ImageButton) findViewById(R.id.imbRotateProcessPicture);
        editPhotoMarkText = (TextView) findViewById(R.id.imbEditPhotoMark);
        cropPanelLayout = (LinearLayout) findViewById(R.id.linearLayoutProcessPicture);
        // 初始化toast layout中的各个元素
        toastBackgroundButton = (ImageButton) findViewById(R.id.imbToastProcessBackground);
        toastContentButton = (ImageButton) findViewById(R.id.imbToastProcessContent);
        forbiddenWarningLayout = (LinearLayout) findViewById(R.id.llToastProcessForbidden);
        toastButton1 = (Button) findViewById(R.id.btnToastProcess1);
        toastButton2 = (Button) findViewById(R.id.btnToastProcess2);
        backgroundFrame = (FrameLayout) findViewById(R.id.frameLayoutProcessBackground);

        ImageButton btnUploadPicture = (ImageButton) findViewById(R.id.imbUploadProcessPicture);
        Bitmap bitmap = BitmapUtils.decodeFile(imagePath);
        // Abort is bound before the decode check, so a user can leave even when the picture could
        // not be opened.
        abortButton.setOnClickListener(new RetakePictureClickListener(this));

        if (bitmap == null) {
            ToastUtil.showShortToast("打开图片失败");
        } else {
            // limitWidth may return the same bitmap or a new one; only a different result lets the
            // original be recycled on the next line, since a shared bitmap is still shown in the
            // crop view.
            this.processedBitmap = ImageCompressor.limitWidth(bitmap);

            if (processedBitmap != bitmap)
                bitmap.recycle();
            cropImageView.setImageBitmap(this.processedBitmap);
            // Dark picture: the hint layer is shown over a hidden crop view, then the hint content
            // and button 1 are hidden and the warning is shown, so only the background, button 2
            // and the warning are visible.
            if (processedBitmap != null && isTooDark(processedBitmap)) {
                toastShowing = true;
                showToastPanel(true);
                showCropPanel(false);
                toastContentButton.setVisibility(View.GONE);
                toastButton1.setVisibility(View.GONE);
                forbiddenWarningLayout.setVisibility(View.VISIBLE);
            }
            // Upload and rotate are bound only when decoding succeeded; otherwise those buttons do
            // nothing.
            uploadButton.setOnClickListener(new ConfirmCropClickListener(this));
            rotateButton.setOnClickListener(new RotatePictureClickListener(this));
            // Without the warning, the saved preference alone decides whether the hint or the crop
            // panel shows first.
            if (!toastShowing)
                refreshToastState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the width-limited bitmap, which is the only one still held after onCreate.
        if (this.processedBitmap != null) {
            this.processedBitmap.recycle();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the warning is up, Back only clears it and brings back the preference-driven
        // layout; it does not close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && toastShowing) {
            toastShowing = false;
            refreshToastState();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * With the warning up this only clears it; otherwise it saves flag 0 so later pictures open
     * straight on the crop panel, and switches to that panel now.
     */
    public void processToastBtn1Click(View view) {
        if (toastShowing) {
            toastShowing = false;
            refreshToastState();
        } else {
            setToastFlag(0);
            showToastPanel(false);
            showCropPanel(true);
        }
    }

    /**
     * Same as button 1, except it saves flag 1, so the hint layer shows again next time.
     */
    public void processToastBtn2Click(View view) {
        if (toastShowing) {
            toastShowing = false;
            refreshToastState();
        } else {
            setToastFlag(1);
            showToastPanel(false);
            showCropPanel(true);
        }
    }

    /**
     * Flag 0 shows the crop panel, flag 1 shows the hint layer; any other stored value leaves the
     * views unchanged.
     */
    private void refreshToastState() {
        if (getToastFlag() == 0) {
            showToastPanel(false);
            showCropPanel(true);
        } else if (getToastFlag() == 1) {
            showToastPanel(true);
            showCropPanel(false);
        }
    }

    /**
     * Stored with commit, so the write is finished before the panel switch that follows.
     */
    public void setToastFlag(int toastFlag) {
        SharedPreferences settings = this.getSharedPreferences(
                "FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("SHOW_TOAST_PROCESS_FLAG", toastFlag);
        editor.commit();
    }

    public void rotate(int angel) {
        // Angles below 0 or above 360 are ignored; 0 and 360 pass through to the crop view.
        if (angel < 0 || angel > 360)
            return;
        cropImageView.rotateImage(angel);
    }

    public int getToastFlag() {
        SharedPreferences settings = this.getSharedPreferences(
                "FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
        // Defaults to 1 when no flag is stored, so the hint layer shows until button 1 is pressed
        // once.
        return settings.getInt("SHOW_TOAST_PROCESS_FLAG", 1);
    }

}
