/*
 * Shows the signed-in user's own profile fields from the shared UserInfo singleton and lets each
 * row be edited through click listeners that open other screens. onCreate fills the views, binds
 * the listeners and then loads the avatar. Every edit screen returns through onActivityResult,
 * where its request code picks which text views are refreshed from UserInfo. A new avatar goes
 * through three steps: the album (10) or camera (12) result is written to imagePath,
 * ProcessUserPhotoActivity is opened with request 26385, and its compressed file is uploaded by
 * ChangeUserPhotoTask while the progress dialog is shown.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.cache.ImageCache;
import com.obtezo.zuoyeshenqi.afanti_1.network.ChangeUserPhotoTask;
import com.obtezo.zuoyeshenqi.afanti_1.network.LoadListItemImageTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.BitmapUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.RealNameConfig;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;

public class PersonalityDetailActibity extends BaseActivity {
    private ImageView avatarView;
    private TextView birthdayText, gradeText, realNameText, jifenText, telephoneText, sexualText, usernameText,
            starSignText, userQQText;
    private LinearLayout birthdayRow, sexualRow, gradeRow, usernameRow, userQQRow, realNameRow;
    private static String logTag = "PersonalityDetail";
    /**
     * Set to this activity in initViews and used as the Context for the Intents started from
     * onActivityResult.
     */
    private Context context;
    /**
     * Working file for a new avatar: the album branch writes the decoded picture here and the
     * camera branch expects a picture already in it.
     */
    private String imagePath;
    /**
     * Package-visible buffer; when it holds text, onActivityResult copies it into imagePath before
     * handling any result.
     */
    StringBuilder pathBuilder = new StringBuilder();
    private ProgressDialog progressDialog;

    /**
     * Shows the default user icon first, then replaces it with the cached bitmap if there is one,
     * or else starts an async load for the URL.
     */
    @SuppressLint("NewApi")
    private void loadAvatar(ImageView imageView, String iconURL, int iconType) {
        // Set before the URL checks so the view never keeps an older picture when the URL is
        // missing or the download is still running.
        imageView.setBackgroundResource(R.drawable.question_user_icon);
        if (iconURL == null || iconURL.equals(""))
            return;
        Bitmap bitmap;
        bitmap = ImageCache.getInstance().getBitmap(iconURL);
        if (bitmap != null) {
            BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
            // View.setBackground exists only from API 16; older devices use the deprecated
            // setBackgroundDrawable, which does the same job.
            if (Build.VERSION.SDK_INT >= 16) {
                imageView.setBackground(bd);
            } else {
                imageView.setBackgroundDrawable(bd);
            }
        } else {
            // On a cache miss the task is handed the view and the icon type, and it fills in the
            // picture later off the main thread.
            LoadListItemImageTask VIconLoader = new LoadListItemImageTask(imageView, iconType);
            VIconLoader.execute(iconURL);
        }
    }

    /**
     * 初始化各个控件
     */
    private void initViews() {
        // Must run before onActivityResult, which builds its Intents with this context.
        context = this;
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("更改中...");

        birthdayRow = (LinearLayout) findViewById(R.id.personalityDetailChangeUserBirthday);
        gradeRow = (LinearLayout) findViewById(R.id.personalityDetailChangeGrade);
        sexualRow = (LinearLayout) findViewById(R.id.personalityDetailChangeSexual);
        usernameRow = (LinearLayout) findViewById(R.id.personalityDetailChangeUsername);
        userQQRow = (LinearLayout) findViewById(R.id.personalityDetailChangeUserQQ);
        realNameRow = (LinearLayout) findViewById(R.id.personalityDetailChangeRealName);

        avatarView = (ImageView) findViewById(R.id.ivbPersonalityDetailAvator);

        jifenText = (TextView) findViewById(R.id.tvPersonalityDetailJifen);
        birthdayText = (TextView) findViewById(R.id.tvPersonalityDetailBirthday);
        gradeText = (TextView) findViewById(R.id.tvPersonalityDetailGrade);
        sexualText = (TextView) findViewById(R.id.tvPersonalityDetailSexual);
        starSignText = (TextView) findViewById(R.id.tvPersonalityDetailStarSign);
        telephoneText = (TextView) findViewById(R.id.tvPersonalityDetailTelephone);
        usernameText = (TextView) findViewById(R.id.tvPersonalityDetailUsername);
        userQQText = (TextView) findViewById(R.id.tvPersonalityDetailUserQQ);
        realNameText = (TextView) findViewById(R.id.tvPersonalityDetailRealName);

        // Concatenating with an empty string turns the numeric balance into text for setText.
        jifenText.setText("" + UserInfo.getInstance().getAccount_balance());
        birthdayText.setText(UserInfo.getInstance().getBirtydayFormedString());
        gradeText.setText(UserInfo.getInstance().getGrade());
        sexualText.setText(UserInfo.getInstance().getSextual());
        starSignText.setText(UserInfo.getInstance().getStar_sign());
        telephoneText.setText(UserInfo.getInstance().getTelephone());
        usernameText.setText(UserInfo.getInstance().getUserName());
        userQQText.setText(UserInfo.getInstance().getQQString());
        realNameText.setText(UserInfo.getInstance().getRealNameString());

        // The real-name row is shown only when RealNameConfig allows it; GONE also drops its space
        // from the layout.
        if (RealNameConfig.isEnabled()) {
            realNameRow.setVisibility(View.VISIBLE);
        } else {
            realNameRow.setVisibility(View.GONE);
        }
    }

    /**
     * 给个控件设置点击监听器
     */
    private void bindClickListeners() {
        // Must run after initViews, because all of these rows are still null until findViewById
        // fills them.
        birthdayRow.setOnClickListener(new ChangeBirthdayClickListener(this));
        gradeRow.setOnClickListener(new ChangeGradeClickListener(this));
        sexualRow.setOnClickListener(new ChangeSexClickListener(this));
        usernameRow.setOnClickListener(new ChangeNameClickListener(this));
        userQQRow.setOnClickListener(new ChangeQqClickListener(this));
        realNameRow.setOnClickListener(new ChangeRealNameClickListener(this));
        avatarView.setOnClickListener(new ChangePhotoClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Copied on every result, so a path set up before the camera or album was opened is still
        // in imagePath when the picture comes back.
        if (pathBuilder.length() > 0) {
            this.imagePath = new String(pathBuilder);
        }
        // A cancelled or failed result changes nothing, whatever the request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                BufferedInputStream bis = null;
                FileOutputStream fileOutputStream = null;
                try {
                    Uri uri = intent.getData();
                    // Album result: the picked Uri is opened through the ContentResolver and
                    // decoded with 500, 500 passed as the size bounds.
                    bis = new BufferedInputStream(getContentResolver().openInputStream(uri));
                    Bitmap bitmap = BitmapUtils.decodeStream(bis, 500, 500);
                    // The file at imagePath is created or truncated even when decoding fails, in
                    // which case it stays empty.
                    fileOutputStream = new FileOutputStream(imagePath);
                    if (bitmap != null) {
                        // Re-encodes as JPEG at quality 80 so the crop screen always gets a JPEG
                        // file, whatever format the album picture was in.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                        fileOutputStream.flush();
                        bitmap.recycle();
                    }
                    fileOutputStream.close();
                    // The album and camera branches both send the same file to
                    // ProcessUserPhotoActivity under request 26385.
                    Intent i = new Intent(context, ProcessUserPhotoActivity.class);
                    i.putExtra("PATH", imagePath);
                    startActivityForResult(i, 26385);
                } catch (Exception e) {
                    Logger.logVerbose(logTag, "processing bitmap from album");
                } finally {
                    CommonUtils.closeQuietly(bis);
                    CommonUtils.closeQuietly(fileOutputStream);
                }
            } else if (requestCode == 12) {
                // Camera result: it carries no data of its own, so the picture is only usable if
                // the file at imagePath exists and is not empty.
                if (imagePath != null) {
                    File file = new File(imagePath);
                    if (file.exists() && file.length() > 0) {
                        Intent i = new Intent(context, ProcessUserPhotoActivity.class);
                        i.putExtra("PATH", imagePath);
                        startActivityForResult(i, 26385);
                    } else {
                        Logger.logDebug(logTag, "file not exists");
                    }
                }
            } else if (requestCode == 26385) {
                // ProcessUserPhotoActivity returns the compressed file's path, and the upload task
                // receives it together with the avatar view and the dialog it will update.
                String compressedPath = intent.getStringExtra("COMPRESSED_PATH");
                ChangeUserPhotoTask changeUserPhotoTask = new ChangeUserPhotoTask();
                changeUserPhotoTask.setImageView(avatarView);
                changeUserPhotoTask.setProgressDialog(progressDialog);
                progressDialog.show();
                changeUserPhotoTask.execute(compressedPath);
            } else if (requestCode == 26419) {
                // A birthday edit can change the star sign too, so both fields are reloaded from
                // UserInfo.
                starSignText.setText(UserInfo.getInstance().getStar_sign());
                birthdayText.setText(UserInfo.getInstance().getBirtydayFormedString());
            } else if (requestCode == 26420) {
                gradeText.setText(UserInfo.getInstance().getGrade());
            } else if (requestCode == 26418) {
                sexualText.setText(UserInfo.getInstance().getSextual());
            } else if (requestCode == 26417) {
                usernameText.setText(UserInfo.getInstance().getUserName());
            } else if (requestCode == 26421) {
                userQQText.setText(UserInfo.getInstance().getQQ());
            } else if (requestCode == 20133) {
                realNameText.setText(UserInfo.getInstance().getRealNameString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personality_detial);
        setActionBarTitleWithBack("个人信息");
        // initViews comes first so that the listeners and loadAvatar find their views already set.
        initViews();
        bindClickListeners();
        loadAvatar(avatarView, UserInfo.getInstance().iconURL, 0);
    }
}
