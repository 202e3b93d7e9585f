/*
 * Builds the user from a JSON reply: the accountSelf object is wrapped in an AccountSelf, and each
 * permission is copied into the list as text.
 */
package com.prirarix.spl.youxin.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * The logged-in self-service user: the account figures and the permission codes (see Permission)
 * that decide which panels are shown.
 */
public class SelfUser implements Serializable {
	public static final String ACCOUNT_SELF = "accountSelf";
	public static final String PERMISSIONS = "permissions";
	
	/**
	 * Part of the serialized form; changing it makes instances serialized earlier fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	private AccountSelf accountSelf;
	/** Never null; empty when the key is missing. */
	private List<String> permissions = new ArrayList<String>();
	
	public SelfUser() {
	}
	
	public SelfUser(JSONObject obj) {
		if (obj.get(ACCOUNT_SELF) != null) {
			// The accountSelf value must be a JSON object, or the cast throws ClassCastException.
			this.accountSelf = new AccountSelf((JSONObject) obj.get(ACCOUNT_SELF));
		}
		if (obj.get(PERMISSIONS) != null) {
			// The value must be a JSONArray or the cast throws ClassCastException; String.valueOf
			// turns 3 into "3" and a JSON null into "null".
			JSONArray jsonArray = (JSONArray) obj.get(PERMISSIONS);
			for (Object permission : jsonArray) {
				permissions.add(String.valueOf(permission));
			}
		}
	}

	public AccountSelf getAccountSelf() {
		return accountSelf;
	}

	public void setAccountSelf(AccountSelf accountSelf) {
		this.accountSelf = accountSelf;
	}

	/**
	 * Returns the live list, so changes a caller makes alter this user's permissions.
	 */
	public List<String> getPermissions() {
		return permissions;
	}

}
