/*
 * Stand-in for Umeng analytics' MobclickAgent (Umeng's SDK is not served): nothing is sent anywhere.
 * It keeps the page session the SDK would report: onResume starts it, onPause logs its length.
 */
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";
	private static String page;
	private static long resumedAt;

	public static void onResume(Context context) {
		page = context.getClass().getName();
		resumedAt = SystemClock.elapsedRealtime();
	}

	public static void onPause(Context context) {
		String name = context.getClass().getName();
		if (name.equals(page)) {
			Log.i(TAG, "session " + name + " " + (SystemClock.elapsedRealtime() - resumedAt) + " ms");
			page = null;
		}
	}
}
