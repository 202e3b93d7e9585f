/*
 * Binds an operator account through the shared self-service action on a background thread, sending
 * four strings. It reports the BackResult to the callback given to doJob.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.util.Constants;

//在自主模式,绑定运营商账号
public class SelfOperatorUserSelfBindActionAsyncTask extends AsyncTask<String, Object, BackResult> {
	private SelfServiceAction selfServiceAction;
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		// Indexes 0 to 3 are selectOperat, selectOperatUuid, operatorUserId and pss, in the same
		// order that doJob passes them to execute.
		String selectOperat = params[0];
		String selectOperatUuid = params[1];
		String operatorUserId = params[2];
		String pss = params[3];
		return selfServiceAction.operatorUserSelfBindAction(selectOperat, selectOperatUuid, operatorUserId, pss);
	}

	@Override
	protected void onPostExecute(BackResult result) {
		if (httpTaskCallBack != null) {
			// Delivered on the UI thread after the background call; a null callback drops the
			// result.
			httpTaskCallBack.requestReturned(result);
		}
	}

	public void doJob(String selectOperat, String selectOperatUuid, String operatorUserId, String pss, HttpTaskCallBack httpTaskCallBack) {
		this.selfServiceAction = Constants.selfServiceAction;
		this.httpTaskCallBack = httpTaskCallBack;
		// Reordering these arguments would silently swap the values that doInBackground reads by
		// index.
		this.execute(selectOperat, selectOperatUuid,operatorUserId,pss);
	}

}
