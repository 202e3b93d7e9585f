/* Stand-in for the Umeng social SDK: only the member the app calls. */
package com.umeng.socialize.bean;

public enum RequestType {
	SOCIAL
}
