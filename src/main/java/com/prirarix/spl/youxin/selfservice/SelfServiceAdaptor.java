/*
 * Each self-service operation is one method that calls request with its form fields, then
 * sometimes passes the reply through a with* helper that adds a check-code image URL. request
 * turns the name/value varargs into form pairs and calls execute with the URL and the pairs;
 * createRequest expects exactly those two as args and builds the POST, and createResponseHandler
 * maps the HTTP reply to a BackResult. The three helpers differ only in when they act and where
 * the URL goes. The prefix is worked out again for every request and every check-code URL, so a
 * changed school config applies to the next call.
 */
package com.prirarix.spl.youxin.selfservice;

import com.prirarix.spl.youxin.http.adaptor.AbstractHttpClientAdaptor;
import com.prirarix.spl.youxin.http.adaptor.HttpClientAdaptorException;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.util.Config;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * 自助服务请求 (self-service platform).
 *
 * Protocol: every request is a POST of prefix + "/" + its Config.REQ_SELF_* key, form-encoded in
 * UTF-8 with the fields named in each method (a null value is left out). The prefix is the one
 * given to setSelfUrlPrefix, else the school's self-service URL read from SelfServiceConfig at
 * request time. The session is the cookie of the shared HttpClient.
 * Reply: HTTP 200 means success: status 0, resultInfo = the body text, trimmed (UTF-8 unless the
 * reply declares a charset). Any other HTTP status means failure: status 1, error = the body text,
 * trimmed, or netError when the body is empty; an expired session is answered with the exact text
 * 您还未登录或会话过期,请登录后再操作! (SelfServicePushView.isOutSession logs in again on it).
 * A request that cannot be sent or read is tried once more, then gives status 1 with netError.
 * Check-code images are GET prefix + "/validcode"; this class builds their URL (validCodeUrl) into
 * the results that carry one (toModifyPassword, toSuspend, toResume, toChargeCard, policyChange,
 * and the failures of suspend, resume, policyChangeConfirm).
 */
public class SelfServiceAdaptor extends AbstractHttpClientAdaptor<BackResult> {

	private LogUtil log = LogUtil.getLogger(SelfServiceAdaptor.class);

	/**
	 * 华科: picks the time type from the number of types instead of the radio buttons. Nothing sets it.
	 */
	public static boolean ishuake = false;

	/**
	 * null until setSelfUrlPrefix is called; then the school's self-service URL is used.
	 */
	private String selfUrlPrefix = null;

	/**
	 * Used as the error text when both attempts fail or when an error reply has an empty body.
	 */
	private String netError = "网络请求失败，请稍候尝试!";

	public SelfServiceAdaptor() {

	}

	public void setSelfUrlPrefix(String selfUrl) {
		this.selfUrlPrefix = selfUrl;
	}

	/**
	 * Trims the prefix, drops a trailing "/" and adds "http://" when no scheme is given.
	 */
	private String getSelfUrlPrefix() {
		// Any prefix set through setSelfUrlPrefix wins, even an empty or blank one, so the config
		// URL is read only while the field is null.
		String prefix = selfUrlPrefix != null ? selfUrlPrefix : Constants.getSelfServiceConfigDBManager().getConfig().getUrl();
		prefix = prefix == null ? "" : prefix.trim();
		if (prefix.endsWith("/")) {
			prefix = prefix.substring(0, prefix.length() - 1);
		}
		// An empty prefix stays empty, so the request URL becomes just "/" + action.
		if (prefix.length() > 0 && prefix.indexOf("://") < 0) {
			prefix = "http://" + prefix;
		}
		return prefix;
	}

	private String validCodeUrl() {
		// The random rnd value gives every URL its own query string, so a cached image is not
		// reused for a new check code.
		return getSelfUrlPrefix() + "/" + Config.REQ_VALIDCODE + "?rnd=" + Math.random();
	}

	/**
	 * Posts the fields (name, value, name, value, ...) to prefix + "/" + action, retrying once.
	 */
	private BackResult request(String action, String... fields) {
		BackResult result = new BackResult();
		String url = getSelfUrlPrefix() + "/" + action;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Fields are read in pairs. A last name with no value is ignored, and a pair whose value
		// is null is skipped, so kickUser(null) posts an empty form.
		for (int i = 0; i + 1 < fields.length; i += 2) {
			if (fields[i + 1] != null) {
				nameValuePairs.add(new BasicNameValuePair(fields[i], fields[i + 1]));
			}
		}
		// Only HttpClientAdaptorException leads to the one retry with the same URL and pairs;
		// runtime exceptions from execute propagate to the caller.
		try {
			result = execute(url, nameValuePairs);
		} catch (HttpClientAdaptorException e) {
			try {
				result = execute(url, nameValuePairs);
			} catch (HttpClientAdaptorException e1) {
				// result is still the fresh BackResult here because the failed execute never
				// assigned it. Only the second exception is logged.
				result.setStatusCode(1);
				result.setError(netError);
				log.error(e1);
			}
		}
		return result;
	}

