/*
 * Stand-in for Umeng share's Log utility (Umeng's SDK is not served): writes to the platform log.
 */
package com.umeng.socialize.utils;

public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
