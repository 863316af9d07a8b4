/*
 * Holds the LocationHelper singleton, created and started on first class access.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

class LocationHelperHolder {
    static LocationHelper instance = new LocationHelper();
}
