/*
 * Calls OneKeyNetAction.toLogin with a URL on a background thread and delivers the BackResult to
 * an optional callback on the UI thread. doJob stores the collaborators first, then passes the URL
 * as the only execute parameter, which doInBackground reads as params[0].
 */
package com.prirarix.spl.youxin.onekeynet.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetAction;

public class GoLoginAsyncTask extends AsyncTask<String, Object, BackResult>{
	
	private OneKeyNetAction oneKeyNetAction;
	
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		String url = params[0];
		return oneKeyNetAction.toLogin(url);
	}
	
	protected void onPostExecute(BackResult backResult) {
		
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(backResult);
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
		
		// An AsyncTask instance can be executed only once, so each login request needs a new task
		// object.
		execute(url);
	}
}
