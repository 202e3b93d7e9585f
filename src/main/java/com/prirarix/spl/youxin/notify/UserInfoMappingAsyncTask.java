/*
 * Sends a push-channel-to-user mapping through NotifyAdaptor.toUserMapping in the background. The
 * BackResult goes to the callback, if one was given, on the main thread.
 */
package com.prirarix.spl.youxin.notify;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;

public class UserInfoMappingAsyncTask extends AsyncTask<String, Object, BackResult> {

	private NotifyAdaptor adaptor;

	private String url;

	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		// The four values are read by position, so doJob must pass them in this order.
		String pushChannelId = params[0];
		String pushUserId = params[1];
		String schoolUuid = params[2];
		String userId = params[3];
		return adaptor.toUserMapping(pushChannelId, pushUserId, schoolUuid, userId);
	}

	@Override
	protected void onPostExecute(BackResult result) {
		if (this.httpTaskCallBack != null) {
			this.httpTaskCallBack.requestReturned(result);
		}
	}

	public void doJob(String pushChannelId,String pushUserId,String schoolUuid,String userId, HttpTaskCallBack httpTaskCallBack) {
		this.adaptor = new NotifyAdaptor();
		this.httpTaskCallBack = httpTaskCallBack;
	
			// Plain execute is used here, which on API 11 and later queues the task on the shared
			// serial executor.
			execute(new String[] {pushChannelId, pushUserId, schoolUuid, userId });
	}
}
