/*
 * Callback pair through which DataEnginer reports each finished request together with its method
 * string.
 */
package com.prirarix.spl.youxin.net;

public interface DataReqObserver {
	
	public void onResponseSucess(String method, Result resultValues);

	public void onResponseError(String method, Result err);
	
}
