/* Stand-in for the WeChat SDK: the API handle, with only the members the app uses. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** @return false when the request did not reach WeChat */
	boolean sendReq(SendMessageToWX.Req req);
}
