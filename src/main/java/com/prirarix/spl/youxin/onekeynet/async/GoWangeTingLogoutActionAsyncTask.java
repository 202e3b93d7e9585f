/*
 * Calls OneKeyNetAction.gotoWangTingLogout with the fixed path "/logoutmobile.jsp" on a background
 * thread. doJob takes only the action, stores it and starts the task with no execute parameters.
 */
package com.prirarix.spl.youxin.onekeynet.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetAction;

public class GoWangeTingLogoutActionAsyncTask extends AsyncTask<String, Object, BackResult>{
	
	private OneKeyNetAction oneKeyNetAction;
	
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		
		// The path is fixed here, so any execute parameters would be ignored.
		return oneKeyNetAction.gotoWangTingLogout("/logoutmobile.jsp");
	}
	
	protected void onPostExecute(BackResult result) {
		
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}
	}
	
	/**
	 * 功能描述: 执行任务
	 * 参数说明: @param oneKeyNetAction
	 * 返回值: void
	 */
	public void doJob(OneKeyNetAction oneKeyNetAction) {
		this.httpTaskCallBack = httpTaskCallBack;
		this.oneKeyNetAction = oneKeyNetAction;
		
		execute();
	}
}
