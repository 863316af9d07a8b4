package com.obtezo.zuoyeshenqi.afanti_1.utils;

public enum AccountState {
    INIT_S,//初始化-0
    ANONYMOUS_USER_S,//匿名用户-1
    ACCOUNT_LOGIN_SUCCESS_S,//账号登陆成功-2
    ACCOUNT_PREPARE_LOGIN_S,//账号准备登陆-3
    ACCOUNT_LOGINING_S,//账号登陆中-4
    ACCOUNT_LOGIN_FAILED_S//账号登陆失败-5
}
