/*
 * Plain holder for a request's outcome; a new instance reads as success, with an empty error and a
 * null resultInfo until the setters change them.
 */
package com.prirarix.spl.youxin.http.model;

/**
 * Result of a request: statusCode 0 = ok, 1 = error (text in error); other codes carry a follow-up in resultInfo.
 */
public class BackResult {

	private int statusCode = 0;

	private String error = "";

	private String resultInfo;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(String resultInfo) {
		this.resultInfo = resultInfo;
	}
}
