/*
 * Carries a user together with the operator account bound to it: user id, password and name,
 * operator configuration id, operator name, id and two password fields, name and id after
 * modification, a bind flag and a list of operator choices. The JSONObject constructor reads each
 * field by a key held in a private static string, and the setters let callers fill or change an
 * instance by hand. Because the key strings are static and some have public setters, the keys in
 * force are shared by every instance.
 */
package com.prirarix.spl.youxin.domain;

import java.io.Serializable;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class OperatorsUser implements Serializable{

	/**
	 * These keys are not final: the public static setters below reassign USERID, USER_PASSWORD,
	 * OPERATORCONFIG_UUID, OPERATORS_USERID, OPERATOR_PASSWORD and OPERATOR_PASSWORD2, and every
	 * later constructor call then looks up the new key. The other six keys have no setter and
	 * cannot change from outside the class.
	 */
	private static String USERID = "userId";
	private static String USER_PASSWORD = "userPassword";
	private static String USER_NAME = "userName";
    private static String OPERATORCONFIG_UUID = "operatorsConfigUuid";
    private static String OPERATORS_NAME = "operatorName";
    private static String OPERATORS_USERID = "operatorUserId";
    private static String OPERATOR_PASSWORD = "operatorPassword";
    private static String OPERATOR_PASSWORD2 = "operatorPassword2";
    /**
     * JSON must use this key exactly as spelled here, "operatorChoooseList", for the list to be
     * read.
     */
    private static String OPERATORCHOOSELIST = "operatorChoooseList";
    private static String ISBIND = "isBind";
    private static String OPERATORS_AFTERMODIFYNAME = "operatorAfterModifyName";
    private static String OPERATORS_AFTERMODIFYUSERID = "operatorAfterModifyUserId";

	private String userId;
	private String userPassword;
	private String userName;
    private String operatorsConfigUuid;
    private String operatorName;
    private String operatorUserId;
    private String operatorPassword;
    private String operatorPassword2;
	private String operatorAfterModifyName;
	private String operatorAfterModifyUserId;

    /**
     * A Boolean wrapper, so null means the key was absent, which stays distinct from false.
     */
    private Boolean isBind;
    
    private String[] operatorChoooseList;
	
    public OperatorsUser() {
    	
    }
    
	/**
	 * obj must not be null. Each string field is copied through toString only when its key maps to
	 * a non-null value, so absent keys leave null.
	 */
	public OperatorsUser(JSONObject obj) {
		if (obj.get(USERID) != null) {
			this.userId = obj.get(USERID).toString();
		}
		if (obj.get(USER_PASSWORD) != null) {
			this.userPassword = obj.get(USER_PASSWORD).toString();
		}
		if (obj.get(USER_NAME) != null) {
			this.userName = obj.get(USER_NAME).toString();
		}
		if (obj.get(OPERATORCONFIG_UUID) != null) {
			this.operatorsConfigUuid = obj.get(OPERATORCONFIG_UUID).toString();
		}
		if (obj.get(OPERATORS_NAME) != null) {
			this.operatorName = obj.get(OPERATORS_NAME).toString();
		}
		if (obj.get(OPERATORS_USERID) != null) {
			this.operatorUserId = obj.get(OPERATORS_USERID).toString();
		}
		if (obj.get(OPERATOR_PASSWORD) != null) {
			this.operatorPassword = obj.get(OPERATOR_PASSWORD).toString();
		}
		if (obj.get(OPERATOR_PASSWORD2) != null) {
			this.operatorPassword2 = obj.get(OPERATOR_PASSWORD2).toString();
		}
	    if (obj.get(OPERATORCHOOSELIST) != null) {
	    	JSONArray jsonArray = (JSONArray) obj.get(OPERATORCHOOSELIST);
	    	// A zero-length array leaves the list null. Elements must be strings or toArray throws
	    	// ArrayStoreException, and a non-array value fails the cast.
	    	if (jsonArray.size() > 0) {
	    		operatorChoooseList = new String[jsonArray.size()];
	    		jsonArray.toArray(operatorChoooseList);
	    	}
	    }
	    if (obj.get(ISBIND) != null) {
	        // parseBoolean gives true only for "true" in any letter case, so "1" sets false rather
	        // than leaving null.
	        this.isBind = Boolean.parseBoolean(obj.get(ISBIND).toString());
	    }
	    if (obj.get(OPERATORS_AFTERMODIFYNAME) != null) {
			this.operatorAfterModifyName = obj.get(OPERATORS_AFTERMODIFYNAME).toString();
		}
	    if (obj.get(OPERATORS_AFTERMODIFYUSERID) != null) {
			this.operatorAfterModifyUserId = obj.get(OPERATORS_AFTERMODIFYUSERID).toString();
		}

	}

	/**
	 * These static accessors read and write the shared key names, not any instance's data; calling
	 * a setter changes how every OperatorsUser built afterwards is parsed.
	 */
	public static String getUSERID() {
		return USERID;
	}

	public static void setUSERID(String uSERID) {
		USERID = uSERID;
	}

	public static String getUSER_PASSWORD() {
		return USER_PASSWORD;
	}

	public static void setUSER_PASSWORD(String uSER_PASSWORD) {
		USER_PASSWORD = uSER_PASSWORD;
	}

	public static String getOPERATORCONFIG_UUID() {
		return OPERATORCONFIG_UUID;
	}

	public static void setOPERATORCONFIG_UUID(String oPERATORCONFIG_UUID) {
		OPERATORCONFIG_UUID = oPERATORCONFIG_UUID;
	}

	public static String getOPERATORS_USERID() {
		return OPERATORS_USERID;
	}

	public static void setOPERATORS_USERID(String oPERATORS_USERID) {
		OPERATORS_USERID = oPERATORS_USERID;
	}

	public static String getOPERATOR_PASSWORD() {
		return OPERATOR_PASSWORD;
	}

	public static void setOPERATOR_PASSWORD(String oPERATOR_PASSWORD) {
		OPERATOR_PASSWORD = oPERATOR_PASSWORD;
	}

	public static String getOPERATOR_PASSWORD2() {
		return OPERATOR_PASSWORD2;
	}

	public static void setOPERATOR_PASSWORD2(String oPERATOR_PASSWORD2) {
		OPERATOR_PASSWORD2 = oPERATOR_PASSWORD2;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOperatorsConfigUuid() {
		return operatorsConfigUuid;
	}

	public void setOperatorsConfigUuid(String operatorsConfigUuid) {
		this.operatorsConfigUuid = operatorsConfigUuid;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public String getOperatorUserId() {
		return operatorUserId;
	}

	public void setOperatorUserId(String operatorUserId) {
		this.operatorUserId = operatorUserId;
	}

	public String getOperatorPassword() {
		return operatorPassword;
	}

	public void setOperatorPassword(String operatorPassword) {
		this.operatorPassword = operatorPassword;
	}

	public String getOperatorPassword2() {
		return operatorPassword2;
	}

	public Boolean getIsBind() {
		return isBind;
	}

	public void setIsBind(Boolean isBind) {
		this.isBind = isBind;
	}

	public String[] getOperatorChoooseList() {
		return operatorChoooseList;
	}

	public void setOperatorChoooseList(String[] operatorChoooseList) {
		this.operatorChoooseList = operatorChoooseList;
	}

	public void setOperatorPassword2(String operatorPassword2) {
		this.operatorPassword2 = operatorPassword2;
	}

	public String getOperatorAfterModifyName() {
		return operatorAfterModifyName;
	}

	public void setOperatorAfterModifyName(String operatorAfterModifyName) {
		this.operatorAfterModifyName = operatorAfterModifyName;
	}

	public String getOperatorAfterModifyUserId() {
		return operatorAfterModifyUserId;
	}

	public void setOperatorAfterModifyUserId(String operatorAfterModifyUserId) {
		this.operatorAfterModifyUserId = operatorAfterModifyUserId;
	}
	
	
}
