/*
 * Process-wide wrapper around one Baidu LocationClient. The singleton starts the client when it is
 * created. Each requestLocation registers a new one-shot BaiduLocationListener that delivers the
 * fix to the stored callback and stops the client.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;

/**
 * 百度地图定位类
 */
public class LocationHelper {
    /**
     * Package-private so that BaiduLocationListener can unregister itself and stop the client.
     */
    LocationClient locationClient;
    private BDLocationListener locationListener;

    /**
     * 定位回调
     */
    LocationCallback callback;


    /**
     * 禁止外部直接调用
     */
    LocationHelper(){
        initClient();
    }

    public static LocationHelper getInstance(){return LocationHelperHolder.instance;}

    /**
     * 初始化百度地图
     */
    private void initClient() {
        LeshangxueApplication application = LeshangxueApplication.getInstance();
        locationClient = new LocationClient(application);
        locationClient.start();
    }

    /**
     * 设置定位回调
     * @param callback 回调
     */
    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public void requestLocation() {
        locationListener = new BaiduLocationListener(this);
        // The listener stops the client after each fix, so the client is restarted here before
        // requesting.
        if(!locationClient.isStarted())
            locationClient.start();
        locationClient.registerLocationListener(locationListener);
        locationClient.requestLocation();
    }

}
