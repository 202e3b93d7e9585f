/*
 * Carries the identifiers and environment of one device and user as strings, filled by
 * UserInfoService.getUserInfo. school_id is the only field with a getter, so it is the one value
 * callers can read back; the others are only written for serialisation.
 */
package com.prirarix.spl.youxin.upload;

/** 
 * Description : Device and user profile, uploaded once; serialised by Gson, so the field names
 * are the JSON keys
 */
public class UserInfo {
	
	private String user_id;
	private String school_id;
	private String mac;
	/**
	 * mac and ip stay null, and so are left out, when no WifiAdmin exists.
	 */
	private String ip;
	private String phone_model;
	private String os_version;
	private String app_version;
	/**
	 * "PAD" or "PHONE", copied from Constants.terminalType.
	 */
	private String terminal_type;
	private String channel_id;
	
	public String getSchool_id() {
		return school_id;
	}
	
	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}
	
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	public void setMac(String mac) {
		this.mac = mac;
	}
	
	public void setIp(String ip) {
		this.ip = ip;
	}
	
	public void setPhone_model(String phone_model) {
		this.phone_model = phone_model;
	}
	
	public void setOs_version(String os_version) {
		this.os_version = os_version;
	}
	
	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}
	
	public void setTerminal_type(String terminal_type) {
		this.terminal_type = terminal_type;
	}
	
	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}
}
