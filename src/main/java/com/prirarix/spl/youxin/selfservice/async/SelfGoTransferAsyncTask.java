/*
 * Runs the shared self-service action's transfer step on a background thread. It hands the
 * BackResult to the callback that was given to doJob.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.util.Constants;

//选择转账的
public class SelfGoTransferAsyncTask extends AsyncTask<String, Object, BackResult> {
	/**
	 * Taken from Constants when doJob runs, so Constants must be set before the task starts.
	 */
	private SelfServiceAction selfServiceAction;
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		return selfServiceAction.toTransfer();
	}

	@Override
	protected void onPostExecute(BackResult result) {
		// Runs on the UI thread once the background call returns; without a callback the result is
		// dropped.
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}
	}

	public void doJob(HttpTaskCallBack httpTaskCallBack) {
		this.selfServiceAction = Constants.selfServiceAction;
		this.httpTaskCallBack = httpTaskCallBack;
		this.execute();
	}

}
