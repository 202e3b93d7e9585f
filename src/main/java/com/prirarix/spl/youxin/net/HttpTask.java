/*
 * Performs a single GET on a fresh DefaultHttpClient with 6-second connect and read timeouts, and
 * turns the response into a Result. Pairs set before execute are URL-encoded onto the query
 * string. An Auth-Result header fills authResult and its description and returns at once.
 * Otherwise a Logout-Result header value becomes authResult, or else the body is read as text with
 * status SC_OK. No response gives "9999", except for the Config.BAIDU URL, which counts as SC_OK;
 * the callback runs on the main thread unless the task was cancelled.
 */
package com.prirarix.spl.youxin.net;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.util.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpTask extends AsyncTask<String, Object, Result> {
	private static final String TAG = HttpTask.class.getSimpleName();
	private IHttpTaskCallBack iHttpTaskCallBack;
	private HttpClient client;
	private boolean isPost = false;
	private List<NameValuePair> nameValuePairs = null;
	private int statuCode = -1;

	public HttpTask(IHttpTaskCallBack iHttpTaskCallBack) {
		this.iHttpTaskCallBack = iHttpTaskCallBack;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
		isPost = nameValuePairs != null;
	}

	@Override
	protected Result doInBackground(String... params) {
		Result result = new Result();
		String url = params[0];
		BasicHttpParams httpParams = new BasicHttpParams();
		// Both limits are in milliseconds.
		HttpConnectionParams.setConnectionTimeout(httpParams, 6000);
		HttpConnectionParams.setSoTimeout(httpParams, 6000);
		client = new DefaultHttpClient(httpParams);
		HttpResponse resp = null;
		if (nameValuePairs != null) {
			StringBuffer sb = new StringBuffer(url);
			sb.append("?");
			sb.append(URLEncodedUtils.format(nameValuePairs, "utf-8"));
			url = sb.toString();
		}
		resp = doGet(url);

		if (resp == null) {
			System.out.println("resp==" + resp);
			result.setStatusCode("9999");
			// Compared after any query was appended, so this matches only when no pairs changed
			// the URL.
			if (Config.BAIDU.equals(url)) {
				result.setStatusCode(Result.SC_OK);
			}
		} else {
			int statusCode = resp.getStatusLine().getStatusCode();
			System.out.println("statusCode==" + statusCode);
			// IllegalStateException and IOException from header or body handling are swallowed,
			// leaving the result as filled so far.
			try {
				if (resp.getHeaders("Auth-Result") != null
						&& resp.getHeaders("Auth-Result").length > 0) {
					// The header is URL-decoded as UTF-8 and split on "|"; e.g. "success|ok" gives
					// authResult "success" and description "ok", and without "|" the description
					// is empty. The status code stays unset on this path.
					String authResultStr = URLDecoder.decode(
							resp.getHeaders("Auth-Result")[0].getValue(),
							"utf-8");
					System.out.println("authResultStr===" + authResultStr);
					String[] resultArray = authResultStr.split("\\|");
					if (resultArray != null && resultArray.length > 0) {
						System.out.println("array ok");
						result.setAuthResult(resultArray[0]);
						result.setAuthResultDesc(resultArray.length > 1 ? resultArray[1] : "");
						System.out.println("0=" + resultArray[0] + " and 1="
								+ result.getAuthResultDesc());
						System.out.println("authresult=2="
								+ result.getAuthResult() + "desc=1="
								+ result.getAuthResultDesc());
						return result;
					} else {
						System.out.println("array is null");
					}
				}
				if (resp.getHeaders("Logout-Result") != null
						&& resp.getHeaders("Logout-Result").length > 0) {
					// Used as is, without URL decoding, and with no status code set; DataEnginer
					// treats "0" as a successful logout.
					String logoutResultStr = resp.getHeaders("Logout-Result")[0]
							.getValue();
					System.out
							.println("logoutResultStr===" + logoutResultStr);
					result.setAuthResult(logoutResultStr);
				} else {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(resp.getEntity().getContent()));
					String line = "";
					StringBuffer strBuffer = new StringBuffer("");
					// Reading stops early if the task is cancelled, and the partial body is still
					// stored with SC_OK; bytes are decoded with the platform default charset.
					while (!isCancelled() && (line = reader.readLine()) != null) {
						strBuffer.append(line);
					}
					result.setStatusCode(Result.SC_OK);

					result.setResponeBody(strBuffer.toString());
				}
			} catch (IllegalStateException e) {

			} catch (IOException e) {
			}
		}

		return result;
	}

	/**
	 * @description get方式获取信息
	 * @param url
	 * @return HttpResponse
	 */
	private HttpResponse doGet(String url) {
		// Returns null on any caught failure, which doInBackground reports as "9999"; a connect
		// timeout is also recorded in statuCode. The browser User-Agent header is sent on every
		// request.
		HttpResponse response = null;
		try {
			HttpGet request = new HttpGet(url);
			request.setHeader(
					"User-Agent",
					"Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/28.0.1500.95 Safari/537.36");
			response = client.execute(request);
		} catch (ClientProtocolException e) {
			System.out.println("1==");
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			System.out.println("2==");
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			System.out.println("3==");
			statuCode = 9999;
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("4==");
			e.printStackTrace();
		}
		return response;
	}

	private HttpResponse doPost(String url) {
		HttpResponse response = null;
		try {
			HttpPost request = new HttpPost(url);
			request.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
			printParams(nameValuePairs);
			response = client.execute(request);
		} catch (ClientProtocolException e) {
		} catch (IOException e) {

		} catch (IllegalArgumentException e) {
		}

		return response;

	}

	private void printParams(List<NameValuePair> nameValuePairs) {
		for (int i = 0; i < nameValuePairs.size(); i++) {
			NameValuePair pair = nameValuePairs.get(i);

		}
	}

	@Override
	protected void onPostExecute(Result result) {
		// A cancelled task never calls back, so DataEnginer.cancelRequest suppresses delivery.
		if (iHttpTaskCallBack != null && !isCancelled()) {
			iHttpTaskCallBack.requestReturned(result);
		}
	}

	/**
	 * Must be called before execute, because onPreExecute and doInBackground read it.
	 */
	public void setNameValuePairs(List<NameValuePair> nameValuePairs) {
		this.nameValuePairs = nameValuePairs;
	}

}
