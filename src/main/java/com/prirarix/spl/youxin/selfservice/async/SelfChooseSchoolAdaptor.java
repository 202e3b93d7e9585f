/*
 * Calls the school directory and the app server to fetch schools changed since the newest stored
 * update time, to ask for the next advert image for this school and device, and to send a school's
 * new self-service URL. Each public method stores url and nameValuePairs in fields and then calls
 * execute(null), retrying once. createRequest builds the request from those fields. The response
 * handler joins a 200 body, decoded as GBK, into resultInfo, and turns every other outcome into
 * status 1 with netError.
 */
package com.prirarix.spl.youxin.selfservice.async;

import com.prirarix.spl.youxin.http.adaptor.AbstractHttpClientAdaptor;
import com.prirarix.spl.youxin.http.adaptor.HttpClientAdaptorException;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.util.Config;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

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
 * 自助服务相关请求
 */
public class SelfChooseSchoolAdaptor extends AbstractHttpClientAdaptor<BackResult> {

	private LogUtil log = LogUtil.getLogger(SelfChooseSchoolAdaptor.class);

	/**
	 * 更新学校列表
	 */
	public static final int TYPE_UPDATELIST = 0;
	/**
	 * 更新selfurl
	 */
	public static final int TYPE_UPDATESELFURL = 1;
	/**
	 * 获取下一张广告图片
	 */
	public static final int TYPE_GETNEXTIMAGE = 2;

	/**
	 * url and nameValuePairs are instance state. Each public method sets them before
	 * execute(null), and createRequest reads them, so one instance serves one request at a time.
	 */
	private String url = "";

	/**
	 * While this is null, createRequest builds a GET. Any list, even an empty one, gives a
	 * form-encoded POST.
	 */
	private List<NameValuePair> nameValuePairs = null;

	private String netError = "网络请求失败，请稍候尝试!";

	private String backError = "返回结果不正确";

	/**
	 * 成功
	 */
	public static final String SUCCESS = "success";

	public SelfChooseSchoolAdaptor() {

	}

	/**
	 * 更新学校列表
	 * 
	 * @return
	 */
	public BackResult updateSchoolList() {
		BackResult result = new BackResult();

		// The timestamp lets the directory return only the schools changed since the newest one
		// stored locally.
		url = Config.SCHOOL_DIRECTORY + "/das/querySchoolforYouXin";

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Appending "" sends the timestamp's string form.
		nameValuePairs.add(new BasicNameValuePair("lastUpdateTime", Constants.getSchoolDBManager()
				.getLatestUpdateTime() + ""));
		// The field must be set before execute, since createRequest reads the field and not this
		// local list.
		this.nameValuePairs = nameValuePairs;
		// One retry: a first HttpClientAdaptorException triggers a second attempt. Only a second
		// failure gives status 1 with netError.
		try {
			result = execute(null);
		} catch (HttpClientAdaptorException e) {
			try {
				result = execute(null);
			} catch (HttpClientAdaptorException e1) {
				// result is still the fresh BackResult here, because the failed execute never
				// assigned it.
				result.setStatusCode(1);
				result.setError(netError);
				log.error(e1);
			}
		}
		return result;
	}

	/**
	 * 获取下一张广告图片
	 * 
	 * @return
	 */
	public BackResult getNextImage() {
		BackResult result = new BackResult();

		// SERVICE_URL_INDEX is "" until a school is chosen, and then the URL is just
		// "/getNextImage".
		url = Constants.SERVICE_URL_INDEX + "/getNextImage";

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The advert is asked for by school and by this device's push channel and user id.
		nameValuePairs.add(new BasicNameValuePair("schoolUuid", Constants.getSelfServiceConfigDBManager().getConfig()
				.getSchoolUuid()));
		// Missing preferences are sent as empty strings rather than left out.
		nameValuePairs.add(new BasicNameValuePair("channelId", Constants.sysInfoSpre.getString("channelId", "")));
		nameValuePairs.add(new BasicNameValuePair("userId", Constants.sysInfoSpre.getString("userId", "")));

		this.nameValuePairs = nameValuePairs;
		try {
			result = execute(null);
		} catch (HttpClientAdaptorException e) {
			try {
				result = execute(null);
			} catch (HttpClientAdaptorException e1) {
				result.setStatusCode(1);
				result.setError(netError);
				log.error(e1);
			}
		}
		return result;
	}

	/**
	 * 修改selfurl
	 * 
	 * @return
	 */
	public BackResult updateSchoolSelfUrl(String uuid, String selfUrl) {
		BackResult result = new BackResult();

		// uuid and selfUrl are sent exactly as given, with no trimming or check.
		url = Config.SCHOOL_DIRECTORY + "/das/modifySchoolSelfUrl";

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("uuid", uuid));
		nameValuePairs.add(new BasicNameValuePair("selfUrl", selfUrl));

		this.nameValuePairs = nameValuePairs;
		// Same one-retry pattern as updateSchoolList: the second failure gives status 1 with
		// netError.
		try {
			result = execute(null);
		} catch (HttpClientAdaptorException e) {
			try {
				result = execute(null);
			} catch (HttpClientAdaptorException e1) {
				result.setStatusCode(1);
				result.setError(netError);
				log.error(e1);
			}
		}
		return result;
	}

	/**
	 * Returns null when the form entity cannot be built, for example on an unsupported encoding.
	 */
	@Override
	protected HttpRequestBase createRequest(Object... args) {
		HttpRequestBase httpRequestBase = null;
		try {
			if (nameValuePairs != null) {
				// These methods always set a list before execute, so a GET is built only if
				// nameValuePairs was never set.
				httpRequestBase = new HttpPost(url);
				((HttpPost) httpRequestBase).setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
			} else {
				httpRequestBase = new HttpGet(url);
			}
		} catch (Exception e) {
			log.error(e);
			httpRequestBase = null;
		}
		return httpRequestBase;
	}

	@Override
	protected ResponseHandler<BackResult> createResponseHandler() {

		return new ResponseHandler<BackResult>() {
			@Override
			public BackResult handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
				BackResult backResult = new BackResult();
				try {
					// A null response gives status 1 instead of an exception.
					if (response != null) {
						if (response.getStatusLine().getStatusCode() == 200) {
							// The body is always decoded as GBK, whatever charset the server
							// declares.
							String charset = "gbk";
							BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity()
									.getContent(), charset));

							StringBuffer strBuffer = new StringBuffer("");
							String line = null;
							// readLine strips line breaks, so a multi-line body is joined into one
							// string.
							while ((line = reader.readLine()) != null) {
								strBuffer.append(line);
							}
							String result = strBuffer.toString();

							// Status 0 means success. A non-200 status, a null response or a read
							// error all give status 1 with netError.
							backResult.setStatusCode(0);
							backResult.setResultInfo(result);
						} else {
							backResult.setStatusCode(1);
							backResult.setError(netError);
						}
					} else {
						backResult.setStatusCode(1);
						backResult.setError(netError);
					}
				} catch (Exception e) {
					backResult.setStatusCode(1);
					backResult.setError(netError);
					log.error(e);
				}
				return backResult;
			}
		};
	}

}
