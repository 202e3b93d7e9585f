/*
 * Runs one of three SelfChooseSchoolAdaptor requests in the background, chosen by a type string,
 * and returns its BackResult to the callback on the UI thread. doJob creates a fresh adaptor for
 * every task, so no adaptor state carries over between runs.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;

public class SelfChooseSchoolAsyncTask extends AsyncTask<String, Object, BackResult> {

	private SelfChooseSchoolAdaptor adaptor;
	private HttpTaskCallBack httpTaskCallBack;
	private String url;

	@Override
	protected BackResult doInBackground(String... params) {
		String type = params[0];
		BackResult result = null;
		// The type is matched case-insensitively against the string form of the adaptor constants;
		// any other value falls through to the self-URL update.
		if (String.valueOf(SelfChooseSchoolAdaptor.TYPE_UPDATELIST).equalsIgnoreCase(type)) {
			result = adaptor.updateSchoolList();
		} else if (String.valueOf(SelfChooseSchoolAdaptor.TYPE_GETNEXTIMAGE).equalsIgnoreCase(type)) {
			result = adaptor.getNextImage();
		} else {
			// Only this branch reads uuid and selfUrl; the other two branches ignore them.
			String uuid = params[1];
			String selfUrl = params[2];
			result = adaptor.updateSchoolSelfUrl(uuid, selfUrl);
		}
		return result;
	}

	@Override
	protected void onPostExecute(BackResult result) {
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}
	}

	public void doJob(String type, String uuid, String selfUrl, HttpTaskCallBack httpTaskCallBack) {
		adaptor = new SelfChooseSchoolAdaptor();
		this.httpTaskCallBack = httpTaskCallBack;
		this.execute(new String[] { type, uuid, selfUrl });
	}

}
