/*
 * Parses one candidate record from JSON text into two phone numbers, a status code and two
 * timestamps cut down to their date part. Only the string constructor reads JSON; the empty
 * constructor and the setters build an instance by hand. A field keeps its default, null for
 * strings and 0 for the status, when its key is missing, null or empty.
 */
package com.prirarix.spl.youxin.domain;

import com.prirarix.spl.youxin.util.StringUtil;

import java.io.Serializable;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class CandidateInfo implements Serializable{

	
	
	private String candidate_phoneNum;
	private String recommender_phoneNum;
	private int candidate_status;
	private String createTime;
	private String lastUpdateTime;
	
	/**
	 * str must be JSON text for an object; anything else fails at the cast or at the first get.
	 */
	public CandidateInfo(String str){
		JSONObject s = (JSONObject) JSONValue.parse(str);
		if (s.get("candidate_phoneNum") != null && StringUtil.isNotEmpty(s.get("candidate_phoneNum").toString())) {
			this.candidate_phoneNum = s.get("candidate_phoneNum").toString();
		}

		if (s.get("recommender_phoneNum") != null && StringUtil.isNotEmpty(s.get("recommender_phoneNum").toString())) {
			this.recommender_phoneNum = s.get("recommender_phoneNum").toString();
		}
		
		if (s.get("lastUpdateTime") != null && StringUtil.isNotEmpty(s.get("lastUpdateTime").toString())) {
			// Splitting on a space keeps only the text before the first space, so "day time"
			// becomes "day"; a value with no space is kept whole.
			this.lastUpdateTime = s.get("lastUpdateTime").toString().split(" ")[0];//去掉时分秒
		}
		
		if (s.get("createTime") != null && StringUtil.isNotEmpty(s.get("createTime").toString())) {
			this.createTime = s.get("createTime").toString().split(" ")[0];//去掉时分秒
		}
		
		if (s.get("candidate_status") != null && StringUtil.isNotEmpty(s.get("candidate_status").toString())) {
			// The value must be an integer in text form, such as "2"; other text throws
			// NumberFormatException.
			this.candidate_status = Integer.parseInt(s.get("candidate_status").toString()) ;
		}
		
	}
	
	public CandidateInfo(){
		
	}
	
	
	
	public String getCandidate_phoneNum() {
		return candidate_phoneNum;
	}
	public void setCandidate_phoneNum(String candidate_phoneNum) {
		this.candidate_phoneNum = candidate_phoneNum;
	}
	public String getRecommender_phoneNum() {
		return recommender_phoneNum;
	}
	public void setRecommender_phoneNum(String recommender_phoneNum) {
		this.recommender_phoneNum = recommender_phoneNum;
	}
	public int getCandidate_status() {
		return candidate_status;
	}
	public void setCandidate_status(int candidate_status) {
		this.candidate_status = candidate_status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	
	
	
}
