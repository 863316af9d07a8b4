/*
 * Hub screen for the wrong-question notebook. It has buttons for the note list, the download list,
 * four further screens and one placeholder that only shows a toast. Each other button first calls
 * ensureLoggedIn with a request code. When logged in, the target opens at once; otherwise
 * RegisterActivity opens for a result under that code. After RESULT_OK, onActivityResult maps the
 * code back to the target, so codes 4 to 9 must agree across onClick, openMoreScreen, MORE_SCREENS
 * and onActivityResult.
 */
package com.cylelia.quyixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cylelia.quyixian.fragment.MyBookFragment;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.BaseActivity;
import com.obtezo.zuoyeshenqi.afanti_1.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.ToastUtil;

public class QExainMainPannel extends BaseActivity implements
		View.OnClickListener
{

	private Button noteButton;

	private Button downloadListButton;
	private Button anotherNoteButton;

	/** The screens of the buttons below the download list, by request code 6 to 9. */
	private static final Class<?>[] MORE_SCREENS = {LastestNewActivity.class, FeedBackActivity.class,
			ModifyMottoActivity.class, ModifyNickActivity.class};

	/**
	 * Returns true when logged in. Otherwise it returns false, and only for request codes 4 to 9
	 * does it also open RegisterActivity for a result.
	 */
	public boolean ensureLoggedIn(int requestCode)
	{
		final LeshangxueApplication application = LeshangxueApplication.getInstance();
		// Any state other than ACCOUNT_LOGIN_SUCCESS_S counts as logged out.
		if (application.getLoginState() != AccountState.ACCOUNT_LOGIN_SUCCESS_S)
		{

			final Intent intent = new Intent(
					QExainMainPannel.this, RegisterActivity.class);
			intent.putExtra("ISFROMMAINACTIVITY", true);
			if (requestCode == 5)
			{
				startActivityForResult(intent, requestCode);
			}else if(requestCode >= 4 && requestCode <= 9){
				startActivityForResult(intent, requestCode);
			}
			return false;
		}

		return true;

	}

	public void initViews()
	{
		noteButton = (Button) findViewById(R.id.btQexianNote);
		downloadListButton = (Button) findViewById(R.id.btDownloadList);
		anotherNoteButton = (Button)findViewById(R.id.btAnotherNote);

		downloadListButton.setOnClickListener(this);
		noteButton.setOnClickListener(this);
		anotherNoteButton.setOnClickListener(this);
		findViewById(R.id.btLastestNew).setOnClickListener(this);
		findViewById(R.id.btFeedBack).setOnClickListener(this);
		findViewById(R.id.btModifyMotto).setOnClickListener(this);
		findViewById(R.id.btModifyNick).setOnClickListener(this);
	}

	/** Opens MORE_SCREENS[requestCode - 6] when logged in; onActivityResult opens it after a login. */
	private void openMoreScreen(int requestCode)
	{
		if (ensureLoggedIn(requestCode))
		{
			// The index is the request code minus 6. For example, code 7 gives index 1, which is
			// FeedBackActivity.
			startActivity(new Intent(QExainMainPannel.this, MORE_SCREENS[requestCode - 6]));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK acts. The request code then reopens the target the user first tapped: 4
		// for the note button, 5 for the download list, 6 to 9 for MORE_SCREENS.
		switch (resultCode)
		{
		case RESULT_OK:
			if (requestCode == 4)
			{
				startActivity(new Intent(QExainMainPannel.this,
						MyBookFragment.class));
			}

			else if (requestCode == 5)
			{
				startActivity(new Intent(QExainMainPannel.this,
						DownLoadListActivity.class));
			}
			else if (requestCode >= 6 && requestCode <= 9)
			{
				// Same mapping as openMoreScreen: code 9 gives index 3, which is
				// ModifyNickActivity.
				startActivity(new Intent(QExainMainPannel.this,
						MORE_SCREENS[requestCode - 6]));
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btQexianNote:
			// Codes 4 and 5 are handled inline rather than through openMoreScreen, because their
			// targets are not in MORE_SCREENS and the index would be negative.
			if (ensureLoggedIn(4))
			{
				startActivity(new Intent(QExainMainPannel.this,
						MyBookFragment.class));
			}
			break;
		case R.id.btDownloadList:
			if (ensureLoggedIn(5))
			{
				startActivity(new Intent(QExainMainPannel.this,
						DownLoadListActivity.class));
			}
			break;
		case R.id.btAnotherNote:
		    ToastUtil.showLongToast("敬请期待");
		    break;
		case R.id.btLastestNew:
			openMoreScreen(6);
			break;
		case R.id.btFeedBack:
			openMoreScreen(7);
			break;
		case R.id.btModifyMotto:
			openMoreScreen(8);
			break;
		case R.id.btModifyNick:
			openMoreScreen(9);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quyixian_main_pannel);
		setActionBarTitleWithBack("我的错题");
		initViews();
	}
}
