/*
 * Builds and posts system notifications for incoming messages and answers. Both full
 * showNotification variants build the notification the same way. On API 11 and later they use a
 * Notification.Builder with title, text, auto-cancel and, in some cases, a large icon; below that
 * they use a RemoteViews layout that shows only the message. They then attach a PendingIntent to a
 * target activity, add sound and vibration from preferences, and post through NotificationManager
 * under the given id. A later notification with the same id replaces the earlier one. The large
 * icon comes from AppMessageManager and is cached in a static field.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.activity.MessageActivity;
import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionHistoryActivity;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.service.AppMessageManager;

/**
 * 系统消息显示通知 helper
 */
public class NotificationHelper {

    /**
     * Default target activity for message notifications; it is public and non-final, so other code
     * can reassign it.
     */
    public static Class<MessageActivity> messageActivityClass = MessageActivity.class;
    private static Bitmap largeIcon;

    /**
     * Copies AppMessageManager's received bitmap into largeIcon and reports whether it is
     * non-null; each call overwrites the previous icon.
     */
    public static Boolean loadLargeIcon(){
        largeIcon = (AppMessageManager.getInstance().receivedBitmap);
        if(largeIcon != null){
            return true;
        }else{

            return false;
        }
    }

    @SuppressLint("NewApi")
    public static void showNotification(int id, String customerIDName,
                                        String customerMessage, Class<?> activityClass, int postId, Context context) {
        Notification notification = null;

        int currentapiVer = android.os.Build.VERSION.SDK_INT;

        if (currentapiVer >= 11) {
            Notification.Builder builder = new Notification.Builder(context);

            // The message bitmap is used as the large icon only when one exists and the unread
            // count is exactly 1. With several unread messages, only the launcher icon is shown.
            if(loadLargeIcon() && isFlagEnabled()){
                builder.setLargeIcon(largeIcon);
                builder.setSmallIcon(R.drawable.ic_launcher);
            }else{
                builder.setSmallIcon(R.drawable.ic_launcher);
            }

            builder.setContentTitle(customerIDName);
            builder.setContentText(customerMessage);

            builder.setAutoCancel(true);

            // build() exists from API 16 on; getNotification() is its older equivalent on API 11
            // to 15.
            if (currentapiVer >= 16) {
				notification = builder.build();
			} else {
				notification = builder.getNotification();
			}
        } else {
            //API 10版本
            notification = new Notification();
            notification.icon = R.drawable.ic_launcher;
            notification.tickerText = customerMessage;
            // hook up custom view
			RemoteViews contentView = new RemoteViews( context.getPackageName(),
					R.layout.notification_question_answer_got);
            contentView.setTextViewText(R.id.tvAnswerNotificationInfomation, customerMessage);

            notification.contentView = contentView;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }

        Intent intent = new Intent();
        intent.setClass(context, messageActivityClass);
        intent.putExtra("IS_FROM_NOTIFICATION", true);
        // POST_ID is added only for positive ids; 0 or a negative id leaves the extra out.
        if (postId > 0)
            intent.putExtra("POST_ID", postId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification id is the request code, so each shown notification keeps its own
        // PendingIntent and extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;

        // Called after the content intent is set; it only ORs bits into defaults, so nothing set
        // above is overwritten.
        applySoundAndVibrate(notification);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
    }

    /**
     * 显示Notification 默认动作
     * @param id id
     * @param customerIDName 客户名字
     * @param customerMessage 消息
     * @param activityClass 用于跳转的类
     * @param context 上下文
     */
    @SuppressLint("NewApi")
    public static void showNotification(int id, String customerIDName,
                                        String customerMessage, Class<?> activityClass, Context context) {
        // null cannot be an int, so this call resolves to the Bundle overload, with no extras and
        // with the target activity chosen by id.
        showNotification(id, customerIDName, customerMessage, activityClass, null, context);
    }

    @SuppressLint("NewApi")
    public static void showNotification(int id, String customerIDName,
                                        String customerMessage, Class<?> activityClass, Bundle bundle, Context context) {

        Notification notification = null;

        int currentapiVer = android.os.Build.VERSION.SDK_INT;

        if (currentapiVer >= 11) {
            Notification.Builder builder = new Notification.Builder(context);

            // Id 0 skips the message bitmap, so a question image passed in the bundle can serve as
            // the large icon instead.
            if(loadLargeIcon() && isFlagEnabled() && id != 0){
                builder.setLargeIcon(largeIcon);
                builder.setSmallIcon(R.drawable.ic_launcher);
            }else if (bundle != null && bundle.containsKey("QUESTION_IMAGE")) {
                // Decodes the image at this path at full size, with no downsampling.
                Bitmap bitmap = BitmapFactory.decodeFile(bundle.getString("QUESTION_IMAGE"));
                builder.setLargeIcon(bitmap);
                builder.setSmallIcon(R.drawable.ic_launcher);
            } else{
                builder.setSmallIcon(R.drawable.ic_launcher);
            }

            builder.setContentTitle(customerIDName);
            builder.setContentText(customerMessage);

            builder.setAutoCancel(true);

            if (currentapiVer >= 16) {
                notification = builder.build();
            } else {
                notification = builder.getNotification();
            }
        } else {
            //API 10版本
            notification = new Notification();
            notification.icon = R.drawable.ic_launcher;
            notification.tickerText = customerMessage;
            // hook up custom view
            RemoteViews contentView = new RemoteViews(context.getPackageName(),
                    R.layout.notification_question_answer_got);
            contentView.setTextViewText(R.id.tvAnswerNotificationInfomation, customerMessage);

            notification.contentView = contentView;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }

        Intent intent = new Intent();
        // Click target by id: 0 opens QuestionHistoryActivity, 116 opens the caller's
        // activityClass, and any other id opens messageActivityClass.
        if(id == 0){
            intent.setClass(context, QuestionHistoryActivity.class);
        }else if(id == 116){
            intent.setClass(context, activityClass);
        }else{
            intent.setClass(context, messageActivityClass);
        }
        intent.putExtra("IS_FROM_NOTIFICATION", true);
        // Bundle extras, including QUESTION_IMAGE when present, are passed on to the opened
        // activity.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The id is the request code and FLAG_UPDATE_CURRENT is set, so reusing an id replaces the
        // extras of that id's pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;

        applySoundAndVibrate(notification);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
    }

    /**
     * 处理声音和震动
     * @param notification 系统通知
     */
    private static void applySoundAndVibrate(Notification notification) {
        SharedPreferences sharedPref = LeshangxueApplication.getInstance().
                                            getSharedPreferences( "FIRST_PREFERENCES_2_0_0",
                                                                 Context.MODE_PRIVATE);
        // Both settings default to true when never saved, so a fresh install vibrates and plays
        // sound.
        boolean flagVibrate = sharedPref.getBoolean("SETTING_VIBRATE", true);
        boolean flagSound = sharedPref.getBoolean("SETTING_SOUND", true);
        Logger.logDebug("TestSound", "Vibrate:" + flagVibrate + ", flagSound:" + flagSound);
        if (flagVibrate)
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        if (flagSound)
            notification.defaults |= Notification.DEFAULT_SOUND;
    }

    /**
     * True only when AppMessageManager reports exactly one unread message.
     */
    private static Boolean isFlagEnabled(){
        return (AppMessageManager.getInstance().unreadCount == 1) ? true : false;
    }

}
