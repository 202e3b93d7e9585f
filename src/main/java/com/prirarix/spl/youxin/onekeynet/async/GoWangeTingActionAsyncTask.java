/*
 * Calls OneKeyNetAction.gotoWangTingCheckIsNewOrOldUser on a background thread with a user id, a
 * password and the getSchoolWtUrl value of the self-service config. It then passes the BackResult
 * to an optional callback on the UI thread.
 */
package com.prirarix.spl.youxin.onekeynet.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetAction;
import com.prirarix.spl.youxin.util.Constants;

public class GoWangeTingActionAsyncTask extends AsyncTask<String, Object, BackResult>{
	
	private OneKeyNetAction oneKeyNetAction;
	
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		String userId = params[0];
		String pass = params[1];
		
		//用户漫游时获取到的网厅地址链接
		String wtUrl = Constants.getSelfServiceConfigDBManager().getConfig().getSchoolWtUrl();
		// The address is fetched on the worker thread when the task runs, not when doJob is
		// called. A config change made in between is therefore used.
		return oneKeyNetAction.gotoWangTingCheckIsNewOrOldUser(userId, pass, wtUrl);
	}
	
	protected void onPostExecute(BackResult result) {
		
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}
	}
	
	/**
	 * 功能描述: 执行任务
	 * 参数说明: @param userId
	 * 参数说明: @param pass
	 * 参数说明: @param oneKeyNetAction
	 * 参数说明: @param httpTaskCallBack 任务完成回调函数
	 * 返回值: void
	 */
	public void doJob(String userId, String pass, OneKeyNetAction oneKeyNetAction, HttpTaskCallBack httpTaskCallBack) {
		this.httpTaskCallBack = httpTaskCallBack;
		this.oneKeyNetAction = oneKeyNetAction;
		
		execute(userId, pass);
	}
}
