/*
 * Calls OneKeyNetAction.toLoginResultInfo with a URL on a background thread and returns the
 * BackResult to an optional callback on the UI thread. doJob must set the action and callback
 * fields before execute, since both later steps read them.
 */
package com.prirarix.spl.youxin.onekeynet.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetAction;

public class GoLoginResultInfoAsyncTask extends AsyncTask<String, Object, BackResult>{
	
	private OneKeyNetAction oneKeyNetAction;
	
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		String url = params[0];
		
		return oneKeyNetAction.toLoginResultInfo(url);
	}
	
	protected void onPostExecute(BackResult result) {
		
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}
	}
	
	/**
	 * 功能描述: 执行任务
	 * 参数说明: @param url
	 * 参数说明: @param oneKeyNetAction
	 * 参数说明: @param httpTaskCallBack 任务完成回调函数
	 * 返回值: void
	 */
	public void doJob(String url, OneKeyNetAction oneKeyNetAction, HttpTaskCallBack httpTaskCallBack) {
		this.oneKeyNetAction = oneKeyNetAction;
		this.httpTaskCallBack = httpTaskCallBack;
		
		// The URL arrives as params[0]; because an AsyncTask executes only once, every request
		// needs a fresh instance.
		execute(url);
	}
}
