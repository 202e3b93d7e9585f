/*
 * Passes an operator uuid and an operator user id to the shared self-service action's
 * operatorUserSelfApplyAction on a background thread. It reports the BackResult to the callback
 * given to doJob.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.util.Constants;

//在自主模式下,提交所选运营商的开户申请
public class SelfOperatorUserSelfApplyActionAsyncTask extends AsyncTask<String, Object, BackResult> {
	private SelfServiceAction selfServiceAction;
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		// Index 0 is the uuid and index 1 is the user id, matching the execute call in doJob.
		String selectOperatUuid = params[0];
		String operatorUserId = params[1];
		return selfServiceAction.operatorUserSelfApplyAction(selectOperatUuid, operatorUserId);
	}

	@Override
	protected void onPostExecute(BackResult result) {
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}
	}

	public void doJob(String selectOperatUuid, String operatorUserId, HttpTaskCallBack httpTaskCallBack) {
		// Constants.selfServiceAction must already be set, or doInBackground fails on a null
		// reference.
		this.selfServiceAction = Constants.selfServiceAction;
		this.httpTaskCallBack = httpTaskCallBack;
		this.execute(selectOperatUuid, operatorUserId);
	}

}
