package com.cylelia.quyixian.activity;

/**
 * 注册接口结果返回接口
 *
 */
public interface RegisterCallback {

    /**
     * 注册成功的回调
     */
    public void onRegisterSuccess();
    
    /**
     * 注册失败的回调
     */
    public void onRegisterFailure();
    
    
    
}
