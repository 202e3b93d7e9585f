/*
 * Calls OneKeyNetAction.acIntercept on a background thread and passes the BackResult to an
 * optional callback on the UI thread. doJob must store both collaborators before starting the
 * task, because the worker step and the post-execute step read them from fields.
 */
package com.prirarix.spl.youxin.onekeynet.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetAction;

public class ACInterceptAsyncTask extends AsyncTask<String, Object, BackResult>{
	
	private OneKeyNetAction oneKeyNetAction;
	
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		
		return oneKeyNetAction.acIntercept();
	}
	
	protected void onPostExecute(BackResult result) {
		
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}
	}
	
	/**
	 * 功能描述: 执行任务
	 * 参数说明: @param oneKeyNetAction
	 * 参数说明: @param httpTaskCallBack 任务完成回调函数
	 * 返回值: void
	 */
	public void doJob(OneKeyNetAction oneKeyNetAction, HttpTaskCallBack httpTaskCallBack) {
		this.oneKeyNetAction = oneKeyNetAction;
		this.httpTaskCallBack = httpTaskCallBack;
		// If MainActivity.checkIfFirstComeToAc() returns false, the task never starts and the
		// callback is never invoked.
		if (MainActivity.checkIfFirstComeToAc()) {
			execute();
		}
	}
}
