/*
 * Pairs a user id with that user's Log entries as one upload body. There are only setters, so the
 * values are read only through serialisation.
 */
package com.prirarix.spl.youxin.upload;

import com.prirarix.spl.youxin.domain.Log;

/** 
 * Description : Operation logs of a user to upload; serialised by Gson, so the field names are
 * the JSON keys
 */
public class LogObj {
	
	private String userId;
	private Log[] list;
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setList(Log[] list) {
		this.list = list;
	}
}
