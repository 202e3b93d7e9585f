/*
 * Reads three account values from a JSON reply into text fields that the setters can later
 * replace; the no-arg constructor leaves all three null.
 */
package com.prirarix.spl.youxin.domain;

import org.json.simple.JSONObject;

/**
 * Account figures returned by the self-service user info query; the keys are those of AccountSelf.
 * A missing key leaves its field null.
 */
public class RegPassUserinfo {
	/**
	 * The keys come from AccountSelf, so renaming one there also changes the key read here.
	 */
	public static final String ACCOUNT_FEE = AccountSelf.ACCOUNT_FEE;
	public static final String USER_STATE = AccountSelf.USER_STATE;
	public static final String PREPARE_FEE = AccountSelf.PREPARE_FEE;
	
	private String accountFee;
	private String userState;
	private String prepareFee;
	
	public RegPassUserinfo() {
	}
	
	/**
	 * obj must not be null; present values are kept through toString, so a number such as 12.5
	 * becomes "12.5".
	 */
	public RegPassUserinfo(JSONObject obj) {
		if (obj.get(ACCOUNT_FEE) != null) {
			this.accountFee = obj.get(ACCOUNT_FEE).toString();
		}
		if (obj.get(USER_STATE) != null) {
			this.userState = obj.get(USER_STATE).toString();
		}
		if (obj.get(PREPARE_FEE) != null) {
			this.prepareFee = obj.get(PREPARE_FEE).toString();
		}
	}

	public String getAccountFee() {
		return accountFee;
	}

	public void setAccountFee(String accountFee) {
		this.accountFee = accountFee;
	}

	public String getUserState() {
		return userState;
	}

	public void setUserState(String userState) {
		this.userState = userState;
	}

	public String getPrepareFee() {
		return prepareFee;
	}

	public void setPrepareFee(String prepareFee) {
		this.prepareFee = prepareFee;
	}
	
}
