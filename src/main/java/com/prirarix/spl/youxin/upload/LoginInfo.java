/*
 * Groups session records, their count and error strings with the time the batch was built.
 * login_count is an Integer, so it stays null and is left out until setLogin_count is called; the
 * int passed in is boxed.
 */
package com.prirarix.spl.youxin.upload;

/** 
 * Description : Login details and errors to upload; serialised by Gson, so the field names are
 * the JSON keys (unset fields are left out)
 */
public class LoginInfo {
	
	private LoginDetail[] online_details;
	private Integer login_count;
	private String[] errors;
	private String timestamp;	//yyyyMMddHHmmss
	
	public void setOnline_details(LoginDetail[] online_details) {
		this.online_details = online_details;
	}
	
	public void setLogin_count(int login_count) {
		this.login_count = login_count;
	}
	
	public void setErrors(String[] errors) {
		this.errors = errors;
	}
	
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
