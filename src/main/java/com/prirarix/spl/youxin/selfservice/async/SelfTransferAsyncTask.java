/*
 * Runs a self-service transfer of fee to dstUser off the main thread. doJob stores the shared
 * SelfServiceAction from Constants and the callback, then starts the task with both values.
 * doInBackground calls transfer, and onPostExecute hands the BackResult to the callback on the UI
 * thread, if one was given.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.util.Constants;

public class SelfTransferAsyncTask extends AsyncTask<String, Object, BackResult> {
	private SelfServiceAction selfServiceAction;
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		// The arguments are read by position, so doJob must pass dstUser first and fee second.
		String dstUser = params[0];
		String fee = params[1];
		return selfServiceAction.transfer(dstUser,fee);
	}

	@Override
	protected void onPostExecute(BackResult result) {
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}
	}

	public void doJob(String dstUser, String fee, HttpTaskCallBack httpTaskCallBack) {
		this.selfServiceAction = Constants.selfServiceAction;
		this.httpTaskCallBack = httpTaskCallBack;
		this.execute(dstUser, fee);
	}
}
