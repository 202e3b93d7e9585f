/*
 * Confirms a policy change by passing a verify code to the shared self-service action on a
 * background thread. It returns the BackResult to the callback given to doJob.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.util.Constants;

//自助开户动态策略变更确定
public class SelfPolicyChangeConfirmAsyncTask extends AsyncTask<String, Object, BackResult> {
	private SelfServiceAction selfServiceAction;
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		// The only argument is the one that doJob passes to execute.
		String validCode = params[0];
		return selfServiceAction.policyChangeConfirm(validCode);
	}

	@Override
	protected void onPostExecute(BackResult result) {
		if (httpTaskCallBack != null) {
			// Delivered on the UI thread; a null callback means the result goes nowhere.
			httpTaskCallBack.requestReturned(result);
		}
	}

	public void doJob(String validCode, HttpTaskCallBack httpTaskCallBack) {
		// Read from Constants at call time, so that field must be set first.
		this.selfServiceAction = Constants.selfServiceAction;
		this.httpTaskCallBack = httpTaskCallBack;
		this.execute(validCode);
	}

}
