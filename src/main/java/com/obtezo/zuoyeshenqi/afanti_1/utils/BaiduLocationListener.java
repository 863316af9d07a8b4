/*
 * Handles one location fix for LocationHelper: it passes the fix to the helper's callback, saves
 * latitude and longitude as strings in preferences, and updates the connection user agent. It then
 * unregisters itself and stops the shared client. LocationHelper.requestLocation registers a fresh
 * instance for each request.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;

class BaiduLocationListener implements BDLocationListener {
    final LocationHelper locationHelper;

    BaiduLocationListener(LocationHelper locationHelper) {
        this.locationHelper = locationHelper;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null fix returns before the unregister step, so this listener stays registered and the
        // client keeps running.
        if(location == null){
            Logger.logWarning("LocationHelper", "onRecieveLocation, location is null." +
                    " There must be something wrong with Baidu location service");
            return;
        }
        Logger.logDebug("LocationHelper", "lOCATION: " + location.getLatitude()
                + " , " + location.getLongitude());
        // The callback is optional; with none set, the fix is still saved and forwarded.
        if(locationHelper.callback != null)
            locationHelper.callback.onLocationReceived(location);

        SharedPreferences pref = LeshangxueApplication.getInstance().getSharedPreferences("FIRST_PREFERENCES_2_0_0",
                                                                                          Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("LATITUDE", "" + location.getLatitude());
        editor.putString("LONGITUDE", "" + location.getLongitude());
        editor.commit();

        ConnectionManager.getInstance().updateUserAgentFromLocation(location);

        locationHelper.locationClient.unRegisterLocationListener(this);
        locationHelper.locationClient.stop();
    }
}
