/*
 * Loads one page of notices in the background. doJob passes indexNum and type as strings,
 * doInBackground parses them back and calls NotifyAdaptor.queryNoticeList, and onPostExecute hands
 * the BackResult to the callback on the main thread.
 */
package com.prirarix.spl.youxin.notify;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;

/**
 * 异步获取通知公告列表
 * 
 */
public class QueryNotifyAsyncTask extends AsyncTask<String,Object,BackResult> {

    private NotifyAdaptor adaptor;
    private String url;
    private HttpTaskCallBack httpTaskCallBack;

    @Override
    protected BackResult doInBackground(String... params) {
        int indexNum = Integer.parseInt(params[0]);
        int type = Integer.parseInt(params[1]);
        return adaptor.queryNoticeList(indexNum, type);
    }

    @Override
    protected void onPostExecute(BackResult result) {
        if (this.httpTaskCallBack != null) {
            this.httpTaskCallBack.requestReturned(result);
        }
    }

    @SuppressLint("NewApi")
    public void doJob(int indexNum,int type,HttpTaskCallBack httpTaskCallBack) {
        this.adaptor = new NotifyAdaptor();
        this.httpTaskCallBack = httpTaskCallBack;
        // Above API 10 the shared thread pool lets this query run alongside other tasks instead of
        // queuing behind them. As with any AsyncTask, an instance runs only once.
        if(Build.VERSION.SDK_INT> 10)
        {
     	    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[] {indexNum+"",type+""});
        }else
        {
            execute(new String[] {indexNum+"",type+""});
        }
    }
}
