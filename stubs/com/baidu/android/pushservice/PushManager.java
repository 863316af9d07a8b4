/*
 * Stand-in for Baidu push's PushManager (Baidu's SDK is not served). startWork binds this install:
 * the user id and channel id are made on this machine once (random UUIDs kept in SharedPreferences)
 * and answered to the app's manifest-declared FrontiaPushMessageReceiver subclass through onBind.
 * deliverMessage hands a pass-through message to the same receiver's onMessage; the local server's
 * push uses it in place of Baidu's push channel.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.UUID;

public class PushManager {

	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String METHOD_BIND = "method_bind";
	public static final String EXTRA_METHOD = "method";
	public static final String EXTRA_ERROR_CODE = "error_msg";
	public static final String EXTRA_APP_ID = "app_id";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_CHANNEL_ID = "channel_id";
	public static final String EXTRA_REQUEST_ID = "request_id";
	public static final String EXTRA_MESSAGE = "message_string";
	public static final String EXTRA_CUSTOM_CONTENT = "extra_extra_custom_content";

	private static final String PREFS = "baidu_pushservice_stub";

	/**
	 * Binds with the given api key (bindType 0: api key) and answers onBind with error code 0.
	 */
	public static void startWork(Context context, int bindType, String apiKey) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String userId = sp.getString("user_id", null);
		String channelId = sp.getString("channel_id", null);
		if (userId == null || channelId == null) {
			userId = Long.toString(UUID.randomUUID().getMostSignificantBits() >>> 1);
			channelId = Long.toString(UUID.randomUUID().getMostSignificantBits() >>> 1);
			sp.edit().putString("user_id", userId).putString("channel_id", channelId).commit();
		}
		String appId = Long.toString(UUID.nameUUIDFromBytes(String.valueOf(apiKey).getBytes())
				.getMostSignificantBits() >>> 1);
		Intent intent = new Intent(ACTION_RECEIVE);
		intent.putExtra(EXTRA_METHOD, METHOD_BIND);
		intent.putExtra(EXTRA_ERROR_CODE, 0);
		intent.putExtra(EXTRA_APP_ID, appId);
		intent.putExtra(EXTRA_USER_ID, userId);
		intent.putExtra(EXTRA_CHANNEL_ID, channelId);
		intent.putExtra(EXTRA_REQUEST_ID, UUID.randomUUID().toString());
		sendToReceivers(context, intent);
	}

	/**
	 * Delivers a pass-through message to the app's receiver: onMessage(context, message, null).
	 */
	public static void deliverMessage(Context context, String message) {
		Intent intent = new Intent(ACTION_MESSAGE);
		intent.putExtra(EXTRA_MESSAGE, message);
		sendToReceivers(context, intent);
	}

	/**
	 * Sends the intent to each receiver of the app's package that is a FrontiaPushMessageReceiver.
	 */
	private static void sendToReceivers(Context context, Intent intent) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_RECEIVERS);
			if (info.receivers == null) {
				return;
			}
			for (ActivityInfo receiver : info.receivers) {
				Class<?> c = Class.forName(receiver.name, false, context.getClassLoader());
				if (FrontiaPushMessageReceiver.class.isAssignableFrom(c)) {
					context.sendBroadcast(new Intent(intent).setClassName(context, receiver.name));
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
