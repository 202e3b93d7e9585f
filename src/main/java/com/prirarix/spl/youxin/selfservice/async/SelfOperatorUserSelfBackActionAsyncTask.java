/*
 * Runs the shared self-service action's operatorUserSelfBackAction on a background thread. It
 * gives the BackResult to the callback supplied to doJob.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.util.Constants;

//在自主模式下，点击销户，并点击确定销户的操作
public class SelfOperatorUserSelfBackActionAsyncTask extends AsyncTask<String, Object, BackResult> {
	private SelfServiceAction selfServiceAction;
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		// Needs no arguments, since doJob calls execute with none.
		return selfServiceAction.operatorUserSelfBackAction();
	}

	@Override
	protected void onPostExecute(BackResult result) {
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}
	}

	public void doJob(HttpTaskCallBack httpTaskCallBack) {
		this.selfServiceAction = Constants.selfServiceAction;
		this.httpTaskCallBack = httpTaskCallBack;
		// An AsyncTask runs only once, so each request needs a fresh instance; a second call to
		// doJob on the same object would fail.
		this.execute();
	}

}
