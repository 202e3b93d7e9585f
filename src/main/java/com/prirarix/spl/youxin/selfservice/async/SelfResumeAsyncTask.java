/*
 * Resumes service by passing a verify code to the shared self-service action on a background
 * thread. It hands the BackResult to the callback supplied to doJob.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.util.Constants;

//自助开户恢复服务
public class SelfResumeAsyncTask extends AsyncTask<String, Object, BackResult> {
	private SelfServiceAction selfServiceAction;
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		// Reads the single value that doJob passes to execute.
		String validCode = params[0];
		return selfServiceAction.resume(validCode);
	}

	@Override
	protected void onPostExecute(BackResult result) {
		if (httpTaskCallBack != null) {
			// Runs on the UI thread after the background call; a missing callback drops the
			// result.
			httpTaskCallBack.requestReturned(result);
		}
	}

	public void doJob(String validCode, HttpTaskCallBack httpTaskCallBack) {
		this.selfServiceAction = Constants.selfServiceAction;
		this.httpTaskCallBack = httpTaskCallBack;
		// An AsyncTask executes only once, so each resume request needs a new instance.
		this.execute(validCode);
	}

}
