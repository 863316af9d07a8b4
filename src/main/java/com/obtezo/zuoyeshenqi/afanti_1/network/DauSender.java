/*
 * Sends at most one successful alive report per day: trySend starts a DauSendTask only when none
 * is in flight, none succeeded today, fewer than three attempts failed, and a network is present
 * after the daily send minute. The send minute is kept in preferences, and a successful task saves
 * LAST_SEND_TIME through markSent. forceSend skips the failure and time checks.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.content.Context;

import com.obtezo.zuoyeshenqi.afanti_1.analytics.AnalyticsProcessor;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.TimeUtil;

import java.util.Calendar;
import java.util.Random;

public class DauSender {
	/**
	 * Both are updated by DauSendTask on the main thread after each attempt.
	 */
	boolean sending;
	int failCount;
	private int sendTimeMinutes;

	DauSender() {
		reset();
	}

	public static DauSender getInstance() {
		return DauSenderHolder.instance;
	}

	private void reset() {
		initSendTime();
		failCount = 0;
	}

	final void markSent() {
		LeshangxueApplication
				.getInstance()
				.getSharedPreferences("ANALYTICS",
						Context.MODE_PRIVATE).edit()
				.putLong("LAST_SEND_TIME", System.currentTimeMillis()).commit();
	}

	private void initSendTime() {
		Context context = LeshangxueApplication.getInstance();
		sendTimeMinutes = context.getSharedPreferences(
				"ANALYTICS", Context.MODE_PRIVATE).getInt(
				"TIME_TO_KEEP_ALIVE_DAILY", 0);

		// A stored 0 means nothing has been saved yet, so the current time is folded into a send
		// minute and saved. Hours past 14 become (hour - 12) / 2, e.g. 20:35 gives 4*60+35 = 275
		// (04:35), while 10:15 stays 615.
		if (sendTimeMinutes == 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minutes = calendar.get(Calendar.MINUTE);
			if (hour > 14) {
				hour -= 12;
				hour /= 2;
			}

			sendTimeMinutes = hour * 60 + minutes;
			context.getSharedPreferences("ANALYTICS",
					Context.MODE_PRIVATE).edit()
					.putInt("TIME_TO_KEEP_ALIVE_DAILY", sendTimeMinutes)
					.commit();
		}
	}

	private void rescheduleSendTime() {
		Random random=new Random();
		// Adds 0 to 59 minutes in memory only; past midnight the saved minute is reloaded, which
		// drops the postponement.
		int morePostpone=random.nextInt(60);
		sendTimeMinutes += morePostpone;
		if (sendTimeMinutes >= 60 * 24) {
			initSendTime();
		}
	}

	private boolean hasSentToday() {
		Context context = LeshangxueApplication.getInstance();
		return TimeUtil.isSameDay(context.getSharedPreferences(
				"ANALYTICS", Context.MODE_PRIVATE).getLong(
				"LAST_SEND_TIME", 0));
	}

	private boolean isTimeToSend() {
		boolean ready;

		// Only state 0 blocks sending; -1 still allows it. The comparison is strict, so a send
		// minute of 275 first passes at 04:36.
		if (NetworkState.getNetworkState(LeshangxueApplication.getInstance()) == 0) {
			ready = false; // no network
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minutes = calendar.get(Calendar.MINUTE);
			int timeNow = hour * 60 + minutes;
			ready = timeNow > sendTimeMinutes;
		}

		return ready;
	}

	private void sendNow() {
		sending = true;
		DauSendTask sendTask = new DauSendTask(this);
		sendTask.execute(new Void[0]);
		// the day's statistics and crash logs go with the daily alive report
		AnalyticsProcessor.getInstance().uploadPendingEvents();
	}

	public void trySend() {
		Logger.logError("DAU", "isSending: " + sending + " hasSent: " + hasSentToday() + " isTimeToSend: " + isTimeToSend());
		if (!sending && !hasSentToday()) {
			if (failCount < 3) {
				if (isTimeToSend()) {
					sendNow();
				}
			} else {
				failCount = 0;
				rescheduleSendTime();
			}
		}
	}

	public void forceSend() {
		Logger.logError("DAU", "isSending: " + sending + " hasSent: " + hasSentToday() + " isTimeToSend: " + isTimeToSend());
		if (!sending && !hasSentToday()) {
			sendNow();
		}
	}
}
