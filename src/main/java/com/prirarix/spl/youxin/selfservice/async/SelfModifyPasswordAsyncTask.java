/*
 * Changes the password through the shared self-service action on a background thread. It delivers
 * the BackResult to the callback that was given to doJob.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.util.Constants;

/**
 * 修改密码的线程
 */
public class SelfModifyPasswordAsyncTask extends AsyncTask<String, Object, BackResult> {
	private SelfServiceAction selfServiceAction;
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		// The old password, new password and verify code arrive in the same order doJob hands them
		// to execute.
		String oldPassword = params[0];
		String newPassword = params[1];
		String validCode = params[2];
		return selfServiceAction.modifyPassword(oldPassword, newPassword, validCode);
	}

	@Override
	protected void onPostExecute(BackResult result) {
		// Called on the UI thread after doInBackground; a missing callback means the result is
		// ignored.
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}
	}

	public void doJob(String oldPassword, String newPassword, String validCode, HttpTaskCallBack httpTaskCallBack) {
		selfServiceAction = Constants.selfServiceAction;
		this.httpTaskCallBack = httpTaskCallBack;
		this.execute(oldPassword, newPassword, validCode);
	}

}
