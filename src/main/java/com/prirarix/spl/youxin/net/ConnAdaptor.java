/*
 * Checks whether a URL answers directly or sends the client to a portal page. conn issues a
 * request through the base adaptor and retries once on failure. The handler reads a 200 body as
 * GBK text and inspects its first script element. Status 0 means no "eportal" redirect was found;
 * 1 means a redirect, a non-200 status, no response, or a second failed attempt, which also
 * carries netError.
 */
package com.prirarix.spl.youxin.net;

import com.prirarix.spl.youxin.http.adaptor.AbstractHttpClientAdaptor;
import com.prirarix.spl.youxin.http.adaptor.HttpClientAdaptorException;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ConnAdaptor extends AbstractHttpClientAdaptor<BackResult> {
	private LogUtil log = LogUtil.getLogger(ConnAdaptor.class);
	private String url = "";
	private List<NameValuePair> nameValuePairs = null;
	/**
	 * User-facing message stored in the result on network and read failures.
	 */
	private String netError = "网络请求失败，请稍候尝试!";

	public BackResult conn(String url) {
		BackResult result = new BackResult();
		this.url = url;
		// Cleared so createRequest always builds a GET for conn.
		nameValuePairs = null;
		try {
			result = execute((Object[]) null);
		} catch (HttpClientAdaptorException he) {
			// Single retry; if execute fails again the result gets status 1 and netError.
			try {
				result = execute((Object[]) null);
			} catch (HttpClientAdaptorException e) {
				result.setStatusCode(1);
				result.setError(netError);
				log.error(e);
			}

		}
		return result;
	}

	@Override
	protected HttpRequestBase createRequest(Object... args) {
		HttpRequestBase request = null;
		try {
			// A form POST with a UTF-8 body is used only when pairs are set; if building the
			// request throws, null is returned.
			if (nameValuePairs != null) {
				HttpPost httpRequest = new HttpPost(url);
				httpRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"utf-8"));
				request = httpRequest;
			} else {
				request = new HttpGet(url);
			}
		} catch (Exception e) {
			log.error(e);
			request = null;
		}
		return request;
	}

	@Override
	protected ResponseHandler<BackResult> createResponseHandler() {

		return new ResponseHandler<BackResult>() {
			public BackResult handleResponse(HttpResponse response)
					throws ClientProtocolException, IOException {
				BackResult backResult = new BackResult();
				try {
					if (response != null) {
						if (response.getStatusLine().getStatusCode() == 200) {
							// The body is decoded as GBK whatever the response headers say, and
							// lines are joined without separators.
							String charset = "gbk";
							BufferedReader reader = new BufferedReader(
									new InputStreamReader(response.getEntity()
											.getContent(), charset));
							String line = "";
							StringBuffer strBuffer = new StringBuffer("");
							while ((line = reader.readLine()) != null) {
								strBuffer.append(line);
							}
							String result = strBuffer.toString();
							boolean isAuth = redirectsToEportal(result);
							if (isAuth) {
								backResult.setStatusCode(1);
							} else {
								// 认证通过
								backResult.setStatusCode(0);
							}
						} else {
							backResult.setStatusCode(1);
							backResult.setError(netError);
						}
					} else {
						backResult.setStatusCode(1);
					}
				} catch (Exception e) {
					// The status code is not set on this path, so it stays at whatever BackResult
					// starts with.
					backResult.setError(netError);
					log.error(e);
				}
				return backResult;
			}
		};

	}

	private boolean redirectsToEportal(String resp) {
		boolean result = false;
		Document doc = Jsoup.parse(resp);
		Elements scripts = doc.getElementsByTag("script");
		if (scripts.size() > 0) {
			String target = scripts.get(0).data();
			target = target
					.replace("self.location.href='", "").replace(
							"'", "");
			if (target != null && target.indexOf("eportal") > -1) {
				result = true;
			}
		}
		
		return result;
	}
}
