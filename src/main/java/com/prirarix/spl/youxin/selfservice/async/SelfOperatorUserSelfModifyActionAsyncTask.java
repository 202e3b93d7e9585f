/*
 * Modifies the operator account through the shared self-service action on a background thread,
 * sending four strings. It returns the BackResult to the callback supplied to doJob.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.util.Constants;

//在自主模式,修改运营商账号
public class SelfOperatorUserSelfModifyActionAsyncTask extends AsyncTask<String, Object, BackResult> {
	private SelfServiceAction selfServiceAction;
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		// Indexes 0 to 3 are selectOperat, selectOperatUuid, operatorUserId and pss, matching the
		// order of the execute call in doJob.
		String selectOperat = params[0];
		String selectOperatUuid = params[1];
		String operatorUserId = params[2];
		String pss = params[3];
		return selfServiceAction.operatorUserSelfModifyAction(selectOperat, selectOperatUuid, operatorUserId, pss);
	}

	@Override
	protected void onPostExecute(BackResult result) {
		if (httpTaskCallBack != null) {
			// Runs on the UI thread; a missing callback means the result is ignored.
			httpTaskCallBack.requestReturned(result);
		}
	}

	public void doJob(String selectOperat, String selectOperatUuid, String operatorUserId, String pss, HttpTaskCallBack httpTaskCallBack) {
		this.selfServiceAction = Constants.selfServiceAction;
		this.httpTaskCallBack = httpTaskCallBack;
		// An AsyncTask can be executed only once, so each change needs a new task object.
		this.execute(selectOperat, selectOperatUuid,operatorUserId,pss);
	}

}
