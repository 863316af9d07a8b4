package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.content.Context;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;

/**
 * Tells whether the user belongs to the special ("zhuoyue", 卓越) group. LeshangxueApplication
 * treats user types 16 and 26 as that group, and joining it by invite code stores type 16
 * (InviteCodeSubmitTask). The type of the signed-in user is read first; before a login has filled
 * it in (0), the type stored at the last login or invite is used.
 */
public class UserTypeChecker {

    public static boolean isSpecialUserType() {
        int userType = UserInfo.getInstance().getUserType();
        if (userType == 0) {
            userType = LeshangxueApplication.getInstance().getSharedPreferences(
                    "FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE).getInt("USER_TYPE", 0);
        }
        return userType == 16 || userType == 26;
    }
}
