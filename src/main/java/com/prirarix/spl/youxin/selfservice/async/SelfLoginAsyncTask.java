/*
 * Logs in through the shared self-service action on a background thread, passing a user name, a
 * password and a verify-code string. It then hands the BackResult to the callback given to doJob.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.util.Constants;

public class SelfLoginAsyncTask extends AsyncTask<String, Object, BackResult> {
	private SelfServiceAction selfServiceAction;
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		// Positions 0 to 2 must match the order of the arguments that doJob passes to execute.
		String userName = params[0];
		String pwd = params[1];
		String validCode = params[2];
		return selfServiceAction.login(userName, pwd, validCode);
	}

	@Override
	protected void onPostExecute(BackResult result) {
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}
	}

	public void doJob(String userName, String pwd, String validCode, HttpTaskCallBack httpTaskCallBack) {
		// Read from Constants at call time, so that field must be set before doJob.
		this.selfServiceAction = Constants.selfServiceAction;
		this.httpTaskCallBack = httpTaskCallBack;
		this.execute(userName, pwd, "noneedverifycode");
	}

}
