/*
 * Runs OneKeyNetAction.srunLogin on a background thread with a user name, a password and a web
 * SSID, then passes the BackResult to the callback on the UI thread. doJob sets the action and the
 * callback before it calls execute.
 */
package com.prirarix.spl.youxin.onekeynet.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetAction;

/**
 * 深澜网关登录异步任务
 */
public class SrunLoginAsyncTask extends AsyncTask<String, Object, BackResult> {

    private HttpTaskCallBack httpTaskCallBack;
    private OneKeyNetAction oneKeyNetAction;

    @Override
    protected BackResult doInBackground(String... params) {
        // The values are taken by position, matching doJob's execute(userName, pwd, webSSID).
        String userName = params[0];
        String pwd = params[1];
        String webSSID = params[2];

        return oneKeyNetAction.srunLogin(userName, pwd, webSSID);
    }

    @Override
    protected void onPostExecute(BackResult result) {
        // With a null callback the result is dropped.
        if (null != httpTaskCallBack) {
            httpTaskCallBack.requestReturned(result);
        }
    }

    /**
     * 执行任务
     */
    public void doJob(String userName, String pwd, String webSSID, OneKeyNetAction netAction, HttpTaskCallBack callBack) {
        this.oneKeyNetAction = netAction;
        this.httpTaskCallBack = callBack;
        this.execute(userName, pwd, webSSID);
    }
}
