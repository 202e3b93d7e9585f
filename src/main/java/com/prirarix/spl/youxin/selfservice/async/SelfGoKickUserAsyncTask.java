/*
 * Calls tokickUser on the shared SelfServiceAction in the background and hands the BackResult to
 * the callback on the UI thread. It takes no inputs.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.util.Constants;

public class SelfGoKickUserAsyncTask extends AsyncTask<String, Object, BackResult> {

	private SelfServiceAction selfServiceAction;

	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		return selfServiceAction.tokickUser();
	}

	@Override
	protected void onPostExecute(BackResult result) {
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}

	}

	/**
	 * Both fields are assigned before execute starts doInBackground; assigning them afterwards
	 * could leave the task reading null.
	 */
	public void doJob(HttpTaskCallBack httpTaskCallBack) {
		this.selfServiceAction = Constants.selfServiceAction;
		this.httpTaskCallBack = httpTaskCallBack;
		this.execute(new String[] {});
	}

}
