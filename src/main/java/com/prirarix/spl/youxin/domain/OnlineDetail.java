/*
 * Holds online limits for an account: a maximum online count, a uniqueness flag and a manager MAC,
 * built from arguments or from a JSONObject.
 */
package com.prirarix.spl.youxin.domain;

import org.json.simple.JSONObject;

public class OnlineDetail {

	private int maxOnlineNum;
	private Boolean isUnique;
	private String managerMac;

	public OnlineDetail() {
		super();
	}

	public OnlineDetail(int maxOnlineNum, Boolean isUnique, String managerMac) {
		super();
		this.maxOnlineNum = maxOnlineNum;
		this.isUnique = isUnique;
		this.managerMac = managerMac;
	}

	/**
	 * All three keys are required: a missing one throws NullPointerException, a non-integer count
	 * throws NumberFormatException, and any isUnique text other than "true" in any letter case
	 * gives false.
	 */
	public OnlineDetail(JSONObject onlineDetail) {
		super();
		this.maxOnlineNum = Integer.parseInt(onlineDetail.get("maxOnlineNum").toString());
		this.isUnique = Boolean.parseBoolean(onlineDetail.get("isUnique").toString());
		this.managerMac = onlineDetail.get("managerMac").toString();
	}

	public int getMaxOnlineNum() {
		return maxOnlineNum;
	}

	public void setMaxOnlineNum(int maxOnlineNum) {
		this.maxOnlineNum = maxOnlineNum;
	}

	public Boolean getIsUnique() {
		return isUnique;
	}

	public void setIsUnique(Boolean isUnique) {
		this.isUnique = isUnique;
	}

	public String getManagerMac() {
		return managerMac;
	}

	public void setManagerMac(String managerMac) {
		this.managerMac = managerMac;
	}

}
