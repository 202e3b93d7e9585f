/*
 * Parses the JSON reply into a current package name and two string arrays; the no-arg constructor
 * leaves all three null.
 */
package com.prirarix.spl.youxin.domain;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Reply of the self-service policy change query: the current package, the packages to choose from
 * ("uuid:name" entries) and the allowed time types ("1" now, "2" next period).
 */
public class PolicyChange {
	public static final String CURRENT_PACKAGE = "currentPackage";
	public static final String PACKAGE_LIST = "packageList";
	public static final String TIME_TYPE_LIST = "timeTypeList";
	
	private String currentPackage;
	private String[] packageList;
	private String[] timeTypeList;
	
	public PolicyChange() {
	}
	
	/**
	 * obj must not be null; a present currentPackage value is taken through toString, so a number
	 * becomes its decimal text.
	 */
	public PolicyChange(JSONObject obj) {
		if (obj.get(CURRENT_PACKAGE) != null) {
			this.currentPackage = obj.get(CURRENT_PACKAGE).toString();
		}
		// Both lists stay null when the key is missing or the array is empty.
		this.packageList = toArray(obj.get(PACKAGE_LIST));
		this.timeTypeList = toArray(obj.get(TIME_TYPE_LIST));
	}
	
	/**
	 * The value must be a JSONArray or the cast throws ClassCastException; each element goes
	 * through String.valueOf, so ["a", 2, null] gives {"a", "2", "null"}.
	 */
	private static String[] toArray(Object value) {
		if (value == null) {
			return null;
		}
		JSONArray jsonArray = (JSONArray) value;
		if (jsonArray.size() == 0) {
			return null;
		}
		String[] result = new String[jsonArray.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = String.valueOf(jsonArray.get(i));
		}
		return result;
	}

	public String getCurrentPackage() {
		return currentPackage;
	}

	public String[] getPackageList() {
		return packageList;
	}

	public String[] getTimeTypeList() {
		return timeTypeList;
	}

}
