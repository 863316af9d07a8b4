package com.obtezo.zuoyeshenqi.afanti_1.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

public class NetworkState {
	/**
	 * @return -1 may fail 0 : no network 1 : mobile only 2 : Wi-Fi
	 */
	public static int getNetworkState(Context context) {
		int state = -1;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				return -1;
			}
			// A device without a Wi-Fi interface gets -1 even when the mobile one is
			// connected.
			NetworkInfo GPRS = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo WiFi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// Returns 0 only when every present interface is DISCONNECTED; a CONNECTING or SUSPENDED
			// state counts as having a network.
			if (GPRS != null && WiFi != null
					&& GPRS.getState() == NetworkInfo.State.DISCONNECTED
					&& WiFi.getState() == NetworkInfo.State.DISCONNECTED) {
				return 0;
			}
			if (WiFi == null) {
				return -1;
			}
			if (GPRS == null) {
				return WiFi.getState() == NetworkInfo.State.DISCONNECTED ? 0 : 2;
			}
			
			// Any Wi-Fi state other than DISCONNECTED gives 2, and 1 does not prove the mobile
			// link is actually connected.
			if (WiFi.getState().equals(NetworkInfo.State.DISCONNECTED)) {
				state = 1;
			} else {
				state = 2;
			}

		} catch (Exception e) {
			// On an exception the result stays -1.
			Logger.logVerbose("CurrentNetworkState", e.toString());
		}

		return state;
	}
}
