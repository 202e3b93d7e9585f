/*
 * Requests a verification code for one user in the background via the shared SelfServiceAction,
 * then delivers the BackResult to the callback on the UI thread. doJob must run first, since it
 * fills the fields that both task methods read.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.util.Constants;

public class GetVerifyCodeAsyncTask extends AsyncTask<String, Object, BackResult> {

	private SelfServiceAction selfServiceAction;

	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		String userId = params[0];
		return selfServiceAction.getVerifyCode(userId);
	}

	@Override
	protected void onPostExecute(BackResult result) {

		// With no callback the result is simply dropped.
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}

	}

	public void doJob(String userId, HttpTaskCallBack httpTaskCallBack) {
		this.selfServiceAction = Constants.selfServiceAction;
		this.httpTaskCallBack = httpTaskCallBack;

		this.execute(new String[] { userId });
	}

}
