/*
 * Builds a school from one JSON object string by copying each non-empty value into a field and
 * parsing three numeric values; text fields that are not filled stay null and numbers stay 0. The
 * getters and setters pass values on without further checks. logoUrl, samUrl, loginName, loginPwd,
 * email and nasIp have no setter, so only the JSON constructor can fill them.
 */
package com.prirarix.spl.youxin.domain;

import com.prirarix.spl.youxin.util.StringUtil;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * One school of SCHOOL_INFO (see SchoolDBManager), or one element of the server's school list. The
 * constants below are the JSON keys read by School(String).
 */
public class School {
	/**
	 * Each constant is the exact JSON key read below; renaming one changes which key is read, and
	 * a key that no longer matches leaves its field at the default.
	 */
	public static final String SCHOOL_UUID = "schoolUuid";
	public static final String NAME = "name";
	public static final String PINYIN = "pinyin";
	public static final String SX_NAME = "sxName";
	public static final String LOGO_URL = "logoUrl";
	public static final String SELF_URL = "selfUrl";
	public static final String EPORTAL_URL = "eportalUrl";
	public static final String SAM_URL = "samUrl";
	public static final String LOGIN_NAME = "loginName";
	public static final String LOGIN_PWD = "loginPwd";
	public static final String EMAIL = "email";
	public static final String LOCATION = "location";
	public static final String SCHOOL_SSID = "schoolSsid";
	public static final String NAS_IP = "nasIp";
	public static final String CREATE_TIME = "createTime";
	public static final String UPDATE_TIME = "updateTime";
	public static final String HAS_SELF = "hasSelf";
	public static final String SCHOOL_WT_URL = "schoolWtUrl";
	public static final String SCHOOL_WT_CALLBACK = "schoolWtCallBack";
	public static final String DOU_SERVER_URL = "douServerUrl";

	private String schoolUuid;
	private String name;
	private String pinyin;
	private String sxName;
	private String logoUrl;
	private String selfUrl;
	private String eportalUrl;
	private String samUrl;
	private String loginName;
	private String loginPwd;
	private String email;
	private String location;
	private String schoolSsid;
	private String nasIp;
	/**
	 * No unit conversion happens here; both times are stored exactly as parsed from the JSON.
	 */
	private long createTime;
	private long updateTime;
	private int hasSelf;
	private String schoolWtUrl;
	private String schoolWtCallBack;
	private String douServerUrl;

	public School() {
	}

	/**
	 * str must parse to a JSON object. A key that is absent, JSON null or empty keeps its default;
	 * numbers may come as numbers or as text.
	 */
	public School(String str) {
		// If str parses to something other than a JSON object, this cast throws
		// ClassCastException; if parsing yields null, the first isNotEmpty call throws
		// NullPointerException. Neither is caught here.
		JSONObject s = (JSONObject) JSONValue.parse(str);
		if (isNotEmpty(s, SCHOOL_UUID)) {
			// toString keeps text values as given and turns numbers into their decimal text, so 7
			// is stored as "7".
			this.schoolUuid = s.get(SCHOOL_UUID).toString();
		}
		if (isNotEmpty(s, NAME)) {
			this.name = s.get(NAME).toString();
		}
		if (isNotEmpty(s, PINYIN)) {
			this.pinyin = s.get(PINYIN).toString();
		}
		if (isNotEmpty(s, SX_NAME)) {
			this.sxName = s.get(SX_NAME).toString();
		}
		if (isNotEmpty(s, LOGO_URL)) {
			this.logoUrl = s.get(LOGO_URL).toString();
		}
		if (isNotEmpty(s, SELF_URL)) {
			this.selfUrl = s.get(SELF_URL).toString();
		}
		if (isNotEmpty(s, EPORTAL_URL)) {
			this.eportalUrl = s.get(EPORTAL_URL).toString();
		}
		if (isNotEmpty(s, SAM_URL)) {
			this.samUrl = s.get(SAM_URL).toString();
		}
		if (isNotEmpty(s, LOGIN_NAME)) {
			this.loginName = s.get(LOGIN_NAME).toString();
		}
		if (isNotEmpty(s, LOGIN_PWD)) {
			this.loginPwd = s.get(LOGIN_PWD).toString();
		}
		if (isNotEmpty(s, EMAIL)) {
			this.email = s.get(EMAIL).toString();
		}
		if (isNotEmpty(s, LOCATION)) {
			this.location = s.get(LOCATION).toString();
		}
		if (isNotEmpty(s, SCHOOL_SSID)) {
			this.schoolSsid = s.get(SCHOOL_SSID).toString();
		}
		if (isNotEmpty(s, NAS_IP)) {
			this.nasIp = s.get(NAS_IP).toString();
		}
		if (isNotEmpty(s, CREATE_TIME)) {
			// The value's text is parsed, so 1500000000 works both as a JSON number and as
			// "1500000000"; a fractional value such as 1.5 or non-numeric text throws
			// NumberFormatException, which is not caught.
			this.createTime = Long.parseLong(s.get(CREATE_TIME).toString());
		}
		if (isNotEmpty(s, UPDATE_TIME)) {
			this.updateTime = Long.parseLong(s.get(UPDATE_TIME).toString());
		}
		if (isNotEmpty(s, HAS_SELF)) {
			// Same rule as the times, but within int range: 1 or "1" gives 1, while a value above
			// 2147483647 throws NumberFormatException.
			this.hasSelf = Integer.parseInt(s.get(HAS_SELF).toString());
		}
		if (isNotEmpty(s, SCHOOL_WT_URL)) {
			this.schoolWtUrl = s.get(SCHOOL_WT_URL).toString();
		}
		if (isNotEmpty(s, SCHOOL_WT_CALLBACK)) {
			this.schoolWtCallBack = s.get(SCHOOL_WT_CALLBACK).toString();
		}
		if (isNotEmpty(s, DOU_SERVER_URL)) {
			this.douServerUrl = s.get(DOU_SERVER_URL).toString();
		}
	}

	/**
	 * Looks the key up twice; returns true only when the value is non-null and its text passes
	 * StringUtil.isNotEmpty, so a JSON null or "" keeps the field's default.
	 */
	private static boolean isNotEmpty(JSONObject s, String key) {
		return s.get(key) != null && StringUtil.isNotEmpty(s.get(key).toString());
	}

	public String getSchoolUuid() {
		return schoolUuid;
	}

	public void setSchoolUuid(String schoolUuid) {
		this.schoolUuid = schoolUuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getSxName() {
		return sxName;
	}

	public void setSxName(String sxName) {
		this.sxName = sxName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getSelfUrl() {
		return selfUrl;
	}

	public void setSelfUrl(String selfUrl) {
		this.selfUrl = selfUrl;
	}

	public String getEportalUrl() {
		return eportalUrl;
	}

	public void setEportalUrl(String eportalUrl) {
		this.eportalUrl = eportalUrl;
	}

	public String getSamUrl() {
		return samUrl;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public String getEmail() {
		return email;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getSchoolSsid() {
		return schoolSsid;
	}

	public void setSchoolSsid(String schoolSsid) {
		this.schoolSsid = schoolSsid;
	}

	public String getNasIp() {
		return nasIp;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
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

	public String getDouServerUrl() {
		return douServerUrl;
	}

	public void setDouServerUrl(String douServerUrl) {
		this.douServerUrl = douServerUrl;
	}

}
