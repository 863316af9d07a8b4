/*
 * Acts on the handler's thread on the two grade-change result codes. Success writes the activity's
 * unusedGrade into UserInfo, persists the stats through the application and finishes with a
 * result. Error dismisses the dialog, shows a toast and logs emptyText. Any other message code is
 * ignored.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

class GradeUpdateHandler extends Handler {
    final ChangeGradeActivity activity;

    GradeUpdateHandler(ChangeGradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case R.id.what_change_grade_success:
                UserInfo.getInstance().setGrade(this.activity.unusedGrade);
                // saveUserStats writes the GRADE key among others, so the new grade comes back
                // after a restart through loadUserInfo.
                LeshangxueApplication.getInstance().saveUserStats();
                this.activity.progressDialog.dismiss();
                Toast.makeText(this.activity, "修改成功", 1).show();
                this.activity.setResult(-1);
                this.activity.finish();
                break;
            case R.id.what_change_grade_error:
                this.activity.progressDialog.dismiss();
                Toast.makeText(this.activity, "修改失败", 1).show();
                Logger.logVerbose("changeUserGradeual", this.activity.emptyText);
        }
    }
}
