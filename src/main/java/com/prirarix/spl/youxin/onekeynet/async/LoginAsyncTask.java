/*
 * Runs OneKeyNetAction.login on a background thread with a user name, a password and a verify
 * string, then passes the BackResult to the callback on the UI thread. Start it only through
 * doJob, which sets the action and the callback before execute.
 */
package com.prirarix.spl.youxin.onekeynet.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetAction;

/**
 * 一键上网登录处理类
 */
public class LoginAsyncTask extends AsyncTask<String, Object, BackResult> {

	private OneKeyNetAction oneKeyNetAction;
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... param) {
		// The three values are read by position, in the order doJob passes them to execute.
		String userName = param[0];
		String pwd = param[1];
		String verify = param[2];
		return oneKeyNetAction.login(userName, pwd, verify);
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
	public void doJob(String userName, String pwd, String verify,
					  OneKeyNetAction oneKeyNetAction, HttpTaskCallBack httpTaskCallBack) {
		this.oneKeyNetAction = oneKeyNetAction;
		this.httpTaskCallBack = httpTaskCallBack;
		this.execute(userName, pwd, verify);
	}
}
