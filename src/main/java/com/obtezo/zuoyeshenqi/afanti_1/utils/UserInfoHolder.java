package com.obtezo.zuoyeshenqi.afanti_1.utils;

class UserInfoHolder {
    /**
     * The single UserInfo, built when this class first loads, on the first getInstance call.
     */
    static UserInfo userInfo = new UserInfo();
}
