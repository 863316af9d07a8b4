/*
 * Location callback that stores each non-null fix in the DeviceInfo singleton as a latitude and
 * longitude pair, then has AnalyticsProcessor save it.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.baidu.location.BDLocation;
import com.obtezo.zuoyeshenqi.afanti_1.analytics.AnalyticsProcessor;
import com.obtezo.zuoyeshenqi.afanti_1.analytics.DeviceInfo;
import com.obtezo.zuoyeshenqi.afanti_1.utils.LocationCallback;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class MainLocationListener implements LocationCallback {

    final MainActivity activity;

    MainLocationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationReceived(BDLocation location) {
        // A null location is skipped, so the location stored earlier stays in place.
        if (location != null) {
            Logger.logDebug("MainActivity", ("location updates: latitude" + location.getLatitude() +
                    " longitude: " + location.getLongitude()));
            // The array holds latitude first, then longitude. saveLocation is called only after
            // this, so it receives the updated DeviceInfo.
            DeviceInfo.getInstance().setLocation(new double[]{
                    location.getLatitude(),
                    location.getLongitude()});
            AnalyticsProcessor.getInstance().saveLocation(DeviceInfo.getInstance());
        }
    }
}
