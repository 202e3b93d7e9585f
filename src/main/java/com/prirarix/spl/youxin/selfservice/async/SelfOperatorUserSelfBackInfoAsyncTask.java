/*
 * Loads the self-back info through the shared self-service action on a background thread. It
 * forwards the BackResult to the callback given to doJob.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.util.Constants;

//在自主模式下,点击销户的异步操作
public class SelfOperatorUserSelfBackInfoAsyncTask extends AsyncTask<String, Object, BackResult> {
	private SelfServiceAction selfServiceAction;
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		return selfServiceAction.toOperatorUserSelfBackInfo();
	}

	@Override
	protected void onPostExecute(BackResult result) {
		if (httpTaskCallBack != null) {
			// Runs on the UI thread; if no callback was given, the result goes nowhere.
			httpTaskCallBack.requestReturned(result);
		}
	}

	public void doJob(HttpTaskCallBack httpTaskCallBack) {
		// Read from Constants at call time, so that field must be set before doJob.
		this.selfServiceAction = Constants.selfServiceAction;
		this.httpTaskCallBack = httpTaskCallBack;
		this.execute();
	}

}
