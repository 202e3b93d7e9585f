/*
 * Checks a verification code for one user off the UI thread through the shared SelfServiceAction
 * and hands the BackResult to the callback on the UI thread. doJob stores the action and callback
 * before execute, because doInBackground and onPostExecute read them.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.util.Constants;

public class ActiveVerifyCodeAsyncTask extends AsyncTask<String, Object, BackResult> {

	private SelfServiceAction selfServiceAction;

	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		// Indexes match the array built in doJob: 0 is the code and 1 is the user id.
		String validCode = params[0];
		String userId = params[1];
		return selfServiceAction.activeVerifyCode(validCode, userId);
	}

	@Override
	protected void onPostExecute(BackResult result) {
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}

	}

	public void doJob(String validCode, String userId, HttpTaskCallBack httpTaskCallBack) {
		this.selfServiceAction = Constants.selfServiceAction;
		this.httpTaskCallBack = httpTaskCallBack;

		this.execute(new String[] { validCode, userId });
	}

}
