/*
 * Stand-in for Baidu location's BDLocation (Baidu's SDK is not served): one position fix, as the
 * LocationClient stand-in reads it from the platform's LocationManager.
 */
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;

	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
