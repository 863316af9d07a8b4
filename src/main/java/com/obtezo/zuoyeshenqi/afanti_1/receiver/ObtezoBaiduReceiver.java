/*
 * Receives Baidu Frontia push callbacks. onBind compares the new user and channel ids with those
 * in UserInfo and stores the new ones there. When either changed, it also persists them to shared
 * preferences and raises the static ObtezoService.pushInfoChanged flag. onMessage pulls
 * custom_content out of a pass-through message, and handleCustomContent reads its nested
 * message_content. It then either starts an ImageLoadTask for a photo URL, which delivers later,
 * or delivers to AppMessageManager at once with no image.
 */
package com.obtezo.zuoyeshenqi.afanti_1.receiver;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.service.AppMessageManager;
import com.obtezo.zuoyeshenqi.afanti_1.service.ObtezoService;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ObtezoBaiduReceiver extends FrontiaPushMessageReceiver {

	public static final String logTag = ObtezoBaiduReceiver.class
			.getSimpleName();
	
	/**
	 * The custom content of the latest message. Each ImageLoadTask is handed its own message's
	 * content, so a later onMessage can't replace it before delivery.
	 */
	public String customContent;
	
	
	/**
	 * Stores the bound push ids and flags the service when they changed.
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		// Built only for the debug log below.
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		
		// The stored ids are read before the setters below overwrite them, because the change
		// check needs the old values.
		String oriPushId = UserInfo.getInstance().getPushId();
		String oriChannelId = UserInfo.getInstance().getPushChannel();
		
		UserInfo.getInstance().setPushChannel(channelId);
		UserInfo.getInstance().setPushId(userId);
		
		Logger.logDebug(logTag, responseString);
		if (!userId.equals(oriPushId) || !oriChannelId.equals(channelId)) {
			Logger.logDebug(logTag, "push info changed");
			Resources res = context.getResources();
			// commit writes synchronously. ObtezoService.pushInfoChanged tells the service the ids
			// changed.
			SharedPreferences.Editor editor = context.getSharedPreferences(res.getString(R.string.sp_push), Context.MODE_PRIVATE).edit();
			editor.putString(res.getString(R.string.baidu_push_id), userId);
			editor.putString(res.getString(R.string.baidu_channel_id), channelId);
			editor.commit();
			ObtezoService.pushInfoChanged = true;
		}


	}

	/**
	 * Handles a pass-through message and its custom content.
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message" + message
				+ " customContentString=" + customContentString;
		Logger.logDebug(logTag, messageString);

		// Null or empty messages are ignored. So is a message with no custom_content or with a
		// JSON null there, since isNull is true for both.
		if (message != null && !message.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(message);
				if (!jsonObject.isNull("custom_content")) {
					String recvdCustomContent = jsonObject.getString("custom_content");
					Logger.logVerbose("ObtezoBaiduReceiver", "got from message: " + recvdCustomContent);
					// The field is set before the call because the no-photo branch of
					// handleCustomContent delivers this.customContent rather than its parameter.
					customContent = recvdCustomContent;

					handleCustomContent(customContent);
				}
			}
			catch (JSONException e) {
				Logger.logVerbose("ObtezoBaiduReceiver", e.toString());
			}
		}
	}

	/**
	 * message_content is itself a JSON string, so it is parsed a second time, and
	 * reply_user_photo_url wins over user_photo_url. Example:
	 * {"message_content":"{\"user_photo_url\":\"u\"}"} starts an ImageLoadTask for u. A missing or
	 * non-JSON message_content ends in the catch, and nothing is delivered.
	 */
	private void handleCustomContent(String customContent) {

		try {
			JSONObject customJson = new JSONObject(customContent);
			String content = customJson.getString("message_content");
			Logger.logInfo("message_content: *** ", content);
			JSONObject messageContent = new JSONObject(content);

			if (messageContent.has("reply_user_photo_url")) {
				String imageUrl = messageContent.getString("reply_user_photo_url");
				new ImageLoadTask(this, customContent).execute(imageUrl);
			}
			else if (messageContent.has("user_photo_url")) {
				String imageUrl = messageContent.getString("user_photo_url");
				new ImageLoadTask(this, customContent).execute(imageUrl);
			}
			else {
				Logger.logInfo("no user photo: ****** ", "NO");
				AppMessageManager.getInstance().handleReceivedMessage(this.customContent,
						LeshangxueApplication.getInstance(), null);
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {

	}

	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {

	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {

	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {

	}


}
