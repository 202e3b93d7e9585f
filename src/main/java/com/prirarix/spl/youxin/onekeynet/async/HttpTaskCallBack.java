package com.prirarix.spl.youxin.onekeynet.async;

import com.prirarix.spl.youxin.http.model.BackResult;

/**
 * The tasks in this package call this from onPostExecute, on the main thread.
 */
public interface HttpTaskCallBack {

	/**
	 * 功能描述: 异步任务调用回调接口，用于处理后续工作
	 * 参数说明: @param backResult
	 * 返回值: void
	 */
	public void requestReturned(BackResult backResult);
}
