/*
 * Parses the confirmation reply into six text fields, each read by its key constant; the getters
 * return the stored text as is, and the no-arg constructor leaves every field null.
 */
package com.prirarix.spl.youxin.domain;

import org.json.simple.JSONObject;

/**
 * Reply of the self-service policy change request, shown for confirmation. A missing key leaves its
 * field null.
 */
public class PolicyChangeConfirm {
	/**
	 * These names must match the reply's JSON keys exactly; a mismatch leaves the field null
	 * without any error.
	 */
	public static final String ACTUAL_CHANGE_TIME = "actualChangeTime";
	public static final String NEW_PACKAGE_NAME = "newPackageName";
	public static final String NEW_POLICY_NAME = "newPolicyName";
	public static final String NEW_PERIOD_START_TIME = "newPeriodStartTime";
	public static final String SUMMARY = "summary";
	public static final String VALID_CODE_URL = "validCodeUrl";
	
	private String actualChangeTime;
	private String newPackageName;
	private String newPolicyName;
	private String newPeriodStartTime;
	private String summary;
	private String validCodeUrl;
	
	public PolicyChangeConfirm() {
	}
	
	/**
	 * obj must not be null; each present value is turned into text with toString, so a number 5 is
	 * stored as "5", and an empty string stays empty rather than null.
	 */
	public PolicyChangeConfirm(JSONObject obj) {
		if (obj.get(ACTUAL_CHANGE_TIME) != null) {
			this.actualChangeTime = obj.get(ACTUAL_CHANGE_TIME).toString();
		}
		if (obj.get(NEW_PACKAGE_NAME) != null) {
			this.newPackageName = obj.get(NEW_PACKAGE_NAME).toString();
		}
		if (obj.get(NEW_POLICY_NAME) != null) {
			this.newPolicyName = obj.get(NEW_POLICY_NAME).toString();
		}
		if (obj.get(NEW_PERIOD_START_TIME) != null) {
			this.newPeriodStartTime = obj.get(NEW_PERIOD_START_TIME).toString();
		}
		if (obj.get(SUMMARY) != null) {
			this.summary = obj.get(SUMMARY).toString();
		}
		if (obj.get(VALID_CODE_URL) != null) {
			this.validCodeUrl = obj.get(VALID_CODE_URL).toString();
		}
	}

	public String getActualChangeTime() {
		return actualChangeTime;
	}

	public String getNewPackageName() {
		return newPackageName;
	}

	public String getNewPolicyName() {
		return newPolicyName;
	}

	public String getNewPeriodStartTime() {
		return newPeriodStartTime;
	}

	public String getSummary() {
		return summary;
	}

	public String getValidCodeUrl() {
		return validCodeUrl;
	}

	/**
	 * The only setter, so validCodeUrl is the one field that can be replaced after construction.
	 */
	public void setValidCodeUrl(String validCodeUrl) {
		this.validCodeUrl = validCodeUrl;
	}
	
}
