/*
 * Runs one daily alive report in the background and feeds the outcome back into its DauSender's
 * sending flag, fail count and last-send time.
 */
package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.content.Context;
import android.os.AsyncTask;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.InstallIdManager;

class DauSendTask extends AsyncTask {
	final DauSender sender;

	DauSendTask(DauSender sender) {
		this.sender = sender;
	}

	/**
	 * Uses the stored INSTALL_ID, or creates one through InstallIdManager when none is saved, and
	 * returns the server reply, which may be null.
	 */
	protected String sendReport(Void... params) {
		String id = LeshangxueApplication
				.getInstance()
				.getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE)
				.getString("INSTALL_ID", null);
		if (id == null) {
			id = InstallIdManager.getInstance().createInstallId();
		}

		String result = ConnectionManager.getInstance().todayIAmAlive(id);
		return result;
	}

	/**
	 * Runs on the main thread and clears sending first so that trySend may try again; a null reply
	 * and a nonzero status both count as a failure.
	 */
	public void handleSendResult(String result) {
		sender.sending = false;
		if (result != null) {
			int s = StatusDecoder.getFirstStatus(result);
			if (s == 0) {
				sender.markSent();
			} else {
				++sender.failCount;
			}
		} else {
			++sender.failCount;
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// execute passes the Void[] array through unchanged, so this cast holds.
		return sendReport((Void[])params);
	}

	@Override
	public void onPostExecute(Object result) {
		handleSendResult((String) result);
	}
}
