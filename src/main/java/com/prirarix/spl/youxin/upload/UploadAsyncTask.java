/*
 * Runs an upload off the UI thread. doJob stores the arguments, takes the shared
 * Constants.uploadAdaptor and starts the task. doInBackground calls uploadData on a background
 * thread, and onPostExecute passes the result to the callback on the UI thread. An AsyncTask can
 * be executed only once, so each instance serves a single doJob call.
 */
package com.prirarix.spl.youxin.upload;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.util.Constants;

/** 
 * Description : Upload AsyncTask
 */
public class UploadAsyncTask extends AsyncTask<String, Object, BackResult> {

	private String type;

	private Object data;
	
	private String schoolId;

	private UploadAdaptor adaptor;

	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		String url = Constants.SERVICE_URL_INDEX + "/update";
		return adaptor.uploadData(data, type, schoolId, url);
	}

	@Override
	protected void onPostExecute(BackResult result) {
		// The callback is optional, and with a null callback the result is dropped.
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}		
	}

	/**
	 * Do it
	 * 
	 * @param type
	 * @param schoolId
	 * @param data
	 * @param callBack
	 */
	public void doJob(String type, String schoolId, Object data, HttpTaskCallBack callBack) {
		this.type = type;
		this.schoolId = schoolId;
		this.data = data;
		this.adaptor = Constants.uploadAdaptor;
		this.httpTaskCallBack = callBack;
		this.execute();
	}	
}
