/*
 * Holds MAC binding details read from JSON: two text fields and an array of binding entries, each
 * found by the key in its public constant, with absent keys left null.
 */
package com.prirarix.spl.youxin.domain;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class MacBindInfo {
	public static final String DES = "des";
	public static final String TIP = "tip";
	public static final String BINDINFOS = "bindInfos";
	
	private String des;
	private String tip;
	private String[] bindInfos;
	
	public MacBindInfo() {
	}
	
	public MacBindInfo(JSONObject obj) {
	    if (obj.get(DES) != null) {
	        this.des = obj.get(DES).toString();
	    }
	    if (obj.get(TIP) != null) {
	        this.tip = obj.get(TIP).toString();
	    }
	    if (obj.get(BINDINFOS) != null) {
	    	JSONArray jsonArray = (JSONArray) obj.get(BINDINFOS);
	    	// An empty array leaves bindInfos null rather than zero-length. Entries must be
	    	// strings or toArray throws ArrayStoreException, and a non-array value fails the cast.
	    	if (jsonArray.size() > 0) {
	    		bindInfos = new String[jsonArray.size()];
	    		jsonArray.toArray(bindInfos);
	    	}
	    }
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String[] getBindInfos() {
		return bindInfos;
	}

	public void setBindInfos(String[] bindInfos) {
		this.bindInfos = bindInfos;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
	
}
