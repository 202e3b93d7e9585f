/*
 * Uploads an object to the service's "/update" endpoint as a URL-encoded UTF-8 POST with three
 * fields: a (the flag), s (the school) and p (the object's JSON, Base64-encoded). uploadData fills
 * the nameValuePairs field and then calls the inherited execute, which uses createRequest and
 * createResponseHandler, so the pairs must be in place before each execute. The response handler
 * maps HTTP 200 to status 0 and any other status to 1 with netError.
 */
package com.prirarix.spl.youxin.upload;

import com.prirarix.spl.youxin.http.adaptor.AbstractHttpClientAdaptor;
import com.prirarix.spl.youxin.http.adaptor.HttpClientAdaptorException;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.util.Base64Codec;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.JsonUtil;
import com.prirarix.spl.youxin.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

/** 
 * Description : Update the login detail information
 */
public class UploadAdaptor extends AbstractHttpClientAdaptor<BackResult> {
	
	private LogUtil log = LogUtil.getLogger(UploadAdaptor.class);
	/**
	 * 服务器请求Url地址
	 */
	private String url;
	/**
	 * 参数集合
	 */
	private List<NameValuePair> nameValuePairs = null;

	/**
	 * 网络请求失败提示
	 */
	private String netError = "网络请求失败，请稍候尝试!";
	
	/**
	 * Update the login detail information
	 * 
	 * @param obj
	 * @param flag
	 * @param user_school
	 * @param url
	 * @return
	 */
	public BackResult uploadData(Object obj, String flag, String user_school, String url) {
		BackResult res = new BackResult(); //create and initialize the obj
		
		// With a null obj the p field is sent as an empty string.
		String dataJson = ""; //initialize the json
		nameValuePairs = new ArrayList<NameValuePair>(); //initialize the name value pairs

		if (obj != null) {
			dataJson = JsonUtil.toJson(obj); //translate the data to Json		
			Base64Codec base64Codec = new Base64Codec();
			// The JSON is turned into bytes with the platform default charset before encoding.
			dataJson = base64Codec.encode(dataJson.getBytes()); //encode the data
		}
		// The endpoint is always built from Constants.SERVICE_URL_INDEX, and createRequest builds
		// it again the same way.
		this.url = Constants.SERVICE_URL_INDEX + "/update"; //obtain url
		
		// fill the name value pairs
		nameValuePairs.add(new BasicNameValuePair("a", flag));
		nameValuePairs.add(new BasicNameValuePair("s", user_school));
		nameValuePairs.add(new BasicNameValuePair("p", dataJson));

		// send the packet, retrying once on failure
		try {
			// Passes null varargs; createRequest reads only the fields, not paramObjs.
			res = execute((Object[]) null);
		} catch (HttpClientAdaptorException e) {
			try {
				// One retry; if it fails too, the BackResult created at the start is marked status
				// 1 with netError and returned.
				res = execute((Object[]) null);
			} catch (HttpClientAdaptorException e1) {
				res.setStatusCode(1);
				res.setError(netError);
				log.error(e1);
			}
		}
		return res;
	}

	@Override
	protected HttpRequestBase createRequest(Object... paramObjs) {
		HttpRequestBase request = null;
		url = Constants.SERVICE_URL_INDEX + "/update";
		try {
			// nameValuePairs stays null until uploadData first runs, and until then a GET with no
			// body is built.
			if (nameValuePairs != null) {
				request = new HttpPost(url);

				// 为HttpRequestBase添加参数数据
				HttpEntity postData = new UrlEncodedFormEntity(nameValuePairs, "utf-8");
				((HttpPost) request).setEntity(postData);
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
				BackResult res = new BackResult();
				try {
					// A null response or any non-200 status becomes status 1.
					if (response != null&& response.getStatusLine().getStatusCode() == 200) {
						res.setStatusCode(0);	// Success
					} else {
						res.setStatusCode(1);
						res.setError(netError);
					}
				} catch (Exception e) {
					res.setError(netError);
					log.error(e);
				}
				return res;
			}

		};
	}
}
