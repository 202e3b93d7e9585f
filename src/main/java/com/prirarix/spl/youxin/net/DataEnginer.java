/*
 * Sends one portal request per call to request(). The method picks the URL: Config.BAIDU for
 * "auth", otherwise the eportal userV2 address on Config.url. HttpTask performs the call, and
 * requestReturned maps login and logout results to SC_OK before routing them to the observer's
 * success or error callback.
 */
package com.prirarix.spl.youxin.net;

import com.prirarix.spl.youxin.util.Config;

import java.util.List;

import org.apache.http.NameValuePair;

public class DataEnginer implements IHttpTaskCallBack {
	private HttpTask mHttpTask;
	private boolean isLoading = false;
	private String method = "";
	private String url = "";

	private List<NameValuePair> nameValuePairs = null;

	private DataReqObserver dataReqObserver;

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public DataEnginer(DataReqObserver dataReqObserver) {
		this.dataReqObserver = dataReqObserver;
	}

	public void request() {
		isLoading = true;
		if ("auth".equals(method)) {
			url = Config.BAIDU;
		} else {
			url = "http://" + Config.url + "/eportal/userV2.do";
		}
		System.out.println("url==" + url);

		mHttpTask = new HttpTask(DataEnginer.this);
		// HttpTask appends these pairs to the URL as a query string; null means a plain URL.
		mHttpTask.setNameValuePairs(nameValuePairs);
		mHttpTask.execute(url);
	}

	public void cancelRequest() {
		if (mHttpTask != null) {
			mHttpTask.cancel(true);
		}
		setLoading(false);
	}

	private boolean isLoading() {
		return isLoading;
	}

	private void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public void setNameValuePairs(List<NameValuePair> nameValuePairs) {
		this.nameValuePairs = nameValuePairs;
	}

	@Override
	public void requestReturned(Result result) {
		setLoading(false);
		if ("login".equals(method)) {
			System.out.println("authresult==" + result.getAuthResult()
					+ "desc==" + result.getAuthResultDesc());
			System.out.println("status==" + result.getStatusCode());

			if ("success".equals(result.getAuthResult())
					|| "online".equals(result.getAuthResult())) {
				result.setStatusCode(Result.SC_OK);
			}
		}
		if ("logout".equals(method)) {
			System.out.println("logout result==" + result.getAuthResult()
					+ "status==" + result.getStatusCode());

			if ("0".equals(result.getAuthResult())) {
				result.setStatusCode(Result.SC_OK);
			}

		}

		// A null status code goes to onResponseError.
		if (Result.SC_OK.equals(result.getStatusCode())) {
			dataReqObserver.onResponseSucess(method, result);
		} else {
			dataReqObserver.onResponseError(method, result);
		}

	}

}
