/*
 * Calls toLogin in the background and returns the BackResult to the callback on the UI thread. One
 * doJob reuses Constants.selfServiceAction and creates it if absent; the other builds a separate
 * instance from a given URL.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.util.Constants;

public class SelfGoLoginAsyncTask extends AsyncTask<String, Object, BackResult> {

	private SelfServiceAction selfServiceAction;

	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {

		return selfServiceAction.toLogin();
	}

	@Override
	protected void onPostExecute(BackResult result) {

		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}

	}

	public void doJob(HttpTaskCallBack httpTaskCallBack) {
		// Lazily creates the shared instance that the other self-service tasks read, so calling
		// this first makes them usable.
		if (Constants.selfServiceAction == null) {
			Constants.selfServiceAction = new SelfServiceAction();
		}

		this.selfServiceAction = Constants.selfServiceAction;

		this.httpTaskCallBack = httpTaskCallBack;

		this.execute(new String[] {});
	}

	public void doJob(String selfUrl, HttpTaskCallBack httpTaskCallBack) {
		// This instance stays in this task only and is never stored in Constants, so later tasks
		// do not see the given URL.
		this.selfServiceAction = new SelfServiceAction(selfUrl);

		this.httpTaskCallBack = httpTaskCallBack;

		this.execute(new String[] {});
	}

}
