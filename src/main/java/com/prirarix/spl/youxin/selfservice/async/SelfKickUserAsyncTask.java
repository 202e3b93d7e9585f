/*
 * Sends a kick request for one IP address through the shared self-service action on a background
 * thread. It reports the BackResult to the callback that was supplied to doJob.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.util.Constants;

//踢出在线用户的异步线程
public class SelfKickUserAsyncTask extends AsyncTask<String, Object, BackResult> {
	private SelfServiceAction selfServiceAction;
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		// Reads the single argument that doJob passes to execute, so the two must stay in step.
		String ip = params[0];
		return selfServiceAction.kickUser(ip);
	}

	@Override
	protected void onPostExecute(BackResult result) {
		if (httpTaskCallBack != null) {
			// Delivered on the UI thread; if no callback was given, the result is dropped.
			httpTaskCallBack.requestReturned(result);
		}
	}

	public void doJob(String ip, HttpTaskCallBack httpTaskCallBack) {
		this.selfServiceAction = Constants.selfServiceAction;
		this.httpTaskCallBack = httpTaskCallBack;
		this.execute(ip);
	}

}
