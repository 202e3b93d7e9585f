/*
 * Runs OneKeyNetAction.smpLogin on a background thread with a user name, a password and a web
 * SSID, then passes the BackResult to the callback on the UI thread. doJob stores the action and
 * the callback before it calls execute.
 */
package com.prirarix.spl.youxin.onekeynet.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetAction;

public class SMPLoginAsyncTask extends AsyncTask<String, Object, BackResult> {

	private OneKeyNetAction oneKeyNetAction;
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		// The values are read by position in the order doJob supplies them: user name, then
		// password, then web SSID.
		String userName = params[0];
		String password = params[1];
		String webSSID = params[2];
		return oneKeyNetAction.smpLogin(userName, password,
				webSSID);
	}

	@Override
	protected void onPostExecute(BackResult result) {
		// With a null callback the result is dropped.
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}
	}

	/**
	 * 执行任务
	 */
	public void doJob(String userName, String password, String webSSID,
			OneKeyNetAction oneKeyNetAction, HttpTaskCallBack httpTaskCallBack) {
		this.oneKeyNetAction = oneKeyNetAction;
		this.httpTaskCallBack = httpTaskCallBack;
		this.execute(userName, password, webSSID);
	}

}
