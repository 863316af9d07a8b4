/*
 * Callback that, once the server accepts a grade change, records the new grade in the global
 * AppConfig and points AppConfig.baseUrl at the matching service path. Grade 2 selects the sec
 * path and every other grade selects jec. An error leaves the configuration untouched.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.cylelia.quyixian.net.AppConfig;
import com.cylelia.quyixian.net.ResultCallback;

class GradeServerSwitchListener implements ResultCallback {

    final ChangeGradeActivity activity;
    final int grade;

    GradeServerSwitchListener(ChangeGradeActivity activity, int grade){
        this.activity = activity;
        this.grade = grade;
    }

    @Override
    public void onSuccess(String response) {
        AppConfig.grade = grade;
        if (AppConfig.grade == 2) {
            AppConfig.baseUrl = "https://app1.gradeservice.example/sec/";
        } else {
            AppConfig.baseUrl = "https://app1.gradeservice.example/jec/";
        }
    }

    @Override
    public void onError(String error) {
        //do nothing
    }
}
