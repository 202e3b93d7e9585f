/*
 * Sends a package uuid and a time type to the shared self-service action's policyChange on a
 * background thread. It reports the BackResult to the callback given to doJob.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.util.Constants;

//自助开户动态策略变更
public class SelfPolicyChangeAsyncTask extends AsyncTask<String, Object, BackResult> {
	private SelfServiceAction selfServiceAction;
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		// Index 0 is packageUuid and index 1 is timeType, in the same order that doJob hands them
		// to execute.
		String packageUuid = params[0];
		String timeType = params[1];
		return selfServiceAction.policyChange(packageUuid, timeType);
	}

	@Override
	protected void onPostExecute(BackResult result) {
		if (httpTaskCallBack != null) {
			// Runs on the UI thread; without a callback the result is dropped.
			httpTaskCallBack.requestReturned(result);
		}
	}

	public void doJob(String packageUuid, String timeType, HttpTaskCallBack httpTaskCallBack) {
		this.selfServiceAction = Constants.selfServiceAction;
		this.httpTaskCallBack = httpTaskCallBack;
		this.execute(packageUuid, timeType);
	}

}
