/*
 * Calls toCancelUserMabInfo on the shared SelfServiceAction on a background thread and forwards
 * the BackResult to the callback on the UI thread. It takes no inputs.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.util.Constants;

public class SelfGoCancelUserMabInfoAsyncTask extends AsyncTask<String, Object, BackResult> {

	private SelfServiceAction selfServiceAction;

	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		return selfServiceAction.toCancelUserMabInfo();
	}

	@Override
	protected void onPostExecute(BackResult result) {
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}
	}

	public void doJob(HttpTaskCallBack httpTaskCallBack) {
		// The shared instance is read when doJob is called, so it must be set first, for example
		// by SelfGoLoginAsyncTask.doJob(callback).
		this.selfServiceAction = Constants.selfServiceAction;
		this.httpTaskCallBack = httpTaskCallBack;
		this.execute(new String[] {});
	}

}
