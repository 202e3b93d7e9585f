/*
 * Suspends service by passing a verify code to the shared self-service action on a background
 * thread. It delivers the BackResult to the callback given to doJob.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.util.Constants;

//自助开户暂停服务
public class SelfSuspendAsyncTask extends AsyncTask<String, Object, BackResult> {
	private SelfServiceAction selfServiceAction;
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		// Reads the single value that doJob passes to execute.
		String validCode = params[0];
		return selfServiceAction.suspend(validCode);
	}

	@Override
	protected void onPostExecute(BackResult result) {
		if (httpTaskCallBack != null) {
			// Runs on the UI thread; if no callback was given, the result is ignored.
			httpTaskCallBack.requestReturned(result);
		}
	}

	public void doJob(String validCode, HttpTaskCallBack httpTaskCallBack) {
		// Constants.selfServiceAction must be set before this call, or the background step fails
		// on a null reference.
		this.selfServiceAction = Constants.selfServiceAction;
		this.httpTaskCallBack = httpTaskCallBack;
		this.execute(validCode);
	}

}