	/**
	 * On success, replaces resultInfo with a fresh check-code image URL.
	 */
	private BackResult withValidCodeUrl(BackResult result) {
		if (result.getStatusCode() == 0) {
			result.setResultInfo(validCodeUrl());
		}
		return result;
	}

	/**
	 * On success, adds "validCodeUrl" to the JSON object in resultInfo.
	 */
	private BackResult withValidCodeUrlInJson(BackResult result) {
		if (result.getStatusCode() == 0) {
			// If resultInfo does not parse to a JSON object (an array, plain text or invalid
			// JSON), the reply is returned unchanged and carries no URL.
			Object obj = JSONValue.parse(result.getResultInfo());
			if (obj instanceof JSONObject) {
				((JSONObject) obj).put("validCodeUrl", validCodeUrl());
				result.setResultInfo(((JSONObject) obj).toJSONString());
			}
		}
		return result;
	}

	/**
	 * On failure, sets resultInfo to a fresh check-code image URL for the next attempt.
	 */
	private BackResult withValidCodeUrlOnFail(BackResult result) {
		// Status 1 covers both HTTP error replies and network failures; the error text stays in
		// error and only resultInfo gets the URL.
		if (result.getStatusCode() == 1) {
			result.setResultInfo(validCodeUrl());
		}
		return result;
	}

	public BackResult toLogin() {
		return request(Config.REQ_SELF_TO_LOGIN);
	}

	public BackResult login(String userName, String pwd, String validCode) {
		return request(Config.REQ_SELF_LOGIN, "userName", userName, "pwd", pwd, "validCode", validCode);
	}

	public BackResult toModifyPassword() {
		// On success the page body is dropped and the caller gets only the image URL in
		// resultInfo.
		return withValidCodeUrl(request(Config.REQ_SELF_TO_MODIFY_PASSWORD));
	}

	public BackResult modifyPassword(String oldPassword, String newPassword, String validCode) {
		return request(Config.REQ_SELF_MODIFY_PASSWORD, "oldPassword", oldPassword, "newPassword", newPassword,
				"validCode", validCode);
	}

	public BackResult toChargeCard() {
		return withValidCodeUrlInJson(request(Config.REQ_SELF_TO_CHARGE));
	}

	public BackResult charge(int type, String chargeNo, String chargePassword, String validCode) {
		// type is sent as its decimal text, so 2 becomes the field value "2".
		return request(Config.REQ_SELF_CHARGE, "type", type + "", "chargeNo", chargeNo, "chargePassword",
				chargePassword, "validCode", validCode);
	}

	public BackResult toUserInfo() {
		return request(Config.REQ_SELF_TO_USERINFO);
	}

	public BackResult toSuspend() {
		return withValidCodeUrl(request(Config.REQ_SELF_TO_SUSPEND));
	}

	public BackResult suspend(String validCode) {
		// A failed suspend returns a new image URL with the error, so the next attempt can show a
		// new check code.
		return withValidCodeUrlOnFail(request(Config.REQ_SELF_SUSPEND, "validCode", validCode));
	}

	public BackResult toResume() {
		return withValidCodeUrl(request(Config.REQ_SELF_TO_RESUME));
	}

	public BackResult resume(String validCode) {
		return withValidCodeUrlOnFail(request(Config.REQ_SELF_RESUME, "validCode", validCode));
	}

	public BackResult toPolicyChange() {
		return request(Config.REQ_SELF_TO_POLICYCHANGE);
	}

	public BackResult policyChange(String packageUuid, String timeType) {
		return withValidCodeUrlInJson(request(Config.REQ_SELF_POLICYCHANGE, "packageUuid", packageUuid, "timeType",
				timeType));
	}

	public BackResult policyChangeConfirm(String validCode) {
		return withValidCodeUrlOnFail(request(Config.REQ_SELF_POLICYCHANGECONFIRM, "validCode", validCode));
	}

	public BackResult tokickUser() {
		return request(Config.REQ_SELF_TO_KICKUSER);
	}

	public BackResult kickUser(String ip) {
		return request(Config.REQ_SELF_KICKUSER, "ip", ip);
	}

	public BackResult toTransfer() {
		return request(Config.REQ_SELF_TO_TRANSFER);
	}

