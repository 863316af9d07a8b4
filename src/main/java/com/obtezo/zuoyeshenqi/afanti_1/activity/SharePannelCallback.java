/*
 * Callbacks a hosting activity implements to receive the share panel's QZone, Weixin circle and
 * cancel events.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.support.v4.app.DialogFragment;

public interface SharePannelCallback{

    void onShareQZone(DialogFragment fragment);

    void onShareWeixinCircle(DialogFragment fragment);

    void onShareCancel();

}
