/*
 * Full-screen photo screen with two ways to get a picture. onCreate binds the views, loads the
 * button animations, registers this class as the surface callback and the click listeners, and
 * decides from the SOURCE extra and a stored flag whether the first-use guide is shown.
 * surfaceCreated opens the camera and sets picture size, exposure, focus mode and flash before
 * starting the preview; surfaceDestroyed and onDestroy release it. photoFromPick records a target
 * file name and path, and onActivityResult re-encodes the picked image to that path and opens
 * ProcessPictureActivity. The camera field and the previewing flag are shared by the synchronized
 * start, stop and release methods.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.utils.BitmapUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ImageSourceDialog;
import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.StorageUtil;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;
import com.obtezo.zuoyeshenqi.afanti_1.view.FocusRectangle;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 摄像头界面
 */

public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * 引导信息标识, 0: 不显示引导 1: 显示引导
     */
	private static final int NEVER_USE = 0, USED = 1;
	/**
	 * Set to this in onCreate before loadAnimations, which needs it to load the animation
	 * resources.
	 */
	Context context;
	/**
	 * 核心拍照部件
	 */
	Camera camera;
    /**
     * True from startPreview until stopPreview or releaseCamera, so a stop is never sent twice.
     */
    private boolean previewing;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;

    /**
     * 快门和相册情况下的工具栏
     */
	LinearLayout toolBar = null;
	/**
	 * Their animations are started together by updateToolbar when the toolbar is shown with
	 * animation.
	 */
	ImageButton shutterButton, photoPickButton;
	/**
	 * 欢迎说明
	 */
	private TextView introText = null;
    /**
     * Reset after each successful camera setup in surfaceCreated, and hidden or shown with the
     * other controls.
     */
    FocusRectangle focusRectangle;
	// 第一次引导文字界面
	int toastChoiceNone = 0;
	int toastChoiceOne = 1;
	/**
	 * 使用连续聚焦
	 */
	private boolean continuousFocus = false;
	/**
	 * 是否支持手动聚焦
	 */
	boolean autoFocusSupported = false;
    /**
     * Created in onCreate, but attached to the surface and focus hint only when continuous focus
     * could not be set and auto focus is supported.
     */
    private View.OnClickListener focusClickListener;
    /**
     * 引导部件
     */
	private ImageButton toastBackground = null;
	private ImageButton toastContent = null;
	private Button toastButton1 = null;
	private Button toastButton2 = null;
	private ImageButton toastFocus = null;

    /**
     * 闪光灯相关变量, true：打开; false：关闭
     */
    private boolean flashOn = false;
	/**
	 * 闪光灯按钮
	 */
	ImageButton flashButton = null;
	/**
	 * 是否有闪光灯
	 */
	boolean hasFlash = false;

	/**
	 * 来源为空、处理界面或重试时为true
	 */
	boolean isFirstEntry = false;

	/**
	 * 快门按钮和缩略图的动画
	 */

	private Animation shutterAnim;
	/**
	 * Each animation gets its own listener, which receives this activity.
	 */
	private Animation thumbAnim;

    /**
     * 对焦状态
     */
    CameraFocusState state;
    /**
     * 拍照前自动对焦连续失败的次数及重试上限
     */
    int focusFailCount = 0;
    /**
     * Retry limit that pairs with focusFailCount.
     */
    int maxFocusRetries = 3;

    /**
     * 图片存储的名称和路径, 是处理界面使用的图片
     */
	private String photoName = null;
	/**
	 * Set by photoFromPick; both stay null when the album could not be opened, and
	 * onActivityResult then shows a failure toast instead of saving.
	 */
	private String photoPath = null;

    /**
     * 延时常量和消息处理
     */
    private final long previewDelay = 800;
    /**
     * Receives an empty message from surfaceCreated after the flash check.
     */
    private Handler handler = new CameraHandler(this);

    /**
     * 开启闪光灯
     * @param parameters 摄像头参数
     */
	private void turnOnFlash(Camera.Parameters parameters) {
		// Only changes the given parameters object, so the caller must still apply it (enableFlash
		// does). Does nothing if the flash is already on or the camera or parameters are null.
		if (!flashOn) {
			if (camera == null || parameters == null) {
				return;
			}
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			flashOn = true;

			updateFlashIcon();
		}
	}

    /**
     * 开启摄像头
     * @param holder SurfaceHolder对象
     */
    private synchronized void startPreview(SurfaceHolder holder) {
        try {
            // A failure here is only logged; the preview is still started below.
            camera.setPreviewDisplay(holder); // set the surface to be used for live preview
        } catch (IOException ex) {
            Logger.logVerbose("Camera activity", "startPreview, error: " + ex.toString());
        }
        camera.startPreview();
        previewing = true;
    }

    /**
     * 启用摄像头的闪光灯
     * @param params
     */
    private void enableFlash(Camera.Parameters params) {
        // The parameters are applied even when turnOnFlash returned early, in which case they are
        // unchanged.
        turnOnFlash(params);
        camera.setParameters(params);
    }

    /**
     * 禁用摄像头的闪光灯
     * @param params
     */
    private void disableFlash(Camera.Parameters params) {
        // Unlike turnOnFlash, this applies the parameters to the camera right away.
        if (flashOn) {
            if (camera == null) {
                return;
            }
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            flashOn = false;

            // 更改闪光灯按钮的图标
            updateFlashIcon();
        }
    }

    /**
     * 是否有摄像头
     *
     * @return true：有摄像头功能； false：没有摄像头功能
     */
    private boolean hasCamera() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * 如果正在预览, 停止
     */
    final synchronized void stopPreview() {
        // Clears the preview callback before stopping, so no frame is delivered after the preview
        // ends.
        if (previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Closes the camera driver if still in use.
     */
    final synchronized void releaseCamera() {
        // Called from both surfaceDestroyed and onDestroy. A second call does nothing because
        // camera is set to null here.
        if (camera != null) {
            if (previewing) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
        }
    }

    /**
     * 加载快门和缩略图动画
     */
	private void loadAnimations() {

		// Needs context to be set already; onCreate assigns it first.
		shutterAnim = AnimationUtils.loadAnimation(context, R.anim.take_pic_takepic);
		thumbAnim = AnimationUtils.loadAnimation(context, R.anim.take_pic_little_icon);
		shutterAnim.setAnimationListener(new CameraFirstAnimationListener(this));
		thumbAnim.setAnimationListener(new CameraSecondAnimationListener(this));
	}

    /**
     * 手动对焦检测
     * @return true: 支持; false: 不支持
     */
    private boolean supportsAutoFocus() {
        // Returns false when the camera is not open or the device reports no focus-mode list.
        boolean findAutoFocus = false;

        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            String focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(focusMode)) {
                findAutoFocus = true;
            }
        }

        return findAutoFocus;
    }

    /**
     * 重新开启自动对焦
     */
	final void restartAutoFocus() {
		// Switches back to AUTO mode, which replaces continuous focus if that was set, and
		// restarts the preview. Does nothing when AUTO is not supported.
		if (camera != null) {
			Camera.Parameters params = camera.getParameters();
			String focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
			List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(focusMode)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(params);
                camera.startPreview();
            }
		}
	}

	/**
	 * 保存引导信息标识
	 */
	public void saveToastFlag(int flag) {
        // The same preference file and key as getToastFlag. commit writes at once, so the flag is
        // stored before the guide is hidden.
        SharedPreferences settings = getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("SHOW_TOAST_CAMERA_FLAG", flag);

        editor.commit();
	}

	/**
	 * 设置工具条是否可见, 动画
	 *
	 * @param enable_lin
	 *            true: 可见; false: 不可见
	 */
	public void updateToolbar(boolean enable_lin, boolean enableAnim) {
		// Only when both arguments are true are the guide hidden and the two button animations
		// started. Otherwise the guide's visibility simply follows enable_lin, so (true, false)
		// shows the guide.
		if (enableAnim && enable_lin) {
			setToastVisible(false);

			shutterButton.startAnimation(shutterAnim);
			photoPickButton.startAnimation(thumbAnim);

		} else {
			setToastVisible(enable_lin);
		}
	}

	/**
	 * 设置引导控件是否可见
	 *
	 * @param enable
	 *            是否可见, true: 可见; false: 不可见
	 */
	public void setToastVisible(boolean enable) {
		// Toggles the guide background, content and both guide buttons; the focus hint is handled
		// by setControlsVisible instead.
		if (enable) {
			toastBackground.setVisibility(View.VISIBLE);
			toastContent.setVisibility(View.VISIBLE);
			toastButton1.setVisibility(View.VISIBLE);
			toastButton2.setVisibility(View.VISIBLE);
		} else {
			toastBackground.setVisibility(View.GONE);
			toastContent.setVisibility(View.GONE);
			toastButton1.setVisibility(View.GONE);
			toastButton2.setVisibility(View.GONE);
		}
	}

	/**
	 * 使用引导信息的情况下, 设置其他控件是否可见
	 *
	 * @param enable
     *            是否可见, true: 可见; false: 不可见
     * @param showAuxiliary
     *            是否需要显示辅助动画, 实际上并没有用上
	 */
	public void updateViews(boolean enable, boolean showAuxiliary) {
			// showAuxiliary is ignored; only enable is passed on.
			setControlsVisible(enable);
	}

	public void setControlsVisible(boolean enable) {
		if (enable) {
			introText.setVisibility(View.VISIBLE);
            focusRectangle.setVisibility(View.VISIBLE);
			shutterButton.setVisibility(View.VISIBLE);
			toolBar.setVisibility(View.VISIBLE);
			toastFocus.setVisibility(View.VISIBLE);
			flashButton.setVisibility(View.VISIBLE);
			photoPickButton.setVisibility(View.VISIBLE);
		} else {
			introText.setVisibility(View.GONE);
			focusRectangle.setVisibility(View.GONE);
			shutterButton.setVisibility(View.GONE);
			toolBar.setVisibility(View.GONE);
			toastFocus.setVisibility(View.GONE);
			flashButton.setVisibility(View.GONE);
			photoPickButton.setVisibility(View.GONE);
		}
        // hasFlash is set only by checkFlashSupport in surfaceCreated, so until the camera is set
        // up the flash button stays hidden even when the controls are shown.
        if (!hasFlash) {
            flashButton.setVisibility(View.GONE);
        }
	}

    /**
     * 引导第一个按钮响应, 之后不再显示引导
     *
     * @param v 点击事件
     */
	public void cameraToastBtn1Click(View v) {
		// Stores NEVER_USE (0), so on a later entry with a non-empty SOURCE the guide is skipped.
		saveToastFlag(NEVER_USE);
		setToastVisible(false);
		updateViews(true, true);
	}

    /**
     * 引导第二个按钮响应, 之后继续显示引导
     *
     * @param v 点击事件
     */
	public void cameraToastBtn2Click(View v) {
		// Stores USED (1), so the guide is shown again on a later entry.
		saveToastFlag(USED);
		setToastVisible(false);
		updateViews(true, true);
	}

	/**
	 * 获取引导信息标识
	 *
	 * @return 控制引导信息显示与否, NEVER_USE: 不显示; USED: 显示
	 */
	public int getToastFlag() {
        SharedPreferences settings = getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
		// Defaults to USED, so the guide appears when no flag has been stored yet.
		return settings.getInt("SHOW_TOAST_CAMERA_FLAG", USED);
	}

    /**
     * 判断是否支持闪光灯
     */
    public boolean checkFlashSupport() {
        // Needs an open camera, since it reads its parameters. Both the system flash feature and a
        // non-empty list of flash modes are required, and the result is also saved in hasFlash.
        boolean isFlashAvailable = getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        Camera.Parameters params = camera.getParameters();
        List<String> flashModes = params.getSupportedFlashModes();
        isFlashAvailable &= flashModes != null && flashModes.size() > 0;
        hasFlash = isFlashAvailable;
        return isFlashAvailable;
    }

	/**
	 * 更新闪光灯按钮的图标
	 */
	public void updateFlashIcon() {
		if (flashOn) {
			flashButton.setImageResource(R.drawable.camera_flash_light2);
		} else {
			flashButton.setImageResource(R.drawable.camera_flash_light1);
		}
	}

	/**
	 * 处理从其他界面返回之后的逻辑
	 *
	 * @param requestCode
	 *            来源界面的请求码
	 * @param resultCode
	 *            结果码
	 * @param data
	 *            返回数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        // Only successful results with request code 10 are handled; any other result is ignored.
        if (resultCode == RESULT_OK && requestCode == 10) {
            BufferedInputStream is = null;
            FileOutputStream fos = null;
            try {
                // Both values come from photoFromPick; if either is missing, nothing is decoded.
                if (photoName != null && photoPath != null) {

                    Uri imageUri = data.getData();
                    is = new BufferedInputStream(getContentResolver().openInputStream(imageUri));
                    Logger.logDebug("Camera activity", "is got");
                    Bitmap bitmap = BitmapUtils.decodeStream(is, true);
                    if (bitmap == null) {
                        ToastUtil.showLongToast("获取失败");
                        return;
                    }
                    Logger.logDebug("Camera activity", "bitmap size " + bitmap.getRowBytes());
                    fos = new FileOutputStream(photoPath);
                    if (bitmap != null) {
                        // Re-encodes the picked image as JPEG at quality 100 into photoPath, the
                        // file that ProcessPictureActivity is told to open.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        bitmap.recycle();
                    }


                    fos.close();

                    Intent intent = new Intent(this, ProcessPictureActivity.class);
                    intent.putExtra("NAME", photoName);
                    intent.putExtra("PATH", photoPath);

                    startActivity(intent);

                    // Finishing removes this screen, so going back from the processing screen does
                    // not return here.
                    finish();

                } else {
                    ToastUtil.showLongToast("获取失败");
                }
            } catch (Exception e) {
                Logger.logVerbose("Camera activity", "onActivityResult, error: " + e.toString());
            } finally {
                // Runs on the early return and on exceptions as well, so both streams are closed
                // on every path.
                CommonUtils.closeQuietly(is);
                CommonUtils.closeQuietly(fos);
            }
        }
    }

    /**
     * activity_camera界面创建后执行
     *
     * @param savedInstanceState
     *            保存的实例状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);
        Logger.logDebug("Camera activity", "Set content view");
        context = this;
        getActionBar().hide();

        surfaceView = (SurfaceView) findViewById(R.id.surfaceViewCamera);
        surfaceHolder = surfaceView.getHolder();
        // Before Honeycomb a camera preview surface has to use the push-buffers type.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        focusRectangle = (FocusRectangle) findViewById(R.id.focusRectangle);

        introText = (TextView) findViewById(R.id.tvIntroductionCamera);
        photoPickButton = (ImageButton) findViewById(R.id.imbPhotoPick);
        toolBar = (LinearLayout) findViewById(R.id.linearLayoutToolBar);

        flashButton = (ImageButton) findViewById(R.id.imbCameraFlash);
        toastBackground = (ImageButton) findViewById(R.id.imbToastCameraBackground);
        toastContent = (ImageButton) findViewById(R.id.imbToastCameraContent);
        toastButton1 = (Button) findViewById(R.id.btnToastCamera1);
        toastButton2 = (Button) findViewById(R.id.btnToastCamera2);
        toastFocus = (ImageButton) findViewById(R.id.imbToastCameraFocus);
        shutterButton = (ImageButton) findViewById(R.id.imbCamera);

        // Focus state starts idle before any camera exists.
        state = CameraFocusState.Idle;

        loadAnimations();

        // Without a camera feature, this returns before the surface callback and shutter listener
        // are registered, so no camera is ever opened.
        if (!hasCamera()) {
            Logger.logWarning("Camera activity", "no camera found");
            return;
        }

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        surfaceHolder.addCallback(this);

        /**
         * snapshot button used for taking pictures
         */
        shutterButton.setOnClickListener(new CameraCaptureClickListener(this));

        focusClickListener = new CameraFocusClickListener(this);

        String source = getIntent().getStringExtra("SOURCE");
        // A null SOURCE, "process_picture" or "retry" skips the guide and shows the controls at
        // once. Any other source defers to the stored flag.
        if (source == null || source.equals("process_picture") || source.equals("retry")) {
            isFirstEntry = true;
            setToastVisible(false);
            updateViews(true, true);
        } else {
            isFirstEntry = false;
            if (getToastFlag() == NEVER_USE) {
                // 设置控件
                setToastVisible(false);
                updateViews(true, true);
            } else if ( getToastFlag() == USED){
                // Hides the guide and starts the button animations, then hides the main controls.
                updateToolbar(true, true);
                setControlsVisible(false);
            }
        }
	}

    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseCamera();
    }

	/**
	 * 屏蔽菜单键
	 *
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed, so no options menu opens here.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 从相册获取 - 响应
	 *
	 * @param v 事件
     */
	public void photoFromPick(View v) {
        // A null picture directory means storage is unavailable, and nothing is recorded.
        String sdcardPath = StorageUtil.getPicDir(this);
        if (sdcardPath == null) {
            ToastUtil.showShortToast("存储不可用");
        } else {
            if (ImageSourceDialog.openAlbum(this)) {
                // The name is the current time in milliseconds plus ".jpg", placed inside the
                // picture directory.
                photoName = System.currentTimeMillis() + ".jpg";
                photoPath = sdcardPath + File.separator + photoName;
            } else {
                photoName = null;
                photoPath = null;
            }
        }
	}

    @Override
    @TargetApi(16)
    public void surfaceCreated(SurfaceHolder holder) {
        // Cleared first so that a failed open leaves no stale reference behind.
        camera = null;
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none, which the next check handles.
            camera = Camera.open();
        } catch (Exception e) {
            Logger.logVerbose("Camera activity", "camera service is not available");
            return;
        }

        if (camera == null) {
            Logger.logWarning("Camera activity", "camera service is unavailable");
            ToastUtil.showShortToast("摄像头不可用");
        } else {
            Camera.Parameters params = camera.getParameters();

            autoFocusSupported = supportsAutoFocus();

            // 选取宽高都大于1000的尺寸中宽度最小的一个
            int bestWidth = 0;
            int bestHeight = 0;

            List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
            for (Camera.Size size : pictureSizes) {
                Logger.logDebug("Camera activity", "size: " + size.width + " " + size.height);

                if (size.width <= 1000 || size.height <= 1000) {
                    continue;
                }
                if (bestWidth == 0) {
                    bestWidth = size.width;
                    bestHeight = size.height;
                } else if (bestWidth > size.width) {
                    bestWidth = size.width;
                    bestHeight = size.height;
                }
            }

            Logger.logDebug("Camera activity", "width: " + bestWidth + " height: " + bestHeight);


            try {

                if(bestWidth != 0 && bestHeight != 0){
                    params.setPictureSize(bestWidth, bestHeight);
                    Logger.logDebug("Camera activity", "PREVIEW width: " + params.getPreviewSize().width + " height: "  + params.getPreviewSize().height);
                }
                    // set exposure compensation to positive one step
                    if (params.getMaxExposureCompensation() >= 1) {
                        params.setExposureCompensation(1);
                    }

                    // The auto-focus move callback exists only from Jelly Bean (API 16), which
                    // matches the TargetApi annotation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        List<String> focusModes = params.getSupportedFocusModes();
                        for (String mode : focusModes) {
                            if (mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                                continuousFocus = true;
                                Logger.logVerbose("Camera activity", "supporting continuous mode");
                                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                                camera.setAutoFocusMoveCallback(new CameraContinuousFocusCallback(this));
                                Logger.logDebug("Camera activity",
                                        "FOCUS_MODE_CONTINUOUS_PICTURE is supported, and focus mode is set to FOCUS_MODE_CONTINUOUS_PICTURE");
                            }
                        }
                    }

                    // 连续自动对焦没有设置成功, 则尝试设置手动对焦
                    if (!continuousFocus && autoFocusSupported) {
                        camera.autoFocus(new CameraAutoFocusCallback(this));
                        surfaceView.setOnClickListener(focusClickListener);

                        toastFocus.setOnClickListener(focusClickListener);
                    }

                    // 闪光灯是否可用
                    checkFlashSupport();
                    handler.sendEmptyMessage(464755);

                    // All parameter changes made above are applied in this one call, before the
                    // preview starts.
                    camera.setParameters(params);
                // 开启摄像头
                startPreview(holder);

                focusRectangle.reset();

                Logger.logDebug("Camera activity", "starting preview");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here means every new surface opens and configures the camera again in
        // surfaceCreated.
        releaseCamera();
    }

	/**
	 * Toggles the flash based on flashOn; it is ignored while no camera is open.
	 */
	public void switchCameraFlash(View v) {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            if (flashOn) {
                disableFlash(params);
            } else {
                enableFlash(params);
            }
        }
    }
}
