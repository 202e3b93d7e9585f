/*
 * Wraps WifiManager and ConnectivityManager on the application Context, so an instance may outlive
 * any activity. The registration flags and the listener are static. The first instance to register
 * therefore owns the receivers, while a call to setOnWifiConnectionListener on any instance
 * replaces the single listener both receivers call. Nothing here unregisters the receivers.
 */
package com.prirarix.spl.youxin.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.List;

/**
 * Wi-Fi helper: radio state, the current connection (SSID, IP, MAC), scan results, adding an open
 * network, Wi-Fi traffic counters, and receivers that tell one listener when Wi-Fi connects or
 * drops. The receivers are registered once per process.
 */
public class WifiAdmin {

	public interface OnWifiConnectionListener {
		void onWifiDisconnected();

		void onWifiConnected();
	}

	/**
	 * Process-wide guards: a second call to either register method does nothing, even from another
	 * instance.
	 */
	private static boolean wifiRegistered = false;
	private static boolean netRegistered = false;
	/**
	 * One listener shared by all instances; a later set replaces the earlier one, and null
	 * silences both receivers.
	 */
	private static OnWifiConnectionListener listener;

	private Context context;
	private WifiManager wifiManager;

	public WifiAdmin(Context context) {
		// Using the application Context keeps the receivers and system services from holding on to
		// an activity.
		this.context = context.getApplicationContext();
		wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
	}

	public void setOnWifiConnectionListener(OnWifiConnectionListener l) {
		listener = l;
	}

	/** Radio switched off: tells the listener Wi-Fi is gone. */
	public void registerWifi() {
		if (wifiRegistered) {
			return;
		}
		wifiRegistered = true;
		register(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				// Only WIFI_STATE_DISABLED is reported; the enabling, enabled and disabling states
				// are ignored, and reconnecting is left to the connectivity receiver.
				int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
						WifiManager.WIFI_STATE_UNKNOWN);
				if (state == WifiManager.WIFI_STATE_DISABLED && listener != null) {
					listener.onWifiDisconnected();
				}
			}
		}, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
	}

	/** Connectivity changed: tells the listener whether Wi-Fi is now connected. */
	public void registerNetConnect() {
		if (netRegistered) {
			return;
		}
		netRegistered = true;
		register(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				if (listener == null) {
					return;
				}
				// The broadcast's extras are not read. The current Wi-Fi state is queried instead,
				// so a change on mobile data also reports whether Wi-Fi is connected.
				if (isWifiConnect()) {
					listener.onWifiConnected();
				} else {
					listener.onWifiDisconnected();
				}
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private void register(BroadcastReceiver receiver, IntentFilter filter) {
		// From API 33 a registration must state whether the receiver is exported; older versions
		// take no flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	/** True when the Wi-Fi radio is on. */
	public boolean checkEnabled() {
		return wifiManager.isWifiEnabled();
	}

	/** Switches the radio on if it is off (harmless when on) and starts a scan. */
	public void openWifi() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		wifiManager.startScan();
	}

	public boolean isWifiConnect() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo(TYPE_WIFI) can be null on a device without Wi-Fi, which counts as not
		// connected.
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	/** The current SSID without the quotes the platform adds, or "" when there is none. */
	public String getSSID() {
		WifiInfo info = wifiManager.getConnectionInfo();
		if (info == null || info.getSSID() == null) {
			return "";
		}
		// The platform reports a named network in double quotes, so "Net" becomes Net; a value
		// without quotes passes through unchanged.
		return info.getSSID().replace("\"", "");
	}

	/** The Wi-Fi IPv4 address as a dotted string. */
	public String getIPAddressStr() {
		WifiInfo info = wifiManager.getConnectionInfo();
		int ip = info == null ? 0 : info.getIpAddress();
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
				+ ((ip >> 24) & 0xFF);
	}

	public String getMacAddress() {
		WifiInfo info = wifiManager.getConnectionInfo();
		return info == null ? "" : info.getMacAddress();
	}

	public List<ScanResult> getWifiList() {
		return wifiManager.getScanResults();
	}

	/** A configuration for the network ssid; only the open kind (type 1) is used, so pwd is unused. */
	public WifiConfiguration CreateWifiInfo(String ssid, String pwd, int type) {
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration expects the SSID in double quotes, so Net is stored as "Net".
		config.SSID = "\"" + ssid + "\"";
		// Any other type gets no key management and comes back with only the SSID set.
		if (type == 1) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		return config;
	}

	/** Adds the network and connects to it. */
	public boolean addNetwork(WifiConfiguration config) {
		// addNetwork returns -1 on failure, and enableNetwork then returns false; passing true
		// asks the device to connect to this network and disable the others.
		int netId = wifiManager.addNetwork(config);
		return wifiManager.enableNetwork(netId, true);
	}

	/** Wi-Fi bytes {received, sent} since boot: all traffic less the mobile traffic. */
	public long[] getWifiTotalTrafficBytes() {
		// The counters run since boot. For example, 5,000 total and 1,200 mobile received bytes
		// give 3,800 for Wi-Fi, and every interface other than mobile counts as Wi-Fi.
		return new long[] { TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes(),
				TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes() };
	}

	/** Wi-Fi bytes received plus sent. */
	public long getWifiTotalRTTrafficBytes() {
		long[] traffic = getWifiTotalTrafficBytes();
		return traffic[0] + traffic[1];
	}
}
