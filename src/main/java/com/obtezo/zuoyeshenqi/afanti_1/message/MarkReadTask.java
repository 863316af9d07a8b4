/*
 * Uploads a snapshot of the stored read-message ID string to the server off the UI thread, then
 * trims the uploaded part from storage. onPreExecute and handleResult set and clear the owner's
 * syncing flag around the request. The trim runs under ReadStateManager.LOCK, the same lock
 * addReadIds appends under.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

/**
 * 
 * 功能描述：提供异步向服务器上传已读消息ID的能力
 *
 */

class MarkReadTask extends AsyncTask<Void, Void, Boolean> {
	/**
	 * Exact prefix of the stored record taken when the task was created; its length decides how
	 * much is trimmed.
	 */
	private String readIds;
	final ReadStateManager owner;

	public MarkReadTask(ReadStateManager owner, String readIds) {
		super();
		this.owner = owner;
		this.readIds = readIds;
	}

	/**
	 * Runs on the background thread; success needs a non-null reply whose first status decodes to
	 * 0, and any other reply counts as failure.
	 */
	protected Boolean sendMarkRead(Void ... params) {
		
		Context context = LeshangxueApplication.getInstance();
		SharedPreferences preferences = context.getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
		String installID = preferences.getString("INSTALL_ID", null);

		String version = context.getResources().getString(R.string.version);

		Logger.logDebug("send_mark_read_message", "send mark message" + installID + "," + version + ",a," + readIds);
		
		String result = ConnectionManager.getInstance().markReadMessage(installID, version, "a", readIds);
		
		Logger.logDebug("send_mark_read_message", "result:" + result);
		
		if (result != null && StatusDecoder.getFirstStatus(result) == 0)
			return true;

		return false;
	}

	protected void handleResult(Boolean result) {	
		// Cleared before the success check, so after a failed upload the next uploadReadState can
		// start a new task.
		owner.syncing = false;
		if(result) {
			// Remove the uploaded ids from the start of the stored record.
			synchronized(ReadStateManager.LOCK) {
				SharedPreferences preferences = LeshangxueApplication.getInstance().getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
				String firstMessagetRecord = preferences.getString(ReadStateManager.READED_KEY, "");
				if(firstMessagetRecord.equals(""))   // Already cleared
					return ;
				
				if(firstMessagetRecord.length() < readIds.length()) 
					preferences.edit().putString(ReadStateManager.READED_KEY, "").commit();
				else {
					// addReadIds only appends, so ids added during the upload sit after the
					// uploaded prefix: uploading "3;5;" while the store holds "3;5;9;" leaves
					// "9;".
					String newReadState = firstMessagetRecord.substring(readIds.length());
					preferences.edit().putString(ReadStateManager.READED_KEY, newReadState).commit();
				}
			}
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return sendMarkRead(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}


	@Override
	protected void onPreExecute() {
		owner.syncing = true;
	}
}
