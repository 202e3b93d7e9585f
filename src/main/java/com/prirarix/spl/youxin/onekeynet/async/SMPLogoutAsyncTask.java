/*
 * Calls OneKeyNetAction.smpLogout on a background thread and passes the BackResult to the callback
 * on the UI thread. doJob must set the action before execute starts the work.
 */
package com.prirarix.spl.youxin.onekeynet.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetAction;

public class SMPLogoutAsyncTask extends AsyncTask<String, Object, BackResult> {

	private OneKeyNetAction oneKeyNetAction;
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		return oneKeyNetAction.smpLogout();
	}

	@Override
	protected void onPostExecute(BackResult result) {
		// With no callback set, the logout result is ignored.
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}
	}

	/**
	 * 执行任务
	 */
	public void doJob(OneKeyNetAction oneKeyNetAction,
			HttpTaskCallBack httpTaskCallBack) {
		this.oneKeyNetAction = oneKeyNetAction;
		this.httpTaskCallBack = httpTaskCallBack;
		this.execute();
	}
}
