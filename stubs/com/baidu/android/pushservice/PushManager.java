/*
 * Stand-in for Baidu push's PushManager (Baidu's SDK is not served). startWork binds this install:
 * the user id and channel id are made on this machine once (random UUIDs kept in SharedPreferences)
 * and answered to the app's manifest-declared FrontiaPushMessageReceiver subclass through onBind.
 * deliverMessage hands a pass-through message to the same receiver's onMessage. In place of Baidu's push
 * connection, a bound install keeps one background connection to the local server (its address is the app's
 * "port" string setting, read by name): a long poll of /pushservice/poll/ for the messages queued for its
 * push user id, each handed to deliverMessage on the main thread, as the SDK calls the receiver.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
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

	/** the push connection of the bound install, or null before the first bind */
	private static Connection connection;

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
		connect(context.getApplicationContext(), userId);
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

	/**
	 * Keeps one connection for the bound push user id; a new id (or a new application) replaces it.
	 */
	private static synchronized void connect(Context context, String userId) {
		if (connection != null && connection.context == context && connection.userId.equals(userId)) {
			return;
		}
		if (connection != null) {
			connection.close();
		}
		connection = new Connection(context, userId);
		connection.start();
	}

	/**
	 * The push connection: polls the local server for the push user id's messages until closed, and waits
	 * a moment after a failed poll (server not up yet).
	 */
	private static class Connection extends Thread {
		final Context context;
		final String userId;
		private final Handler mainHandler = new Handler(Looper.getMainLooper());
		private volatile boolean closed;
		private volatile HttpURLConnection current;

		Connection(Context context, String userId) {
			super("push-connection-" + userId);
			setDaemon(true);
			this.context = context;
			this.userId = userId;
		}

		void close() {
			closed = true;
			HttpURLConnection c = current;
			if (c != null) {
				c.disconnect();
			}
			interrupt();
		}

		@Override
		public void run() {
			while (!closed) {
				try {
					JSONArray reply = new JSONArray(poll());
					final JSONArray messages = reply.getJSONArray(1);
					if (!closed && messages.length() > 0) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								for (int i = 0; i < messages.length(); i++) {
									deliverMessage(context, messages.optString(i));
								}
							}
						});
					}
				} catch (Exception e) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException stop) {
						return;
					}
				}
			}
		}

		private String poll() throws Exception {
			int port = context.getResources().getIdentifier("port", "string", context.getPackageName());
			URL url = new URL(context.getString(port) + "/pushservice/poll/?push_user_id="
					+ URLEncoder.encode(userId, "UTF-8"));
			HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			current = c;
			try {
				c.setConnectTimeout(5000);
				c.setReadTimeout(30000);
				InputStream in = c.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
				in.close();
				return out.toString("UTF-8");
			} finally {
				current = null;
				c.disconnect();
			}
		}
	}
}
