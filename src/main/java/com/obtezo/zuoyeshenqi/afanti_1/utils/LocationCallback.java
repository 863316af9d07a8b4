/*
 * Receives a Baidu location fix from LocationHelper's listener, once per successful request.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import com.baidu.location.BDLocation;

public interface LocationCallback {
    void onLocationReceived(BDLocation location);
}
