/*
 * Fetches the terminal MAC binding info for a uuid off the main thread and hands the BackResult
 * back. doJob stores the shared SelfServiceAction from Constants and the callback, then starts the
 * task. doInBackground calls terminalMacbindinfo, and onPostExecute passes the result to the
 * callback on the UI thread.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.util.Constants;

public class SelfTerminalMacBindInfoAsyncTask extends
		AsyncTask<String, Object, BackResult> {
	private SelfServiceAction selfServiceAction;
	private HttpTaskCallBack httpTaskCallBack;


	@Override
	protected BackResult doInBackground(String... params) {
		String uuid = params[0];
		return selfServiceAction.terminalMacbindinfo(uuid);
	}

	@Override
	protected void onPostExecute(BackResult result) {
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}

	}

	/**
	 * Fields are set before execute so the background step sees them; an AsyncTask runs only once,
	 * so each call needs a fresh task.
	 */
	public void doJob(String uuid, HttpTaskCallBack httpTaskCallBack) {
		this.selfServiceAction = Constants.selfServiceAction;
		this.httpTaskCallBack = httpTaskCallBack;
		this.execute(uuid);

	}

}
