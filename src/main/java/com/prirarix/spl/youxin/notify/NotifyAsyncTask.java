/*
 * Runs NotifyAdaptor.pushNotify off the UI thread and delivers its BackResult to the callback in
 * onPostExecute. doJob creates the adaptor, stores the callback and starts the task. An AsyncTask
 * can run only once, so each job needs a new instance.
 */
package com.prirarix.spl.youxin.notify;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;

public class NotifyAsyncTask  extends AsyncTask<String,Object,BackResult>{
    private HttpTaskCallBack httpTaskCallBack;
    private String url;
    private NotifyAdaptor adaptor;

    @Override
    protected BackResult doInBackground(String... params) {
        return adaptor.pushNotify();
    }

    @Override
    protected void onPostExecute(BackResult result) {
        if(httpTaskCallBack != null) {
            httpTaskCallBack.requestReturned(result);
        }
    }
    
    public void doJob(HttpTaskCallBack httpTaskCallBack) {
        adaptor = new NotifyAdaptor();
        this.httpTaskCallBack = httpTaskCallBack; 
        this.execute();
    }

}
