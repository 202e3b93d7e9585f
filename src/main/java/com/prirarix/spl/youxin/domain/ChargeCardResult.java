/*
 * Holds the reply of a charge-card operation: a URL string, two boolean flags and a nested
 * SelfUser. The JSONObject constructor reads each value by the key in the matching public constant
 * and leaves absent keys at their defaults, null or false.
 */
package com.prirarix.spl.youxin.domain;

import org.json.simple.JSONObject;

public class ChargeCardResult {

	public static final String VALID_CODE_URL = "validCodeUrl";
	public static final String IS_ACCOUNT_FEE = "isAccountFee";
	public static final String IS_PREACCOUNT_FEE = "isPreAccountFee";
	public static final String SELFUSER = "selfUser";
    private String validCodeUrl;
    private boolean isAccountFee;
    private boolean isPreAccountFee;
    private SelfUser selfUser;
    
    public ChargeCardResult()
    {
    	
    }
    public ChargeCardResult(JSONObject obj)
    {
	    if (obj.get(VALID_CODE_URL) != null) {
	        this.validCodeUrl = obj.get(VALID_CODE_URL).toString();
	    }
	    if (obj.get(IS_ACCOUNT_FEE) != null) {
	        // Boolean.parseBoolean yields true only for "true" in any letter case, so a value such
	        // as "1" or "yes" gives false.
	        this.isAccountFee = Boolean.parseBoolean(obj.get(IS_ACCOUNT_FEE).toString());
	    }
	    if (obj.get(IS_PREACCOUNT_FEE) != null) {
	        this.isPreAccountFee = Boolean.parseBoolean(obj.get(IS_PREACCOUNT_FEE).toString());
	    }
	    if (obj.get(SELFUSER) != null) {
	    	// The nested value must be a JSON object; it is cast and handed to the SelfUser
	    	// constructor, which parses the rest.
	    	this.selfUser = new SelfUser((JSONObject) obj.get(SELFUSER)); 	
	    }
    }
	public String getValidCodeUrl () {
		return validCodeUrl;
	}
	public void setValidCodeUrl (String validCodeUrl) {
		this.validCodeUrl = validCodeUrl;
	}
	public boolean isAccountFee() {
		return isAccountFee;
	}
	public void setAccountFee(boolean isAccountFee) {
		this.isAccountFee = isAccountFee;
	}
	public boolean isPreAccountFee() {
		return isPreAccountFee;
	}
	public void setPreAccountFee(boolean isPreAccountFee) {
		this.isPreAccountFee = isPreAccountFee;
	}
	public SelfUser getSelfUser() {
		return selfUser;
	}
	public void setSelfUser(SelfUser selfUser) {
		this.selfUser = selfUser;
	}
    
    

}
