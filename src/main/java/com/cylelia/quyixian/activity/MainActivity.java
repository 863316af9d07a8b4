/*
 * Entry screen. It creates the shared Volley queue in RequestQueueHolder, registers on
 * ActivityStack and wires button1 to MyBookClickListener. The hardware menu does not show a normal
 * options menu. Instead, onMenuOpened shows a bottom dialog holding a logout entry, building it on
 * first use and reusing it afterwards. screenWidth is measured in onCreate before any menu action
 * can size that dialog.
 */
package com.cylelia.quyixian.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.cylelia.quyixian.net.ActivityStack;
import com.cylelia.quyixian.net.RequestQueueHolder;
import com.obtezo.zuoyeshenqi.afanti_1.R;

public class MainActivity extends FragmentActivity
{
	Dialog menuDialog;
	int screenWidth;
	private Button mainButton;

	private void initSetup(Bundle savedInstanceState)
	{

		ActivityStack.addActivity(this);
		// Every onCreate replaces the shared queue. The other activities in this package add
		// requests to it, so they depend on this activity having been created first.
		RequestQueueHolder.queue = Volley.newRequestQueue(
				getApplicationContext());
		mainButton = (Button) findViewById(R.id.button1);
		mainButton.setOnClickListener(new MyBookClickListener(this));
	}

	private void showMenuDialog()
	{
		View dialogView = View.inflate(this, R.layout.menu_dialog, null);
		TextView tvExit = (TextView) dialogView
				.findViewById(R.id.tv_menu_logout);
		tvExit.setOnClickListener(new ExitClickListener(this));
		menuDialog = new Dialog(this, R.style.choose_dialog);
		menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		menuDialog.setContentView(dialogView);
		menuDialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = menuDialog.getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		Display disp = getWindowManager().getDefaultDisplay();
		LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) tvExit
				.getLayoutParams();
		// Same sizing as the download dialog: width is the screen minus 40, and height keeps a
		// 456:67 ratio. For 1080 px: 1040 wide, 1040*67/456 = 69680/456, which is 152 after
		// integer division.
		imgParams.width = screenWidth - 40;
		imgParams.height = (screenWidth - 40) * 67 / 456;

		LinearLayout.LayoutParams imgParams2 = (LinearLayout.LayoutParams) tvExit
				.getLayoutParams();
		imgParams2.width = screenWidth - 40;
		imgParams2.height = (screenWidth - 40) * 67 / 456;
		layoutParams.width = disp.getWidth() - 40;
		dialogWindow.setAttributes(layoutParams);
		menuDialog.show();
		// The key listener is attached after show. Because onMenuOpened reuses menuDialog, it
		// stays attached for later showings.
		menuDialog.setOnKeyListener(new MenuKeyDismissListener(this));
	}

	/**
	 * menuDialog is null until onMenuOpened has run once, so this call depends on the dialog
	 * having been built.
	 */
	@Override
	public void closeOptionsMenu()
	{
		menuDialog.dismiss();
		super.closeOptionsMenu();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quyixian_activity_main);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		initSetup(savedInstanceState);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.options_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// MENU dismisses a visible dialog and defers to super, but only once the dialog exists.
		// Otherwise it falls through to return false. BACK finishes the activity. Every other key
		// returns false, and onKeyUp returns false for all keys.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			if (menuDialog != null)
			{
				if (menuDialog.isShowing())
				{
					menuDialog.dismiss();
				}
				return super.onKeyDown(keyCode, event);
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return false;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		// System.exit ends the process after finish, so the return below is never reached.
		finish();
		System.exit(0);
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu)
	{
		// The first opening builds the dialog, and later openings reuse it. Returning false keeps
		// the system options menu from appearing.
		if (menuDialog == null)
		{
			showMenuDialog();
		} else
		{
			menuDialog.show();
		}
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{

		// Preparing the options menu always hides a visible menu dialog.
		if (menuDialog != null)
		{
			if (menuDialog.isShowing())
			{
				menuDialog.dismiss();
			}
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

	}

}
