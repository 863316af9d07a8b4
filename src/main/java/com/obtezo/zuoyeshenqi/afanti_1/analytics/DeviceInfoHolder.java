/*
 * Holds the single DeviceInfo, created when this class is first used.
 */
package com.obtezo.zuoyeshenqi.afanti_1.analytics;

class DeviceInfoHolder {
    static DeviceInfo instance = new DeviceInfo();
}
