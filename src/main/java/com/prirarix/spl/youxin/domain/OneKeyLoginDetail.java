/*
 * Plain data holder for one login record, with a getter and setter per field and no checks or
 * conversions, so the time strings must already be in the stated format when they are set.
 */
package com.prirarix.spl.youxin.domain;

/**
 * One row of the logindetail table: a one-key login success (loginTime, ip, mac, later logoutTime)
 * or failure (error). Times are "yyyyMMddHHmmss"; createTime is in seconds.
 */
public class OneKeyLoginDetail {

	private int id;
	private String userId;
	private String loginTime;
	private String logoutTime;
	private String ip;
	private String mac;
	private String error;
	/**
	 * Seconds, unlike the text times above, so the two kinds of time cannot be compared without
	 * converting one of them.
	 */
	private long createTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public String getLogoutTime() {
		return logoutTime;
	}

	public void setLogoutTime(String logoutTime) {
		this.logoutTime = logoutTime;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

}
