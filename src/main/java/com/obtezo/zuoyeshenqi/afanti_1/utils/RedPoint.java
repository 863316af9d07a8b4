/*
 * Base for badge markers: subclasses decide in hasRedPoint whether a badge shows. Each change to
 * the count or the touched flag sends a local broadcast so listeners can refresh. setPersisted
 * also stores the flag in shared preferences under spKey, which subclasses supply.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.content.Intent;
import android.content.SharedPreferences;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;

public abstract class RedPoint {
    protected int redCount;
    protected RedPointClearMode type;
    protected boolean hasTouched;
    protected String spKey;

    public RedPoint(RedPointClearMode type) {
        this.type = type;
    }

    public abstract boolean hasRedPoint();

    public void notifyRedPointChanged() {
        Intent intent = new Intent("com.obtezo.zuoyeshenqi.afanti_1.utils.redpoint");
        android.support.v4.content.LocalBroadcastManager.getInstance(LeshangxueApplication.getInstance()).sendBroadcast(intent);
    }

    public void setRedCount(int count) {
        Logger.logDebug("redpoint", "setReds:" + count);
        this.redCount = count;
        notifyRedPointChanged();
    }

    public void onAttached(RedPoint redPoint) {
    }

    public void onClear() {
    }

    public void setPersisted(boolean persisted) {
        this.hasTouched = persisted;
        SharedPreferences.Editor e
                = LeshangxueApplication.getInstance().getSharedPreferences("FIRST_PREFERENCES_2_0_0",0).edit();
        e.putBoolean(spKey, this.hasTouched);
        // commit writes synchronously, so the flag is stored before the broadcast goes out.
        e.commit();
        notifyRedPointChanged();
    }
}
