/*
 * Supplies identifiers for this installation and device. A lazily created singleton caches an
 * install id. It reads the id from the "FIRST_PREFERENCES_2_0_0" shared preferences or, if none is
 * stored, generates one from the current time plus a three-digit random suffix and commits it
 * there. Static helpers return the telephony device id, the channel from manifest meta-data, and
 * the version string resource.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;

import java.util.Random;

/**
 * Used to manage installId, which is kept in shared preferences.
 */
public class InstallIdManager {
    //SingletonHolder
    private InstallIdManager(){}

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation
     * makes that single creation thread-safe.
     */
    private static class InstanceHolder {
        public static InstallIdManager instance = new InstallIdManager();
    }

    public static InstallIdManager getInstance() {
        return InstanceHolder.instance;
    }

    private String installId;

    /**
     * Returns "00" when the device reports no id.
     */
    public static String getDeviceId2(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String tmpDeviceId = tm.getDeviceId();
        if (tmpDeviceId==null){
            return "00";
        }
        return tmpDeviceId;
    }

    /**
     * Returns null when the key is absent or the lookup throws; a missing meta-data bundle throws
     * inside the try and is caught too.
     */
    private static String getMetaDataString(Context ctx, String key) {
        try {
            ApplicationInfo appInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Object value = appInfo.metaData.get(key);
            if(value != null)
                return value.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getChannel(Context ctx) {
        String channel = getMetaDataString(ctx, "OBTEZO_CHANNEL");
        if(channel == null)
            channel = "UNKOWN";
        return channel;
    }

    public static String getVersionName(Context context) {
        return context.getResources().getString(R.string.version);
    }

    /**
     * Pads to three digits: 7 gives "007", 42 gives "042", 999 stays "999".
     */
    private static String generateRandomSuffix() {
        Random r = new Random();
        int num = r.nextInt(1000);
        if(num < 10)
            return "00" + num;
        else if(num < 100)
            return "0" + num;
        else
            return "" + num;
    }

    /**
     * Lock-free fast path. On a miss it reads preferences, and only if nothing is stored falls
     * back to createInstallId, which checks again under the lock.
     */
    public String getInstallId(){
        if(installId != null){
            return installId;
        } else {
            installId = LeshangxueApplication.getInstance().getSharedPreferences("FIRST_PREFERENCES_2_0_0", 0)
                    .getString("INSTALL_ID", null);
            if(installId == null)
                installId = createInstallId();
        }
        return installId;
    }

    public String createInstallId() {
        // synchronized so that concurrent callers don't create different ids
        synchronized ( this ) {
            // A caller that waited on the lock returns the id the first caller already stored,
            // instead of generating a second one.
            if (installId != null) {
                return installId;
            } else {
                installId = LeshangxueApplication.getInstance().getSharedPreferences("FIRST_PREFERENCES_2_0_0", 0)
                        .getString("INSTALL_ID", null);
                if (installId == null) {
                    // 13 digits of millis followed by, say, "042" gives a 16-character id. commit
                    // writes synchronously, so the id is persisted before it is returned.
                    installId = System.currentTimeMillis() + generateRandomSuffix();
                    LeshangxueApplication.getInstance().getSharedPreferences("FIRST_PREFERENCES_2_0_0", 0)
                            .edit()
                            .putString("INSTALL_ID", installId)
                            .commit();
                }
                return installId;
            }
        }
    }
}
