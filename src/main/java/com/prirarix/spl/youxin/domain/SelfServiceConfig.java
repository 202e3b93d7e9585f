/*
 * Plain data holder for the single config row, with a getter and setter per field; two fields
 * start with non-null defaults that the storing code relies on, and the rest start null or 0.
 */
package com.prirarix.spl.youxin.domain;

/**
 * The one row of the selfserviceconfig table: the chosen school and its self-service settings.
 */
public class SelfServiceConfig {

	private int id;
	private String url;
	/** Never null: SelfServiceConfigDBManager.update stores it through toString(). */
	private Boolean rememberUserid = Boolean.FALSE;
	private String userId;
	/** Never null: SelfServiceConfigDBManager.update compares it before anything is stored. */
	private String schoolUuid = "";
	private String schoolSsid;
	private int hasSelf;
	private String schoolWtUrl;
	private String schoolWtCallBack;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Returns the boxed field; because the setter below takes a primitive boolean, no setter call
	 * can make it null.
	 */
	public Boolean isRememberUserid() {
		return rememberUserid;
	}

	public void setRememberUserid(boolean rememberUserid) {
		this.rememberUserid = rememberUserid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSchoolUuid() {
		return schoolUuid;
	}

	/**
	 * Passing null here would break the non-null rule noted on the field, so callers must pass at
	 * least an empty string.
	 */
	public void setSchoolUuid(String schoolUuid) {
		this.schoolUuid = schoolUuid;
	}

	public String getSchoolSsid() {
		return schoolSsid;
	}

	public void setSchoolSsid(String schoolSsid) {
		this.schoolSsid = schoolSsid;
	}

	public int getHasSelf() {
		return hasSelf;
	}

	public void setHasSelf(int hasSelf) {
		this.hasSelf = hasSelf;
	}

	public String getSchoolWtUrl() {
		return schoolWtUrl;
	}

	public void setSchoolWtUrl(String schoolWtUrl) {
		this.schoolWtUrl = schoolWtUrl;
	}

	public String getSchoolWtCallBack() {
		return schoolWtCallBack;
	}

	public void setSchoolWtCallBack(String schoolWtCallBack) {
		this.schoolWtCallBack = schoolWtCallBack;
	}

}
