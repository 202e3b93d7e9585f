/*
 * Resolves a redirect URL into a login page on a background thread, using a new HttpsUrlAdaptor
 * for each doJob call, and delivers the BackResult to an optional callback on the UI thread.
 */
package com.prirarix.spl.youxin.onekeynet.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;

public class HttpsUrlAsyncTask extends AsyncTask<String, Object, BackResult>{
	
	private String url;
	
	private HttpsUrlAdaptor adaptor;
	
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		String url = params[0];
		return adaptor.getHttpsUrl(url);
	}
	
	protected void onPostExecute(BackResult result) {
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}
		
	}
	/**
	 * 功能描述: 执行任务
	 * 参数说明: @param url
	 * 参数说明: @param httpTaskCallBack
	 * 返回值: void
	 */
	public void doJob(String url, HttpTaskCallBack httpTaskCallBack) {
		
		// A fresh adaptor per job keeps its url field from being shared between tasks.
		adaptor = new HttpsUrlAdaptor();
		
		this.httpTaskCallBack = httpTaskCallBack;
		
		execute(url);
	}
}
