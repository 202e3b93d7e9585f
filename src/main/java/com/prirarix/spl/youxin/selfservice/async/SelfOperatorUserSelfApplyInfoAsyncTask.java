/*
 * Fetches the self-apply info through the shared self-service action on a background thread. It
 * returns the BackResult to the callback that was passed to doJob.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.util.Constants;

//在自主模式下,点击开户的异步操作
public class SelfOperatorUserSelfApplyInfoAsyncTask extends AsyncTask<String, Object, BackResult> {
	private SelfServiceAction selfServiceAction;
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		// Takes no input; the params array is empty and unused.
		return selfServiceAction.toOperatorUserSelfApplyInfo();
	}

	@Override
	protected void onPostExecute(BackResult result) {
		if (httpTaskCallBack != null) {
			// Delivered on the UI thread; a null callback drops the result.
			httpTaskCallBack.requestReturned(result);
		}
	}

	public void doJob(HttpTaskCallBack httpTaskCallBack) {
		this.selfServiceAction = Constants.selfServiceAction;
		this.httpTaskCallBack = httpTaskCallBack;
		this.execute();
	}

}
