/*
 * Derives one of four user states from shared flags, checked in a fixed order. A missing or
 * disconnected Wi-Fi comes first, then free Wi-Fi that the portal does not intercept, then a
 * finished one-key login. Anything else counts as BLOCKED.
 */
package com.prirarix.spl.youxin.util;

import java.util.concurrent.atomic.AtomicInteger;

public class UserStateUtil {

	/** True while the portal intercepts traffic (not logged in). */
	public static boolean isWiFiBlocking = false;

	public static final int CONNECTION_STATUS_SUCCESS = 1;
	public static AtomicInteger connectStatus = new AtomicInteger(0);

	public static final int ONE_KEY = 1;
	public static final int FREE_WIFI = 2;
	public static final int NOT_CONNECTED_WIFI = 3;
	public static final int BLOCKED = 4;

	public static int getUserState() {
		if (Constants.wifiAdmin == null || !Constants.wifiAdmin.isWifiConnect()) {
			return NOT_CONNECTED_WIFI;
		}
		if (Constants.isFreeWifi && !isWiFiBlocking) {
			return FREE_WIFI;
		}
		if (Constants.isLoginSuccess() && Constants.isloginNow) {
			return ONE_KEY;
		}
		return BLOCKED;
	}
}
