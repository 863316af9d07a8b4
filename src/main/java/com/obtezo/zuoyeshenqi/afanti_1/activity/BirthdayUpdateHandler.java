/*
 * Receives the single result code that BirthdayUpdateThread posts and acts on it on the handler's
 * own thread. On the success code it copies the birthday, age and constellation the thread left on
 * the activity into the UserInfo singleton, persists them, and closes the activity with a result.
 * On the failure code it dismisses the dialog, shows a toast and logs the message the thread
 * stored in emptyText.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

class BirthdayUpdateHandler extends Handler {
    final ChangeBirthdayActivity activity;

    BirthdayUpdateHandler(ChangeBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case 26496:
                UserInfo.getInstance().setBirthday(this.activity.selectedBirthday);
                // newBirthdayText holds the "age" value and oldBirthdayText holds the
                // "constellation" value parsed by BirthdayUpdateThread; if the reply lacked either
                // key, the field keeps whatever it held before.
                UserInfo.getInstance().setAge(this.activity.newBirthdayText);
                UserInfo.getInstance().setStar_sign(this.activity.oldBirthdayText);
                // saveUserStats writes BIRTH_DAY, AGE and STAR_SIGN among its keys, so these edits
                // survive a restart through loadUserInfo.
                LeshangxueApplication.getInstance().saveUserStats();
                this.activity.progressDialog.dismiss();
                Toast.makeText(this.activity, "修改成功", 1).show();
                this.activity.setResult(-1);
                this.activity.finish();
                break;
            case 26497:
                this.activity.progressDialog.dismiss();
                Toast.makeText(this.activity, "修改失败", 1).show();
                Logger.logVerbose("changeUserBirthday", this.activity.emptyText);
        }
    }
}
