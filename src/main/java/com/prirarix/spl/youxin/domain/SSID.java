/*
 * Plain data holder for one stored network, with a getter and setter per field and no checks; type
 * should hold one of the int constants declared here, and nothing in this class enforces that.
 */
package com.prirarix.spl.youxin.domain;

/**
 * One row of the ssid table. type tells what the row was stored for.
 */
public class SSID {

	/** 自助服务WIFI */
	public static final int SU_WIFI = 1;
	/** 一键上网WIFI */
	public static final int ONE_KEY = 2;
	/** 勾选了"一键连接时不再提醒"时连接的WIFI */
	public static final int ONE_KEY_STORE = 3;
	/** 勾选了"连接后始终记住以后不再提醒"时连接的WIFI */
	public static final int SU_CONNECT_STORE = 4;
	/** 应用重启后用于判断当前连接是否是一键连接的WIFI */
	public static final int SU_CONNECT_LAST_STORE = 5;

	private int id;
	private String ssid;
	private String pwd;
	/**
	 * Stays 0 until set, which matches none of the constants 1 to 5, so a row whose type was never
	 * set can be told apart.
	 */
	private int type;
	private long lastsuccesstime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getLastsuccesstime() {
		return lastsuccesstime;
	}

	public void setLastsuccesstime(long lastsuccesstime) {
		this.lastsuccesstime = lastsuccesstime;
	}

}
