package com.cylelia.quyixian.net;

import android.content.Context;
import android.content.SharedPreferences;

// for save and read preferences.
public class PrefsHelper {
    private Context context;
    private SharedPreferences prefs;
    private final String prefName = "MobileIm";

    public PrefsHelper(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
    }

    /**
     * read a int stored from shared preferences.
     * @param defValue
     *            if can't find the int ,return defValue, or -1 if none is given;
     * @return a int stored in the shared pref.
     */
    public int getInt(String key, int... defValue) {

        if (defValue.length > 0) {
            return prefs.getInt(key, defValue[0]);
        }
        return prefs.getInt(key, -1);
    }

    /**
     * store an int to the shared preferences.
     */

    public PrefsHelper putInt2(String key, int value) {
        prefs.edit().putInt(key, value).commit();
        return this;
    }

    public PrefsHelper putString2(String key, String value) {
        prefs.edit().putString(key, value).commit();
        return this;
    }

    public PrefsHelper putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
        return this;
    }

    public String getString(String key, String... defValue) {
        if (defValue.length > 0) {
            return prefs.getString(key, defValue[0]);
        }
        return prefs.getString(key, "");
    }

    public boolean getBoolean(String key, boolean... defValue) {
        if (defValue.length > 0) {
            return prefs.getBoolean(key, defValue[0]);
        }
        return prefs.getBoolean(key, false);
    }

}
