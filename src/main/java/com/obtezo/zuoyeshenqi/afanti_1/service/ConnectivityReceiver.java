/*
 * Reacts to network-connectivity broadcasts for an ObtezoService: when NetworkState reports a
 * nonzero state, it forces DauSender to send and asks LocationHelper for a new location. The
 * forced send runs while holding the service object's monitor, so it cannot overlap other code
 * that synchronizes on that same service.
 */
package com.obtezo.zuoyeshenqi.afanti_1.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.network.DauSender;
import com.obtezo.zuoyeshenqi.afanti_1.network.NetworkState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.LocationHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Used only as the lock for the forced send.
     */
    final ObtezoService service; // parent service

    ConnectivityReceiver(ObtezoService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (action != null) {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    Logger.logDebug("Obtezo service", "Connectivity status changed");
                        // State 0 is treated as offline; any other value triggers both the send
                        // and the location request.
                        if (NetworkState.getNetworkState(LeshangxueApplication.getInstance()) != 0) {
                            synchronized (service) {
                                DauSender.getInstance().forceSend();
                            }
                            LocationHelper.getInstance().requestLocation();
                        }
                }
            }
        } catch (Exception e) {
            // Any exception, including one from the send or the location request, ends here and is
            // only logged, so onReceive never throws.
            Logger.logVerbose("Obtezo service", "exception in receiver, error: " + e.toString());
        }
    }
}
