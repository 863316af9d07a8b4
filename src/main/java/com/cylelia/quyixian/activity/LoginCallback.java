package com.cylelia.quyixian.activity;

/**
 * 登陆接口调用返回接口
 *
 */
public interface LoginCallback {

    /**
     * 登录成功的回调
     */
    public void onLoginSuccess();
    
    /**
     * 登录失败的回调
     */
    public void onLoginFailure();
    
    
    
}
