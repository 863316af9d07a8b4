/*
 * Shows one question image full screen with pinch zoom through PhotoView, hides the action bar and
 * blocks the menu key. loadImage picks a first bitmap: from a local file path, or else from the
 * cached thumbnail. If a photo URL is given, a cached photo replaces that bitmap; otherwise
 * SharpImageDecodeThread is started and the spinner is shown. onImageLoaded later closes the
 * spinner and shows the result or a failure toast.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.cache.ImageCache;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class QuestionImageActivity extends BaseActivity 
{
	private PhotoView imageView;
	private PhotoViewAttacher attacher;
	Bitmap thumbnailBitmap;
	Bitmap photoBitmap;
	Bitmap loadedBitmap;
	private float zoomScale = 1.0f;
	private float rotation = 0.0f;

	private ProgressDialog loadingDialog;
    private int statusBarHeight = 0;

	Handler handler = new ImageMessageHandler(this);
	/**
	 * attacher.update must follow each new bitmap so the zoom matrix fits the new drawable.
	 */
	private void showBitmap(Bitmap bitmap) 
	{
		imageView.setImageBitmap(bitmap);
		attacher.update();
	}

	void onImageLoaded(Bitmap bitmap, boolean loaded) 
	{			
		// When loaded is false, the call does nothing and the spinner stays up.
		if (loaded) 
		{
			loadingDialog.dismiss();
			if(bitmap == null)
			{
				Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_LONG).show();
			}
			else 
			{
				showBitmap(bitmap);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) 
	{
		if (keyCode == KeyEvent.KEYCODE_MENU) 
		{
			return true;
		}
		return super.onKeyDown(keyCode, e);
	}
	
	private void initViews() 
	{
		imageView = (PhotoView) findViewById(R.id.ibQuestionOriginImage);
		attacher = new PhotoViewAttacher(imageView);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage("加载中...");
		loadingDialog.setCanceledOnTouchOutside(false);
	}

	private void loadImage() 
	{
		Bitmap bitmap = null;
		Intent intent = getIntent();
		String imagePath = intent.getStringExtra("imageUrl");
		String thumbnailURL = intent.getStringExtra("QUESTION_THUMBNAIL_URL");
		String photoURL = intent.getStringExtra("QUESTION_PHOTO_URL");

		// A local path wins over the thumbnail URL, and a cached full photo wins over both.
		if(imagePath != null)
		{
			bitmap = BitmapFactory.decodeFile(imagePath);
		}
        else if(thumbnailURL != null)
		{
			bitmap = ImageCache.getInstance().getBitmap(thumbnailURL);
		}

		if(photoURL != null)
		{
			if(ImageCache.getInstance().getBitmap(photoURL) != null)
			{
				bitmap = ImageCache.getInstance().getBitmap(photoURL);
			}
			else
			{
				SharpImageDecodeThread deobfuscationThread = new SharpImageDecodeThread(this, photoURL);
				deobfuscationThread.start();
				loadingDialog.show();
			}
		}

		statusBarHeight = getStatusBarHeight();

		if(bitmap != null)
		{
            showBitmap(bitmap);
		}
	}

    public int getStatusBarHeight()
    {
        int result = 0;
        // Returns 0 when the platform defines no "status_bar_height" dimension.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(resourceId > 0)
        {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_image);
        android.app.ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
		initViews();
		loadImage();
		imageView.setOnClickListener(new QuestionImageFinishClickListener(this));
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Dismisses the spinner so it is not left attached when the activity goes to the
		// background.
		loadingDialog.dismiss();
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		attacher.cleanup();
	}
	
}
