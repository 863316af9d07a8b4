package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.obtezo.zuoyeshenqi.afanti_1.Jobs;
import com.obtezo.zuoyeshenqi.afanti_1.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;

import org.apache.http.params.HttpProtocolParams;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Location: the device's fix reaches the preferences and the user agent the app's requests carry. */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperMessageJobsTest {

    @Before
    public void newProcess() throws Exception {
        // Starts the local server on the app's port setting, so the requests the home screen makes
        // at setup have something to answer.
        Jobs.server();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the location helper is made once a process, with the application of that process
        LocationHelperHolder.instance = new LocationHelper();
    }

    @Test
    public void homeScreenFixReachesPreferencesAndUserAgent() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        // The location request is only posted to the main looper here; waitUntil idles that looper
        // until the listener has stored the fix.
        Robolectric.buildActivity(MainActivity.class).setup();
        Jobs.waitUntil(() -> prefs().getString("LATITUDE", null) != null);

        assertEquals("39.9042", prefs().getString("LATITUDE", null));
        assertEquals("116.4074", prefs().getString("LONGITUDE", null));
        // Both HTTP clients must carry the fix inside the user agent, as ",latitude,longitude,".
        assertTrue(HttpProtocolParams.getUserAgent(ConnectionManager.getInstance().getHttpClient().getParams()).contains(",39.9042,116.4074,"));
        assertTrue(HttpProtocolParams.getUserAgent(ConnectionManager.getInstance().getClient().getParams()).contains(",39.9042,116.4074,"));
        assertFalse(LocationHelper.getInstance().locationClient.isStarted());
    }

    /** With no position known the fix is null: nothing is stored and the client keeps waiting for one. */
    @Test
    public void noFixStoresNothing() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The condition holds at once, but waitUntil idles the main looper first, so the posted
        // request runs and delivers null.
        Jobs.waitUntil(() -> true);

        assertNull(prefs().getString("LATITUDE", null));
        assertTrue(LocationHelper.getInstance().locationClient.isStarted());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
    }
}
