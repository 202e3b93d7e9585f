/*
 * Calls cancelUserMabInfo on the shared SelfServiceAction on a background thread and passes its
 * BackResult to the callback on the UI thread. No inputs are needed, so doJob executes with an
 * empty array.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.util.Constants;

public class SelfCancelUserMabInfoAsyncTask extends AsyncTask<String, Object, BackResult> {

	private SelfServiceAction selfServiceAction;

	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {

		return selfServiceAction.cancelUserMabInfo();
	}

	@Override
	protected void onPostExecute(BackResult result) {

		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}

	}

	public void doJob(HttpTaskCallBack httpTaskCallBack) {
		// Constants.selfServiceAction must already be set, or doInBackground fails on a null
		// reference.
		this.selfServiceAction = Constants.selfServiceAction;
		this.httpTaskCallBack = httpTaskCallBack;

		this.execute(new String[] {});
	}

}
