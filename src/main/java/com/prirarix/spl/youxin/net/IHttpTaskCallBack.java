/*
 * Callback contract through which a finished HTTP request hands back its Result.
 */
package com.prirarix.spl.youxin.net;

public interface IHttpTaskCallBack {
    public void requestReturned(Result result);
}
