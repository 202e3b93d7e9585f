/*
 * Runs ConnAdaptor.conn off the main thread and hands the BackResult to the callback on the main
 * thread. doJob reuses one ConnAdaptor kept in Constants, creating it on first use. Because an
 * AsyncTask runs only once, each check needs a new instance, and the url comes from the field
 * rather than from params.
 */
package com.prirarix.spl.youxin.net;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.util.Constants;

public class ConnAsyncTask extends AsyncTask<String, Object, BackResult> {
	private String url;
	private ConnAdaptor adaptor;
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		return adaptor.conn(url);
	}

	@Override
	protected void onPostExecute(BackResult result) {
		if (httpTaskCallBack != null) {

			httpTaskCallBack.requestReturned(result);
		}
	}

	public void doJob(String url, HttpTaskCallBack httpTaskCallBack) {
		this.url = url;
		if( Constants.connAdaptor == null ) {
			Constants.connAdaptor = new ConnAdaptor();
		}
		this.adaptor = Constants.connAdaptor;
		
		this.httpTaskCallBack = httpTaskCallBack;
		execute();
	}
}
