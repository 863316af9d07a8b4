/*
 * Runs the birthday change off the UI thread. It formats the date, sends it through
 * ConnectionManager as the "birth_date" property, parses the reply and leaves its parts on the
 * activity, then posts one result code to the activity's handler. The constructor also stores the
 * date as the activity's selectedBirthday, so the handler can save it on success.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

class BirthdayUpdateThread extends Thread {
    final ChangeBirthdayActivity activity;
    private Date birthday;

    public BirthdayUpdateThread(ChangeBirthdayActivity activity, Date paramDate) {
        this.activity = activity;
        this.birthday = paramDate;
        activity.selectedBirthday = paramDate;
    }

    @Override
    public void run() {
        SimpleDateFormat localSimpleDateFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
        // The pattern gives a four-digit year followed by a zero-padded two-digit month and day:
        // eight digits with no separators.
        localSimpleDateFormat.applyPattern("yyyyMMdd");
        String str1 = localSimpleDateFormat.format(this.birthday);
        Logger.logDebug("changeUserBirthday", "selected date:" + str1);
        this.activity.birthdayText = ConnectionManager.getInstance().changeUserProperty("birth_date", str1);
        Logger.logDebug("changeUserBirthday", "connection response:" + this.activity.birthdayText);
        // Starts as the failure code, and only a parsed status of 0 switches it to the success
        // code. A null reply, or a parse error before the status is read, therefore reports
        // failure.
        int i = 26497;
        if (this.activity.birthdayText != null) {
            try {
                // The reply is a JSON array. Element 0 is a status string read by StatusDecoder
                // for both the code and the message, and element 1 is the text of a JSON object
                // that may carry "age" and "constellation".
                JSONArray localJSONArray = new JSONArray(this.activity.birthdayText);
                int j = StatusDecoder.getStatus(localJSONArray.getString(0));
                this.activity.emptyText = StatusDecoder.getMessage(localJSONArray.getString(0));
                if (j == 0)
                    i = 26496;
                // Element 1 is parsed whatever the status. If it throws after status 0 was seen,
                // the success code is still sent, and emptyText now holds the failure message.
                JSONObject localJSONObject = new JSONObject(localJSONArray.getString(1));
                if (localJSONObject.has("age"))
                    this.activity.newBirthdayText = localJSONObject.getString("age");
                if (localJSONObject.has("constellation")) {
                    String oldBirthdayText = localJSONObject.getString("constellation");
                    this.activity.oldBirthdayText = oldBirthdayText;
                }
            } catch (Exception localException) {
                this.activity.emptyText = "修改生日失败，请检查网络";
                Logger.logVerbose("changeUserBirthday", localException.toString());
            }
        } else {
            this.activity.emptyText = "修改生日出错，请检查网络";
        }
        new Message();
        // The code reaches handleMessage on the handler's thread, which then reads the activity
        // fields written above.
        this.activity.handler.sendEmptyMessage(i);
    }
}
