/*
 * Runs one of several recommendation calls of OneKeyNetAction on a background thread, chosen by
 * the shared Constants.yunRcdOper, and delivers the BackResult to an optional callback on the UI
 * thread. doJob passes recommender then candidate, which are read back as params[0] and params[1].
 */
package com.prirarix.spl.youxin.onekeynet.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetAction;
import com.prirarix.spl.youxin.util.Constants;

public class GoYunServiceActionAsyncTask extends AsyncTask<String, Object, BackResult>{
	
	private OneKeyNetAction oneKeyNetAction;
	
	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		
		BackResult result;
		
		String recommender = params[0];
		// yunRcdOper is read when the worker runs. A value of 1 checks and 5 adds a recommender
		// and candidate pair, 2 lists candidates and 3 calls getDouDouCount for the recommender,
		// and 4 updates by candidate alone. Any other value calls getRecommendDouByDouFrom with no
		// arguments.
		if (Constants.yunRcdOper == 1) {
			String candidate = params[1];
			result = oneKeyNetAction.checkCandidate(recommender, candidate);
		} else if (Constants.yunRcdOper == 2) {
			result = oneKeyNetAction.getCandidateInfosByRec(recommender);
		} else if (Constants.yunRcdOper == 3) {
			result = oneKeyNetAction.getDouDouCount(recommender);
		} else if (Constants.yunRcdOper == 4) {
			String candidate = params[1];
			result = oneKeyNetAction.updateCandidate(candidate);
		} else if (Constants.yunRcdOper == 5) {
			String candidate = params[1];
			result = oneKeyNetAction.addCandidate(recommender, candidate);
		} else {
			result = oneKeyNetAction.getRecommendDouByDouFrom();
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
	 * 参数说明: @param recommender
	 * 参数说明: @param candidate
	 * 参数说明: @param oneKeyNetAction
	 * 参数说明: @param httpTaskCallBack 任务完成回调函数
	 * 返回值: void
	 */
	public void doJob(String recommender, String candidate, OneKeyNetAction oneKeyNetAction, HttpTaskCallBack httpTaskCallBack) {
		this.httpTaskCallBack = httpTaskCallBack;
		this.oneKeyNetAction = oneKeyNetAction;
		
		execute(recommender, candidate);
	}
}
