/*
 * Fetches the user's profile status in the background through ConnectionManager.getUserInfo. Then,
 * on the main thread, it copies values from the UserInfo singleton into whichever views were
 * supplied. Views come from the constructors and setters, and any left null are skipped. On status
 * 0 the statistics are filled in; if the balance is also non-negative, the balance text, seek bar
 * range, progress text and saved balance are updated too.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.os.AsyncTask;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

public class UserInfoTask extends AsyncTask<Void, Void, Integer> {
	private TextView attentionView;
	private TextView fanView;
	private TextView progressText;
	private TextView balanceView;
	private TextView searchView;
	private TextView acceptingView;
	private TextView acceptedView;
	private TextView postView;
	private TextView replyView;
	private SeekBar seekBar;

	public UserInfoTask() {

	}

	public UserInfoTask(TextView tv_user_balance) {
		this.balanceView = tv_user_balance;
	}

	public UserInfoTask(TextView balanceView, TextView searchView,
			TextView postView, TextView acceptingView, TextView acceptedView,
			TextView replyView) {
		this.balanceView = balanceView;
		this.searchView = searchView;
		this.postView = postView;
		this.acceptingView = acceptingView;
		this.acceptedView = acceptedView;
		this.replyView = replyView;
	}

	protected Integer loadUserInfo(Void... params) {
		return ConnectionManager.getInstance().getUserInfo();

	}

	public void setSeekBar(SeekBar seekBar) {
		this.seekBar = seekBar;
	}

	/**
	 * Sets progressText, the view that shows seek bar progress over balance; balanceView is set
	 * only by the constructors.
	 */
	public void setBalanceView(TextView progressBalance) {

		this.progressText = progressBalance;
	}

	public void setAttentionAndFanViews(TextView attention, TextView fan) {
		this.attentionView = attention;
		this.fanView = fan;
	}

	protected void updateViews(Integer status) {
		Logger.logDebug("GetUserInfoTask", "onPostExecute: status is " + status);
		int balance = UserInfo.getInstance().getAccount_balance();
		// update balance text view to new value
		if (status == 0 && balance >= 0) {
			if (balanceView != null)
				balanceView.setText("" + balance);

			// progress target of seek bar
			if (seekBar != null){
				// The seek bar range is capped at 50: balance 30 gives max 30, and balance 120
				// gives max 50.
				if (balance <= 50) {
					seekBar.setMax(balance);
				} else {
					seekBar.setMax(50);
				}

			}
			// update progress text
			if (progressText != null && seekBar != null) {
				// This runs after setMax, which clamps a larger progress to the new max, so a
				// progress of 80 with balance 120 shows "50/120".
				String str = seekBar.getProgress() + "/"
						+ balance;
				progressText.setText(str);
			}
			// Saves the balance read from UserInfo, the same value shown in the balance view
			// above.
			LeshangxueApplication.getInstance().saveAccountBalance(
					UserInfo.getInstance().getAccount_balance());
		}
		// fill user statistics info
		if (status == 0) {
			if (acceptedView != null)
				acceptedView.setText(UserInfo.getInstance().getNum_accepted());
			if (acceptingView != null)
				acceptingView.setText(UserInfo.getInstance().getNum_accepting());
			if (postView != null)
				postView.setText(UserInfo.getInstance().getNum_post());
			if (replyView != null)
				replyView.setText(UserInfo.getInstance().getNum_reply());
			if (searchView != null)
				searchView.setText(UserInfo.getInstance().getNum_search());
			if (attentionView != null)
				attentionView.setText("" + UserInfo.getInstance().getAttentionNum());
			if (fanView != null)
				fanView.setText("" + UserInfo.getInstance().getFanNum());
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return loadUserInfo(params);
	}

	@Override
	protected void onPostExecute(Integer status) {
		updateViews(status);
	}
}
