/*
 * Calls OneKeyNetAction.logout on a background thread and passes the BackResult to the callback on
 * the UI thread. doJob must set the action before execute; otherwise doInBackground would use a
 * null action.
 */
package com.prirarix.spl.youxin.onekeynet.async;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetAction;

/**
 * 一键上网登出处理类
 */
public class LogoutAsyncTask extends AsyncTask<String, Object, BackResult> {

	private OneKeyNetAction oneKeyNetAction;
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... param) {
		return oneKeyNetAction.logout();
	}

	@Override
	protected void onPostExecute(BackResult result) {
		// With no callback set, the logout result is discarded.
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}
	}

	/**
	 * 执行任务
	 */
	@SuppressLint("NewApi")
	public void doJob(OneKeyNetAction oneKeyNetAction,
			HttpTaskCallBack httpTaskCallBack) {
		this.oneKeyNetAction = oneKeyNetAction;
		this.httpTaskCallBack = httpTaskCallBack;
		this.execute();
	}
}
