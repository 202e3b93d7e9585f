/*
 * Holds the times and network addresses of one session as plain strings. Nothing here checks their
 * format, so callers must pass the fourteen-digit time text noted on each field.
 */
package com.prirarix.spl.youxin.upload;

/** 
 * Description : One successful login to upload; serialised by Gson, so the field names are the
 * JSON keys
 */
public class LoginDetail {
	
	private String login_time;	//yyyyMMddHHmmss
	private String logout_time;	//yyyyMMddHHmmss
	/**
	 * A field left null is not written to the JSON by default Gson.
	 */
	private String ip;
	private String mac;
	
	public void setLogin_time(String login_time) {
		this.login_time = login_time;
	}
	
	public void setLogout_time(String logout_time) {
		this.logout_time = logout_time;
	}
	
	public void setIp(String ip) {
		this.ip = ip;
	}
	
	public void setMac(String mac) {
		this.mac = mac;
	}
}
