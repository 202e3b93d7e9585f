/*
 * Runs one of four SMS registration or password-recovery calls of OneKeyNetAction on a background
 * thread, chosen by the shared Constants.registerOper, and returns the BackResult to an optional
 * callback on the UI thread. doJob passes phone number, password and SMS code in that order.
 */
package com.prirarix.spl.youxin.onekeynet.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetAction;
import com.prirarix.spl.youxin.util.Constants;

public class GoRegisterOrCheckActionAsyncTask extends AsyncTask<String, Object, BackResult>{
	
	private OneKeyNetAction oneKeyNetAction;
	
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		
		BackResult result;
		
		String phonenum = params[0];
		
		// registerOper is read when the worker runs, so it must be set before then. A value of 1
		// requests a code, 2 checks the code in params[2], 3 registers with the password in
		// params[1], and any other value calls goFindAppUserPass.
		if (Constants.registerOper == 1) {
			result = oneKeyNetAction.goSmsYouXinGetVerCode(phonenum);
		} else if (Constants.registerOper == 2) {
			String smsCode = params[2];
			result = oneKeyNetAction.goSmsYouXinCheckVerCode(phonenum, smsCode);
		} else if (Constants.registerOper == 3) {
			String pass = params[1];
			result = oneKeyNetAction.goSmsYouXinRegister(phonenum, pass);
		} else {
			result = oneKeyNetAction.goFindAppUserPass(phonenum);
		}
		
		return result;
	}
	
	protected void onPostExecute(BackResult result) {
		
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}
	}
	
	/**
	 * 功能描述: 执行任务
	 * 参数说明: @param phonenum
	 * 参数说明: @param pass
	 * 参数说明: @param smsCode
	 * 参数说明: @param oneKeyNetAction
	 * 参数说明: @param httpTaskCallBack 任务完成回调函数
	 * 返回值: void
	 */
	public void doJob(String phonenum, String pass, String smsCode, OneKeyNetAction oneKeyNetAction, HttpTaskCallBack httpTaskCallBack) {
		
		this.httpTaskCallBack = httpTaskCallBack;
		this.oneKeyNetAction = oneKeyNetAction;
		
		execute(phonenum, pass, smsCode);
	}
}
