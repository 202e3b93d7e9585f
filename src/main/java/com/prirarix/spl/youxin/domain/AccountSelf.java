/*
 * Holds one account's self-service summary as text: user state, policy description, date range,
 * account and prepare fees, free session time, free flow and phone state. The JSONObject
 * constructor fills each field from the key held in the matching public constant. The no-argument
 * constructor and the setters let callers build or change an instance by hand. Every value is
 * stored as a string whatever its JSON type, and a field stays null when its key is absent.
 */
package com.prirarix.spl.youxin.domain;

import java.io.Serializable;

import org.json.simple.JSONObject;

public class AccountSelf  implements Serializable{

	/**
	 * Each constant is the JSON key the constructor reads for the field of the same name.
	 * JSONObject lookups are case-sensitive, so the policy description is only found under the
	 * all-lower-case key.
	 */
	public static final String USER_STATE = "userState";
	public static final String POLICY_DESC = "policydesc";
	public static final String DATE_RANGE = "dateRange";
	public static final String ACCOUNT_FEE = "accountFee";
	public static final String PREPARE_FEE = "prepareFee";
	public static final String FREE_SESSION_TIME = "freeSessionTime";
	public static final String FREE_FLOW = "freeFlow";
	public static final String USER_PHONE_STATE = "userPhoneState";

	private static final long serialVersionUID = 1L;

	private String userState;
	private String policydesc;
	private String dateRange;
	private String accountFee;
	private String prepareFee;
	private String freeSessionTime;
	private String freeFlow;

	private String userPhoneState;

	public AccountSelf()
	{
		
	}

	/**
	 * obj must not be null. A missing key and an explicit JSON null both make get return null, so
	 * the field keeps its null default. Present values pass through toString, so a JSON number 30
	 * becomes "30" and a boolean true becomes "true".
	 */
	public AccountSelf(JSONObject obj){

		if (obj.get(USER_STATE) != null) {
			this.userState = obj.get(USER_STATE).toString();
		}
		if (obj.get(POLICY_DESC) != null) {
			this.policydesc = obj.get(POLICY_DESC).toString();
		}
		if (obj.get(DATE_RANGE) != null) {
			this.dateRange = obj.get(DATE_RANGE).toString();
		}
		if (obj.get(ACCOUNT_FEE) != null) {
			this.accountFee = obj.get(ACCOUNT_FEE).toString();
		}
		if (obj.get(PREPARE_FEE) != null) {
			this.prepareFee = obj.get(PREPARE_FEE).toString();
		}
		if (obj.get(FREE_SESSION_TIME) != null) {
			this.freeSessionTime = obj.get(FREE_SESSION_TIME).toString();
		}
		if (obj.get(FREE_FLOW) != null) {
			this.freeFlow = obj.get(FREE_FLOW).toString();
		}
		if (obj.get(USER_PHONE_STATE) != null) {
			this.userPhoneState = obj.get(USER_PHONE_STATE).toString();
		}

	}


	public String getUserState() {
		return userState;
	}

	public void setUserState(String userState) {
		this.userState = userState;
	}

	public String getPolicydesc() {
		return policydesc;
	}

	public void setPolicydesc(String policydesc) {
		this.policydesc = policydesc;
	}

	public String getDateRange() {
		return dateRange;
	}

	public void setDateRange(String dateRange) {
		this.dateRange = dateRange;
	}

	public String getAccountFee() {
		return accountFee;
	}

	public void setAccountFee(String accountFee) {
		this.accountFee = accountFee;
	}

	public String getPrepareFee() {
		return prepareFee;
	}

	public void setPrepareFee(String prepareFee) {
		this.prepareFee = prepareFee;
	}

	public String getFreeSessionTime() {
		return freeSessionTime;
	}

	public void setFreeSessionTime(String freeSessionTime) {
		this.freeSessionTime = freeSessionTime;
	}

	public String getFreeFlow() {
		return freeFlow;
	}

	public void setFreeFlow(String freeFlow) {
		this.freeFlow = freeFlow;
	}

	public String getUserPhoneState() {
		return userPhoneState;
	}

	public void setUserPhoneState(String userPhoneState) {
		this.userPhoneState = userPhoneState;
	}

	
}
