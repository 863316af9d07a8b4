/*
 * Stand-in for Baidu location's BDLocationListener (Baidu's SDK is not served): receives the fixes
 * of the LocationClient stand-in.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
