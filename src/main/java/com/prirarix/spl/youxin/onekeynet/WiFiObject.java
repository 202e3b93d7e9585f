/*
 * Holds the name, type and encryption-type strings of one scanned WiFi network, each settable
 * after construction.
 */
package com.prirarix.spl.youxin.onekeynet;

/**
 * 功能：WiFi扫描后的信息
 * 
 *
 */
public class WiFiObject {
	private String wifiName;
	//该wifi是否需要用户密码
	private String wifiType;
	//该wifi加密类型
	private String wifiEncryType;
	
	
	/**
	 * Arguments are stored as given, without null checks.
	 */
	public WiFiObject(String wifiName, String wifiType, String wifiEncryType) {
		this.wifiName = wifiName;
		this.wifiType = wifiType;
		this.wifiEncryType = wifiEncryType;
	}

	public String getWifiName() {
		return wifiName;
	}

	public void setWifiName(String wifiName) {
		this.wifiName = wifiName;
	}

	public String getWifiType() {
		return wifiType;
	}

	public void setWifiType(String wifiType) {
		this.wifiType = wifiType;
	}

	public String getWifiEncryType() {
		return wifiEncryType;
	}

	public void setWifiEncryType(String wifiEncryType) {
		this.wifiEncryType = wifiEncryType;
	}


}
