/*
 * Keeps read message IDs as one semicolon-terminated string in shared preferences and uploads it
 * through MarkReadTask. Every read-modify-write of that string, here and in
 * MarkReadTask.handleResult, holds LOCK. The syncing flag stops a second upload from starting
 * while one is running.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.util.ArrayList;

/**
 * 
 * 功能描述：维护一个单例的数据对象，用于向服务器同步本地存储的已读消息的ID
 *
 */

public class ReadStateManager {

	static String    READED_KEY   = "MSG_READED";
	static byte[]    LOCK         = new byte[0];
	
	boolean syncing = false;

	ReadStateManager() {

		init();
	}

	public static ReadStateManager getInstance() {
		return ReadStateManagerHolder.instance;
	}

	private void init() {

	}

	/**
	 * The first builder only feeds the log; the stored string is rebuilt from the current value,
	 * so adding [3, 5] to "1;" stores "1;3;5;".
	 */
	public void addReadIds(ArrayList<Integer> addedMessages) {

		StringBuilder builder = new StringBuilder();
		for (Integer i : addedMessages) {			
			builder.append(i.intValue()).append(';');
		}
		Logger.logDebug("addedIds", builder.toString());
		Context context = LeshangxueApplication.getInstance();
		synchronized(LOCK) {
			SharedPreferences preferences = context.getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
			String firstMessagetRecord = preferences.getString(READED_KEY, "");		
			builder = new StringBuilder(firstMessagetRecord);
			for (int i = 0; i < addedMessages.size(); ++i)
				builder.append(addedMessages.get(i)).append(';');
			preferences.edit().putString(READED_KEY, builder.toString()).commit();
		}
	}
	
	/**
	 * syncing is checked both before reading and before starting; the task sets it in
	 * onPreExecute, which runs inside execute.
	 */
	public void uploadReadState() {
				
		if(syncing)
			return;
		
		SharedPreferences preferences = LeshangxueApplication.getInstance().getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
		
		String readState;
		synchronized(LOCK) {
			readState = preferences.getString(READED_KEY, "");	
			
			Logger.logDebug("MSG_READED", "" + readState);
			
			if(readState.equals(""))
				return;
		}
		
		if(!syncing)
			new MarkReadTask(this, readState).execute();
	}

}
