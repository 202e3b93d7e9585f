/*
 * Calls OneKeyNetAction.srunLogout on a background thread and passes the BackResult to the
 * callback on the UI thread. doJob stores the action and the callback first, because
 * doInBackground reads the action.
 */
package com.prirarix.spl.youxin.onekeynet.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetAction;

/**
 * 深澜网关登出异步任务
 */
public class SrunLogoutAsyncTask extends AsyncTask<String, Object, BackResult> {

    private HttpTaskCallBack httpTaskCallBack;
    private OneKeyNetAction oneKeyNetAction;

    @Override
    protected BackResult doInBackground(String... params) {
        return oneKeyNetAction.srunLogout();
    }

    @Override
    protected void onPostExecute(BackResult result) {
        // With no callback set, the result is ignored.
        if (null != httpTaskCallBack) {
            httpTaskCallBack.requestReturned(result);
        }
    }

    /**
     * 执行任务
     */
    public void doJob(OneKeyNetAction netAction, HttpTaskCallBack httpTaskCallBack) {
        this.oneKeyNetAction = netAction;
        this.httpTaskCallBack = httpTaskCallBack;
        this.execute();
    }
}
