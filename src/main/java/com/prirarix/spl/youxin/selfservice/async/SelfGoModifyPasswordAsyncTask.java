/*
 * Calls toModifyPassword on the shared SelfServiceAction in the background and delivers the
 * BackResult to the callback on the UI thread.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.util.Constants;

public class SelfGoModifyPasswordAsyncTask extends AsyncTask<String, Object, BackResult> {

	private SelfServiceAction selfServiceAction;

	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		return selfServiceAction.toModifyPassword();
	}

	@Override
	protected void onPostExecute(BackResult result) {
		// onPostExecute runs on the UI thread, so the callback may touch views; a null callback
		// discards the result.
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}
	}

	public void doJob(HttpTaskCallBack httpTaskCallBack) {
		this.selfServiceAction = Constants.selfServiceAction;
		this.httpTaskCallBack = httpTaskCallBack;
		this.execute(new String[] {});
	}

}