	public BackResult transfer(String dstUser, String fee) {
		return request(Config.REQ_SELF_TRANSFER, "dstUser", dstUser, "fee", fee);
	}

	public BackResult toterminalMacbindinfo() {
		return request(Config.REQ_SELF_TO_TERMINALMACBINDINFO);
	}

	public BackResult terminalMacbindinfo(String uuid) {
		return request(Config.REQ_SELF_TERMINALMACBINDINFO, "uuid", uuid);
	}

	public BackResult toCancelUserMabInfo() {
		return request(Config.REQ_SELF_TO_CANCELUSERMABINFO);
	}

	public BackResult cancelUserMabInfo() {
		return request(Config.REQ_SELF_CANCELUSERMABINFO);
	}

	public BackResult getVerifyCode(String userId) {
		return request(Config.REQ_SELF_GETVERIFYCODEACTION, "userId", userId);
	}

	public BackResult activeVerifyCode(String validCode, String userId) {
		return request(Config.REQ_SELF_ACTIVEVERIFYCODEACTION, "validCode", validCode, "userId", userId);
	}

	public BackResult toOperatorUserSelfBindInfo() {
		return request(Config.REQ_SELF_TO_OPERATORUSERSELFBINDINFO);
	}

	public BackResult operatorUserSelfBindAction(String selectOperat, String selectOperatUuid, String operatorUserId,
			String pss) {
		return request(Config.REQ_SELF_OPERATORUSERSELFBINDACTION, "selectOperat", selectOperat, "selectOperatUuid",
				selectOperatUuid, "operatorUserId", operatorUserId, "pss", pss);
	}

	public BackResult toOperatorUserSelfUnBindInfo() {
		return request(Config.REQ_SELF_TO_OPERATORUSERSELFUNBINDINFO);
	}

	public BackResult operatorUserSelfUnBindAction() {
		return request(Config.REQ_SELF_OPERATORUSERSELFUNBINDACTION);
	}

	public BackResult toOperatorUserSelfModifyInfo() {
		return request(Config.REQ_SELF_TO_OPERATORUSERSELFMODIFYINFO);
	}

	public BackResult operatorUserSelfModifyAction(String selectOperat, String selectOperatUuid, String operatorUserId,
			String pss) {
		return request(Config.REQ_SELF_OPERATORUSERSELFMODIFYACTION, "selectOperat", selectOperat, "selectOperatUuid",
				selectOperatUuid, "operatorUserId", operatorUserId, "pss", pss);
	}

	public BackResult toOperatorUserSelfApplyInfo() {
		return request(Config.REQ_SELF_TO_OPERATORUSERSELFAPPLYINFO);
	}

	public BackResult operatorUserSelfApplyAction(String selectOperatUuid, String operatorUserId) {
		return request(Config.REQ_SELF_OPERATORUSERSELFAPPLYACTION, "selectOperatUuid", selectOperatUuid,
				"operatorUserId", operatorUserId);
	}

	public BackResult toOperatorUserSelfBackInfo() {
		return request(Config.REQ_SELF_TO_OPERATORUSERSELFBACKINFO);
	}

	public BackResult operatorUserSelfBackAction() {
		return request(Config.REQ_SELF_OPERATORUSERSELFBACKACTION);
	}

	/**
	 * args: the URL and the list of form fields.
	 */
	@Override
	protected HttpRequestBase createRequest(Object... args) {
		HttpPost httpPost = new HttpPost((String) args[0]);
		try {
			// The unchecked cast relies on request passing a List<NameValuePair> as args[1]. If
			// the entity cannot be built, the error is logged and the POST is returned without a
			// body.
			httpPost.setEntity(new UrlEncodedFormEntity((List<NameValuePair>) args[1], "utf-8"));
		} catch (Exception e) {
			log.error(e);
		}
		return httpPost;
	}

	@Override
	protected ResponseHandler<BackResult> createResponseHandler() {
		return new ResponseHandler<BackResult>() {
			@Override
			public BackResult handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
				BackResult backResult = new BackResult();
				// A reply with no entity counts as an empty body, so an error reply without one
				// reports netError. trim applies only to the decoded text.
				String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "utf-8")
						.trim();
				// Only exactly 200 counts as success; any other status that reaches the handler,
				// such as 204 or 302, gives status 1.
				if (response.getStatusLine().getStatusCode() == 200) {
					backResult.setStatusCode(0);
					backResult.setResultInfo(body);
				} else {
					backResult.setStatusCode(1);
					backResult.setError(body.length() > 0 ? body : netError);
				}
				return backResult;
			}
		};
	}

}
