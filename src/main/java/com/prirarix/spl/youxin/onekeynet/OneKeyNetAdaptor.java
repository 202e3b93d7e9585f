package com.prirarix.spl.youxin.onekeynet;

import android.content.SharedPreferences;

import com.prirarix.spl.youxin.http.adaptor.AbstractHttpClientAdaptor;
import com.prirarix.spl.youxin.http.adaptor.HttpClientAdaptorException;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.util.Config;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.util.StringUtil;
import com.prirarix.spl.youxin.util.UserStateUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class OneKeyNetAdaptor extends AbstractHttpClientAdaptor<BackResult> {
	/**
	 * urlPrefix is the eportal login page URL cut at the last '/' of its path, and action is the
	 * login form's action trimmed to its last path segment, which the parsers later rewrite. The
	 * srun and SMP fields hold the same kind of data for those portals, and the logout URLs come
	 * from their success pages.
	 */
	private String urlPrefix, action, srunAction, srunUrlPrefix, srunLogoutUrl,
			SMPUrlPrefix, SMPAction, SMPLogoutUrl;
	private LogUtil log = LogUtil.getLogger(OneKeyNetAdaptor.class);
	/**
	 * url is the request target that createRequest reads, method is the key the response handler
	 * uses to pick a parser, and userIndex is scraped from a non-V2 eportal success page for
	 * logout.
	 */
	private String url = "", method = "", userIndex;
	/**
	 * When formType is true, login posts the hidden form fields; getResultOftoLogin sets it to
	 * false when the page has no hidden "url" input, and login then sends a GET with a query
	 * string instead. validCodeNeeded is set when a page shows the validImage element and is
	 * cleared by the next login call. The redirect flags tell the srun and SMP parsers to record
	 * the portal type.
	 */
	private boolean formType = true, validCodeNeeded, isAuth, srunRedirect, SMPRedirect;
	/**
	 * Set by toLogin when the login URL contains "=h3c"; in that case the request goes to authUrl
	 * instead of the given URL.
	 */
	private boolean isH3C = false;
	/**
	 * authUrl is the eportal address that parseUrlParams takes from the intercept page script, and
	 * toLogin falls back to it. srunRedirectUrl comes from a "var url =" statement on a redirect
	 * page and is fetched by toSrunLogin.
	 */
	private String authUrl = null, srunRedirectUrl;
	/**
	 * params holds the hidden inputs of the eportal login form, param2s holds the query parameters
	 * of the login page URL (used by the GET-style login), and paramsOfLogout holds the values a
	 * later logout request must send.
	 */
	private Map<String, String> params = new HashMap<String, String>(), param2s = new HashMap<String, String>(), paramsOfLogout = new HashMap<String, String>();
	/**
	 * A null value makes createRequest send a GET, and a non-null list, even an empty one, makes
	 * it send a URL-encoded form POST.
	 */
	private List<NameValuePair> nameValuePairs = null;
	/**
	 * Mirrors the type last passed to savePortalInfo: 0 is a V2 portal with userIndex from the
	 * logout link, 1 is a classic portal with the userIndex field, and 2 is a V2 portal logging
	 * out with nasip, username, mac and wlanuserip.
	 */
	public static int logoutType;

	/**
	 * Field names that the user fills in, so they are never copied from the page's hidden inputs
	 * or query string.
	 */
	List<String> excludeParams = new ArrayList<String>();
	/**
	 * Despite its name, this list gives the query keys that are kept: getResultOfLogin stores a
	 * key in paramsOfLogout only when it is in this list.
	 */
	List<String> excludeParamsOfLogout = new ArrayList<String>();
	/**
	 * Known portal error texts. The parsers return the first one contained in the page, so the
	 * specific messages come before the short general ones near the end, which would otherwise
	 * match first.
	 */
	List<String> errorList = new ArrayList<String>();
	List<String> logoutErrorList = new ArrayList<String>();
	/**
	 * noUSError is returned when the intercept page matches no known portal; netSuccess is
	 * returned when the probe page loads normally, meaning no login is needed.
	 */
	private String noUSError = "当前WiFi不符合有啊网络配置要求", netSuccess = "当前正使用免费WiFi，无需登录";
	/**
	 * The generic error text that every network failure, non-200 reply and parser exception is
	 * turned into.
	 */
	public static String netError = "网络请求失败，请稍候尝试!";

	/**
	 * Hidden srun form fields to skip, because srunLogin adds the user's own username and
	 * password.
	 */
	List<String> srunExcludeParams = new ArrayList<String>();
	private Map<String, String> srunParams = new HashMap<String, String>();

	/**
	 * SMPParams is reused in turn for the redirect URL's query parameters, the SMP login form's
	 * hidden inputs and the online page's logout form fields.
	 */
	List<String> SMPExcludeParams = new ArrayList<String>();
	private Map<String, String> SMPParams = new HashMap<String, String>();
	/**
	 * Markers that parseUrlParams and getResultOfacIntercept return in resultInfo, so acIntercept
	 * can tell which portal intercepted the probe.
	 */
	public static final String SRUN = "srun_portal";
	public static final String SMP = "smp";
	public static final String SMP_DIRECT = "smp_direct";
	public static final String SRUN_DIRECT = "srun_direct";
	/**
	 * Error texts that the SMS, registration and password-recovery replies may contain; any match
	 * makes the call fail with that text.
	 */
	List<String> smsErrorList = new ArrayList<String>();
	
	/**
	 * init only appends to the lists, so each extra call would add duplicate entries; the
	 * constructor calls it once.
	 */
	public OneKeyNetAdaptor() {
		this.init();
	}
	
	public void init() {
		excludeParams.add("usernameHidden");
		excludeParams.add("username");
		excludeParams.add("pwd");
		excludeParams.add("validcode");
		
		srunExcludeParams.add("username");
		srunExcludeParams.add("password");

		excludeParamsOfLogout.add("username");
		excludeParamsOfLogout.add("wlanuserip");
		excludeParamsOfLogout.add("nasip");
		excludeParamsOfLogout.add("mac");

		errorList.add("校验码输入错误或已过期!");
		errorList.add("用户名或者密码错误!");
		errorList.add("Web认证接入设备不存在,请联系管理员!");
		errorList.add("认证失败：您已欠费");
		errorList.add("认证失败：请稍后重新认证");
		errorList.add("对不起，您填写的用户名或密码错误，请您重新输入");
		errorList.add("认证失败：认证服务器无法连接");
		errorList.add("认证失败：无线控制器无法连接");
		errorList.add("认证超时：设备未响应");
		errorList.add("切换失败!");
		errorList.add("未在线用户不能切换,请重新认证!");
		errorList.add("切换失败，打开上网通道失败！");
		errorList.add("认证失败, 系统在线用户数超过授权数量, 请联系管理员！");
		errorList.add("请尝试再次认证，如仍然无法成功请联系网络管理员!");
		errorList.add("参数错误!");
		errorList.add("您之前上网没有正常下线，请重新认证!");
		errorList.add("Web认证网关设备不存在,请联系管理员!");
		errorList.add("设备参数配置错误导致打开上网通道失败，无法正常认证！");
		errorList.add("您还未认证或者已经下线了,请重新认证后再操作!");
		errorList.add("接入设备IPv4地址绑定错误!");
		errorList.add("接入设备IP地址绑定错误!");
		errorList.add("接入设备端口绑定错误!");
		errorList.add("用户IPv4地址绑定错误!");
		errorList.add("用户IP地址绑定错误!");
		errorList.add("用户MAC地址绑定错误!");
		errorList.add("用户动态IP地址类型绑定错误!");
		errorList.add("用户静态IP地址类型绑定错误!");
		errorList.add("Web认证接入设备IP绑定错误!");
		errorList.add("认证失败,用户网络接入信息不符合BACL的要求!");
		errorList.add("IPv4冲突!你使用的IPv4地址已有用户在使用中!");
		errorList.add("IP冲突!你使用的IP地址已有用户在使用中!");
		errorList.add("你使用的账号已达到同时在线用户数量上限!");
		errorList.add("用户不存在!");
		errorList.add("用户密码错误!");
		errorList.add("用户不存在,请输入正确的用户名!");
		errorList.add("密码不匹配,请输入正确的密码!");
		errorList.add("用户处于黑名单中!");
		errorList.add("您的信息已更新,请重新登录!");
		errorList.add("认证服务器暂不可用请稍后重试!");
		errorList.add("认证失败,请联系管理员!");
		errorList.add("使用了不支持的接入方式!");
		errorList.add("用户名含有非法字符,不符合管理员的要求!");
		errorList.add("使用了不支持LDAP用户的接入方式!");
		errorList.add("该服务不存在!");
		errorList.add("用户不能使用该服务!");
		errorList.add("用户不能使用该公用服务!");
		errorList.add("本日内不能再次使用该公用服务!");
		errorList.add("不能使用地区受限服务!");
		errorList.add("本地区不允许使用该服务!");
		errorList.add("所在地区不能使用本服务!");
		errorList.add("用户所属集团不能使用该服务!");
		errorList.add("用户接入服务有效期过期!");
		errorList.add("用户使用了不允许的接入方式!");
		errorList.add("管理员设定您只能使用Supplicant客户端认证上网!");
		errorList.add("已欠费,请缴费!");
		errorList.add("余额已不足,请缴费!");
		errorList.add("账户已无剩余可用时长!");
		errorList.add("系统错误!");
		errorList.add("本周期无可用剩余流量!");
		errorList.add("本周期无可用剩余时长!");
		errorList.add("无可用剩余时长!");
		errorList.add("认证失败!请重试!");
		errorList.add("认证失败!请重试,如仍然不行请联系管理员!");
		errorList.add("不在认证时段内!");
		errorList.add("VLAN冲突!请重试!");
		errorList.add("用户不允许在该地区认证!");
		errorList.add("用户所在地区不能使用该服务!");
		errorList.add("已有使用该MAC的用户在线!");
		errorList.add("Web认证接入设备端口绑定错误!");
		errorList.add("用户已被暂停,请先恢复!");
		errorList.add("所属集团已被暂停,请先恢复!");
		errorList.add("系统配置错误!请联系管理员!");
		errorList.add("LDAP用户认证失败,请重试,如仍然不行请联系管理员!");
		errorList.add("用户名以空格开头或结尾,或用户名含有非法字符,不符合管理员的要求!");
		errorList.add("已达到系统最大开户人数限制!");
		errorList.add("用户所在地区不能使用该接入控制!");
		errorList.add("无可用剩余流量!");
		errorList.add("用户不能从本地区认证!");
		errorList.add("用户APMAC绑定错误!");
		errorList.add("用户SSID绑定错误!");
		errorList.add("您没有权限访问该页面!");
		errorList.add("您当前认证的设备没有在系统中注册，请通过自助或找管理员重新注册!");
		errorList.add("设备未注册,请联系管理员");
		errorList.add("参数错误");
		errorList.add("校验码输入错误或已过期!");
		errorList.add("请填写正确的校验码");
		errorList.add("认证失败，校验码不正确!");
		errorList.add("用户不允许使用本服务!");
		errorList.add("认证失败!");
		errorList.add("认证失败");
		errorList.add("该设备已经与其它账号绑定，请使用正确账号上网!");
		errorList.add("当前认证的设备已经绑定到了其它账号上");
		errorList.add("您的账户已欠费，为了不影响您正常使用网络，请尽快缴费!");
		errorList.add("系统正在启动中或者关键业务处理,请稍后访问!");
		errorList.add("系统正在启动中或者关键业务处理，请稍后访问！");
		errorList.add("系统正在启动中或者关键业务处理，请稍后访问!");
		errorList.add("系统正在启动中或者关键业务处理,请稍后访问！");

		logoutErrorList.add("您已下线!");
		logoutErrorList.add("您所在的设备不存在,请与管理员联系!");
		logoutErrorList.add("由于出现异常情况,下线失败,请联系管理员!");
		logoutErrorList.add("下线失败,建议通过关闭wifi信号下线");
		logoutErrorList.add("eportal数据库出错导致下线失败!请重新进行下线操作或联系管理员");
		
		smsErrorList.add("短信网关繁忙,请稍后再试");
		smsErrorList.add("获取短信校验码失败,请稍后再尝试");
		smsErrorList.add("注册失败，请再次注册或联系管理员");
		smsErrorList.add("短信验证码有误,请核实后重新填写");
		smsErrorList.add("短信验证码失效,请重新获取");
		smsErrorList.add("注册失败,请稍后重试");
		smsErrorList.add("系统无可用License数,请跟管理员联系!");
		smsErrorList.add("您的手机号已经注册!");

		smsErrorList.add("短信发送失败,请重新发送!");
		smsErrorList.add("短信网关发送频繁,请稍后再试!");
		smsErrorList.add("用户不存在!");// 找回密码的返回
		
		smsErrorList.add("404 error");
	}

	/**
	 * 拦截成功返回页面
	 * 
	 * @return
	 */
	public BackResult acIntercept() {
		// Requests the probe page with method "auth" so that getResultOfacIntercept sorts the
		// reply. A status 0 result carries either a portal marker or an eportal URL in resultInfo.
		BackResult r = new BackResult();
		url = Config.BAIDU;

		method = "auth";
		nameValuePairs = null;
		try {
			r = execute((Object[]) null);
			if (r.getStatusCode() == 0) {
				// A JavaScript redirect page gives SRUN_DIRECT, and its target was stored in
				// srunRedirectUrl while parsing, so the srun login page is fetched next; a
				// successful fetch replaces r.
				if (SRUN_DIRECT.equals(r.getResultInfo())) {
					srunRedirect = true;
					// 进入srun登录地址
					r = toSrunLogin();
				}
				// An SMP intercept gives SMP_DIRECT after getSMPResultOftoLoginUrl has stored the
				// redirect target in SMPUrlPrefix; toSMPLogin then loads that page to read the SMP
				// login form.
				if (SMP_DIRECT.equals(r.getResultInfo())) {
					SMPRedirect = true;
					// 进入SMP登录地址
					r = toSMPLogin();
				}
				
			}
			
		} catch (HttpClientAdaptorException e) {
			// The first network failure is retried once with the same url and method fields; only
			// a second failure gives the generic network error.
			try {
				r = execute((Object[]) null);
				if (r.getStatusCode() == 0) {
					if (SRUN_DIRECT.equals(r.getResultInfo())) {
						srunRedirect = true;
						// 进入srun登录地址
						r = toSrunLogin();
					}
					
					if (SMP_DIRECT.equals(r.getResultInfo())) {
						SMPRedirect = true;
						
						// 进入SMP登录地址
						r = toSMPLogin();
					}
				}
			} catch (HttpClientAdaptorException e1) {
				r.setStatusCode(1);
				r.setError(netError);
				log.error(e1);
			}
		}
		
		// Only status 5, meaning the probe loaded normally, clears the blocking flag; errors and
		// every portal result mark the Wi-Fi as blocking.
		if(r.getStatusCode() == 5){
			UserStateUtil.isWiFiBlocking = false;
		}else{
			UserStateUtil.isWiFiBlocking = true;
		}
		return r;
	}

	/**
	 * 进入登录界面
	 * 
	 * @return
	 */
	public BackResult toLogin(String url) {
		// Prepares and fetches the eportal login page. It may be called again from inside
		// getResultOftoLogin when that page is only a script redirect.
		BackResult r = new BackResult();
		
		// The page is requested as index.jsp instead of index.html.
		if (url.contains("index.html")) {
			url = url.replace("index.html", "index.jsp");
		}

		String[] text = url.split("\\?");
		urlPrefix = text[0].substring(0, text[0].lastIndexOf('/')).trim();

		// This local array hides the params field; only param2s is filled in this method.
		String[] params = null;
		if (text.length > 1) {
			params = text[1].split("\\&");
		}

		// Only a query with at least two parameters is copied into param2s and used as the target;
		// a URL with one parameter or none falls back to authUrl.
		if (params != null && params.length > 1) {
			for (int i = 0; i < params.length; i++) {
				String[] parm = params[i].split("\\=");
				String key = parm[0];
				String value = "";
				if (parm.length > 1) {
					value = parm[1];
				}
				if (!excludeParams.contains(key)) {
					param2s.put(key, value);
				}
			}

			this.url = url;
		} else {
			this.url = authUrl;
		}

		// Adds flag=location when no flag parameter is present, by appending with '&', so the URL
		// is expected to already carry a query.
		if (!(this.url.indexOf("flag=") > -1)) {
			this.url += "&flag=location";
		}
		if (this.url.indexOf("=h3c") > -1) {
			isH3C = true;
		} else {
			isH3C = false;
		}
		if (isH3C) {
			this.url = authUrl;
		}

		// Sent as a GET; getResultOftoLogin parses the page and fills action, params and formType
		// for login.
		method = "toLogin";
		nameValuePairs = null;
		try {
			r = execute((Object[]) null);
		} catch (HttpClientAdaptorException e) {
			r.setStatusCode(1);
			r.setError(netError);
			log.error(e);
		}

		return r;
	}

	/**
	 * 登录
	 * 
	 * @param userName
	 * @param pwd
	 * @param validCode
	 * @return
	 */
	public BackResult login(String userName, String pwd, String validCode) {
		// Logs in to the eportal portal, posting the hidden form fields or sending a GET with the
		// query parameters, depending on formType.
		BackResult r = new BackResult();

		// When the last page showed a captcha, the first call only returns status 2 with the
		// captcha image URL and clears the flag, so the caller must show the image and call login
		// again with the code. The random rnd value makes each image URL differ.
		if (validCodeNeeded) {
			validCodeNeeded = false;

			String url = urlPrefix + "/validcode?rnd=" + Math.random();
			r.setStatusCode(2);
			r.setResultInfo(url);
			return r;
		} else {
			// action may already contain a query, such as
			// "webgateuser.do?method=login_ajax_pure_internet", which is why the GET branch
			// appends parameters with '&'.
			url = urlPrefix + "/" + action;

			method = "login";
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			Set<String> sets = new HashSet<String>();
			if (formType) {

				// Form style: the page's hidden inputs come first, then the user's fields;
				// validcode is added only when the code is given.
				for (String key : params.keySet()) {
					nameValuePairs.add(new BasicNameValuePair(key, params
							.get(key)));
				}

				nameValuePairs
						.add(new BasicNameValuePair("usernameHidden", userName));
				nameValuePairs.add(new BasicNameValuePair("username", userName));
				nameValuePairs.add(new BasicNameValuePair("pwd", pwd));
				if (StringUtil.isNotEmpty(validCode)) {
					nameValuePairs
							.add(new BasicNameValuePair("validcode", validCode));
				}

				this.nameValuePairs = nameValuePairs;
			} else {
				// The user's values go into param2s itself, so they stay there for later calls on
				// this instance.
				param2s.put("usernameHidden", userName);
				param2s.put("username", userName);
				param2s.put("pwd", pwd);
				if (StringUtil.isNotEmpty(validCode)) {
					param2s.put("validcode", validCode);
				}

				sets = param2s.keySet();

				// For example, url "P/userV2.do?method=login" with param2s {username=u, pwd=p}
				// becomes "P/userV2.do?method=login&username=u&pwd=p". The order follows the
				// HashMap's iteration, and the values are appended as they are.
				StringBuffer sb = new StringBuffer(url);
				sb.append("&");
				for (String key : sets) {
					sb.append(key).append("=").append(param2s.get(key))
							.append("&");
				}

				// One '&' has always been appended, so this test always succeeds and removes the
				// trailing separator; with an empty map it removes the lone '&' added before the
				// loop.
				if (sb.indexOf("&") > -1) {
					sb.deleteCharAt(sb.length() - 1);
				}
				url = sb.toString();

				// A null pair list makes createRequest send this login as a GET.
				this.nameValuePairs = null;
			}

			try {
				r = execute((Object[]) null);
			} catch (HttpClientAdaptorException e) {
				r.setStatusCode(1);
				r.setError(netError);
				log.error(e);
			}

			return r;
		}
	}

	/**
	 * 进入登录成功界面
	 * 
	 * @return
	 */
	public BackResult toLoginResult(String url) {
		// Fetches a login success page with a GET; getResultOftoLoginResult reads the remaining
		// time and balance from it.
		BackResult r = new BackResult();

		this.url = url;
		method = "toLoginResult";
		nameValuePairs = null;
		try {
			r = execute((Object[]) null);
		} catch (HttpClientAdaptorException e) {
			r.setStatusCode(1);
			r.setError(netError);
			log.error(e);
		}

		return r;
	}

	public BackResult toLoginResultInfo(String url) {
		// Fetches a page that carries a LeavingTime tag; getResultOftoLoginResultInfo reads it.
		BackResult r = new BackResult();

		this.url = url;
		method = "toLoginResultInfo";
		nameValuePairs = null;
		try {
			r = execute((Object[]) null);
		} catch (HttpClientAdaptorException e) {
			r.setStatusCode(1);
			r.setError(netError);
			log.error(e);
		}

		return r;
	}

	/**
	 * 注销
	 * 
	 * @return
	 */
	public BackResult logout() {
		// Logs out of the eportal portal, taking the parameters from this session's state or,
		// after a restart, from the values savePortalInfo saved in preferences.
		BackResult r = new BackResult();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		// While this session's urlPrefix and action are known, the parameters come from memory:
		// logoutType 0 sends the userIndex found on the logout link, V2 actions send the four
		// device and user fields, and anything else sends the userIndex field.
		if (StringUtil.isNotEmpty(urlPrefix) && StringUtil.isNotEmpty(action)) {
			if (logoutType == 0) {
				if(!paramsOfLogout.isEmpty()){
					nameValuePairs.add(new BasicNameValuePair("userIndex", paramsOfLogout.get("userIndex")));
				}
			} else if (action!=null && (action.contains("userV2.do") || action.contains("webGateModeV2.do"))) {
				if(!paramsOfLogout.isEmpty()){
					nameValuePairs.add(new BasicNameValuePair("nasip", paramsOfLogout.get("nasip")));
					nameValuePairs.add(new BasicNameValuePair("username", paramsOfLogout.get("username")));
					nameValuePairs.add(new BasicNameValuePair("mac", paramsOfLogout.get("mac")));
					nameValuePairs.add(new BasicNameValuePair("wlanuserip", paramsOfLogout.get("wlanuserip")));
				}
			} else {
				nameValuePairs.add(new BasicNameValuePair("userIndex", userIndex));
			}
			// Only the part of action before '?' is kept, and "?method=logout" is added: for
			// example, "user.do?method=logout&userIndex=abc" gives "P/user.do?method=logout".
			url = urlPrefix + "/" + action.split("\\?")[0] + "?method=logout";
		} else {
			// Saved types 0 and 1 both send userIndex, and type 2 sends the four device and user
			// fields. The saved URL is used as stored, and for type 0 savePortalInfo stored it
			// without the logout query.
			SharedPreferences userInfo = Constants.sysInfoSpre;
			int type = userInfo.getInt("type", 0);
			if (type == 1 || type == 0) {
				nameValuePairs.add(new BasicNameValuePair("userIndex", userInfo
						.getString("userIndex", "")));
			} else if (type == 2) {
				nameValuePairs
						.add(new BasicNameValuePair("nasip", userInfo.getString("nasip", "")));
				nameValuePairs.add(new BasicNameValuePair("username", userInfo
						.getString("username", "")));
				nameValuePairs.add(new BasicNameValuePair("mac", userInfo.getString("mac", "")));
				nameValuePairs.add(new BasicNameValuePair("wlanuserip", userInfo
						.getString("wlanuserip", "")));
			}
			url = userInfo.getString("url", "");
		}
		if (StringUtil.isNotEmpty(url)) {
			method = "logout";
			this.nameValuePairs = nameValuePairs;
			try {
        // getResultOfLogout increases Constants.logoutTime before each nested logout call. The
        // request is sent only while the counter is at most 1, so a chain of logout pages ends
        // with the network error: for example, 0 sends, 1 sends, and 2 stops.
        if (Constants.logoutTime <= 1) {// 超过一次不执行
          r = execute((Object[]) null);
        }else {
          r.setStatusCode(1);
          r.setError(netError);
        }
        
			} catch (HttpClientAdaptorException e) {
				r.setStatusCode(1);
				r.setError(netError);
				log.error(e);
			}
		} else {
			r.setStatusCode(1);
			r.setError(netError);
		}

		return r;
	}
	
	/**
	 * Loads the srun login page found on a redirect page; getSrunResultOftoLogin fills srunAction
	 * and srunParams from it.
	 */
	public BackResult toSrunLogin() {
		BackResult r = new BackResult();

		this.url = srunRedirectUrl;
		method = "sruntoLogin";
		nameValuePairs = null;
		try {
			r = execute((Object[]) null);
		} catch (HttpClientAdaptorException e) {
			r.setStatusCode(1);
			r.setError(netError);
			log.error(e);
		}

		return r;
	}
	
	/**
	 * Loads the full SMP redirect URL kept in SMPUrlPrefix; getSMPResultOftoLogin reads the login
	 * form's action and hidden fields.
	 */
	public BackResult toSMPLogin() {
		BackResult r = new BackResult();

		this.url = SMPUrlPrefix;
		method = "smptoLogin";
		nameValuePairs = null;
		try {
			r = execute((Object[]) null);
		} catch (HttpClientAdaptorException e) {
			r.setStatusCode(1);
			r.setError(netError);
			log.error(e);
		}

		return r;
	}
	
	/**
	 * Posts the SMP login form's hidden fields plus the user's id and password. The password is
	 * sent as both passwordText and password. validCode is not sent.
	 */
	public BackResult smpLogin(String userName, String pwd, String validCode) {
				
		BackResult r = new BackResult();		
		url = SMPAction;
		method = "smpLogin";
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					
		for (String key : SMPParams.keySet()) {
			nameValuePairs.add(new BasicNameValuePair(key, SMPParams.get(key)));
		}	
		
		nameValuePairs.add(new BasicNameValuePair("userId", userName));
		nameValuePairs.add(new BasicNameValuePair("passwordText", pwd));
		nameValuePairs.add(new BasicNameValuePair("password", pwd));

		this.nameValuePairs = nameValuePairs;
		try {
			r = execute((Object[]) null);
			if(r.getStatusCode() == 3){
				r = toSmpLoginResult(r.getResultInfo());
			}
		} catch (HttpClientAdaptorException e) {
			r.setStatusCode(1);
			r.setError(netError);
			log.error(e);
		}

		return r;
	}
	
	/**
	 * Posts the srun form's hidden fields plus the username and password to the form action.
	 * validCode is not sent.
	 */
	public BackResult srunLogin(String userName, String pwd, String validCode) {
			
		BackResult r = new BackResult();
		url = srunAction;
		method = "srunLogin";
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					
		for (String key : srunParams.keySet()) {
			nameValuePairs.add(new BasicNameValuePair(key, srunParams.get(key)));
		}	
		
		nameValuePairs.add(new BasicNameValuePair("username", userName));
		nameValuePairs.add(new BasicNameValuePair("password", pwd));

		this.nameValuePairs = nameValuePairs;
		try {
			r = execute((Object[]) null);
			// Status 3 means the reply was a script redirect; the resolved URL is fetched and its
			// result replaces the login result.
			if(r.getStatusCode() == 3){
				r = toSrunLoginResult(r.getResultInfo());
			}
		} catch (HttpClientAdaptorException e) {
			r.setStatusCode(1);
			r.setError(netError);
			log.error(e);
		}

		return r;
	}

	/**
	 * 进入登录成功界面
	 * 
	 * @return
	 */
	public BackResult toSmpLoginResult(String url) {
		// Fetches the SMP page after login; any HTML reply counts as success with placeholder
		// usage text.
		BackResult r = new BackResult();

		this.url = url;
		method = "smpLoginResult";
		nameValuePairs = null;
		try {
			r = execute((Object[]) null);
		} catch (HttpClientAdaptorException e) {
			r.setStatusCode(1);
			r.setError(netError);
			log.error(e);
		}

		return r;
	}
	
	/**
	 * 进入登录成功界面
	 * 
	 * @return
	 */
	public BackResult toSrunLoginResult(String url) {
		// Follows the srun login redirect; any HTML reply counts as success with placeholder usage
		// text.
		BackResult r = new BackResult();

		this.url = url;
		method = "srunLoginResult";
		nameValuePairs = null;
		try {
			r = execute((Object[]) null);
		} catch (HttpClientAdaptorException e) {
			r.setStatusCode(1);
			r.setError(netError);
			log.error(e);
		}

		return r;
	}

	/**
	 * SMP注销
	 * 
	 * @return
	 */
	public BackResult smpLogout() {
		// Logs out of the SMP portal by posting to the logout form URL scraped at login, or to the
		// saved copy when this instance has none.
		BackResult r = new BackResult();

		if (StringUtil.isNotEmpty(SMPLogoutUrl)) {
			url = SMPLogoutUrl;
		} else {
			SharedPreferences userInfo = Constants.sysInfoSpre;
			url = userInfo.getString("SMPLogoutUrl","");
		}

		if (StringUtil.isNotEmpty(url)) {
			method = "smpLogout";

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						
			for (String key : SMPParams.keySet()) {
				nameValuePairs.add(new BasicNameValuePair(key, SMPParams.get(key)));
			}	
			// An empty SMPParams means this instance never logged in, so the logout form fields
			// are rebuilt from the JSON that getSMPResultOfLogin saved, and the saved user is sent
			// as userId.
			if(nameValuePairs.size() == 0){
				if(StringUtil.isNotEmpty(Constants.sysInfoSpre.getString("lastSMPLogoutParams",""))){
					JSONObject jobj =  (JSONObject)JSONValue.parse(Constants.sysInfoSpre.getString("lastSMPLogoutParams",""));
					Iterator<String> pk = jobj.keySet().iterator();
					while(pk.hasNext()){
						String key = pk.next();
						nameValuePairs.add(new BasicNameValuePair(key, jobj.get(key).toString()));
					}
				}
				nameValuePairs.add(new BasicNameValuePair("userId", Constants.sysInfoSpre.getString("user", "")));
			}
			

			this.nameValuePairs = nameValuePairs;
			try {
				r = execute((Object[]) null);
			} catch (HttpClientAdaptorException e) {
				r.setStatusCode(1);
				r.setError(netError);
				log.error(e);
			}
		} else {
			r.setStatusCode(1);
			r.setError(netError);
		}

		return r;
	}
	/**
	 * srun注销
	 * 
	 * @return
	 */
	public BackResult srunLogout() {
		// Logs out of srun with a GET on the logout link scraped from its success page, falling
		// back to the saved copy of that link.
		BackResult r = new BackResult();

		if (StringUtil.isNotEmpty(srunLogoutUrl)) {
			url = srunLogoutUrl;
		} else {
			SharedPreferences userInfo = Constants.sysInfoSpre;
			url = userInfo.getString("srunLogoutUrl","");
		}

		if (StringUtil.isNotEmpty(url)) {
			method = "srunLogout";

			nameValuePairs = null;
			try {
				r = execute((Object[]) null);
			} catch (HttpClientAdaptorException e) {
				r.setStatusCode(1);
				r.setError(netError);
				log.error(e);
			}
		} else {
			r.setStatusCode(1);
			r.setError(netError);
		}

		return r;
	}

	@Override
	protected HttpRequestBase createRequest(Object... params) {
		// Builds the request from the url and nameValuePairs fields. Any exception is logged and
		// null is returned.
		HttpRequestBase request = null;

		try {
			if (nameValuePairs != null) {
				HttpPost temp = new HttpPost(url);
				// When Constants.PORTAL_TYPE holds the SMP portal marker, the form is encoded as
				// GBK; every other form is encoded as UTF-8.
				if(Constants.PORTAL_TYPE == "SMP_PORTAL")
					temp.setEntity(new UrlEncodedFormEntity(nameValuePairs, "GBK"));
				else
					temp.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
				request = temp;
			} else {
				request = new HttpGet(url);
			}
		} catch (Exception e) {
			log.error(e);
		}

		return request;
	}

	@Override
	protected ResponseHandler<BackResult> createResponseHandler() {
		// Parses only HTTP 200 replies. Any other status gives status 1 with netError, and a null
		// response gives an empty BackResult.
		return new ResponseHandler<BackResult>() {
			public BackResult handleResponse(HttpResponse response)
					throws ClientProtocolException, IOException {
				try {

					BackResult backResult = new BackResult();
					if (response != null) {
						if (response.getStatusLine().getStatusCode() == 200) {
							Header contentType = response
									.getFirstHeader("Content-Type");
							if (contentType == null) {
								contentType = response
										.getFirstHeader("content-type");
							}

							// GBK is used when the Content-Type has no charset. For "text/html;
							// charset=UTF-8", the split on ';' gives " charset=UTF-8", and the
							// part after '=' is "UTF-8".
							String charset = "gbk";
							if (contentType != null) {
								String[] arrays = contentType.getValue().split(
										";");

								for (String str : arrays) {
									if (str.indexOf("charset") > -1) {
										charset = str.split("\\=")[1];
									}
								}
							}

							BufferedReader reader = null;
							reader = new BufferedReader(new InputStreamReader(
									response.getEntity().getContent(), charset));
							StringBuffer strBuffer = new StringBuffer("");
							String line = null;
							// readLine drops the line breaks, so the parsers see the whole body as
							// one line. Their "^.*" patterns and indexOf searches rely on that.
							while ((line = reader.readLine()) != null) {
								strBuffer.append(line);
							}

							String result = strBuffer.toString();

							// The method string set by the caller picks the parser. A key with no
							// branch here leaves an empty BackResult.
							if (method.equals("auth")) {
								backResult = getResultOfacIntercept(result);
							} else if (method.equals("toLogin")) {
								backResult = getResultOftoLogin(result);
							} else if (method.equals("login")) {
								backResult = getResultOfLogin(result);
							} else if (method.equals("toLoginResult")) {
								backResult = getResultOftoLoginResult(result);
							} else if (method.equals("toLoginResultInfo")) {
								backResult = getResultOftoLoginResultInfo(result);
							} else if (method.equals("logout")) {
								backResult = getResultOfLogout(result);
							} else if (method.equals("srunLogin")) {
								backResult = getSrunResultOfLogin(result);
							} else if (method.equals("smpLogin")) {
								backResult = getSMPResultOfLogin(result);
							} else if (method.equals("srunLogout")) {
								backResult = getSrunResultOfLogout(result);
							} else if (method.equals("smpLogout")) {
								backResult = getSMPResultOfLogout(result);
							} else if (method.equals("srunLoginResult")) {
								backResult = getSrunResultOftoLoginResult(result);
							} else if (method.equals("smpLoginResult")) {
								backResult = getSMPResultOftoLoginResult(result);
							}else if (method.equals("sruntoLogin")) {
								backResult = getSrunResultOftoLogin(result);
							}else if (method.equals("smptoLogin")) {
								backResult = getSMPResultOftoLogin(result);
							}else if (method.equals("gotoWangTingCheckIsNewOrOldUser")) {
								backResult = getResultOfWangtingCheckIsNewOrOldUserInfo(result);
							}else if (method.equals("goSmsYouXinGetVerCode")) {
								backResult = getResultOfGoSmsYouXinGetVerCode(result);
							}else if (method.equals("goSmsYouXinCheckVerCode")) {
								backResult = getResultOfGoSmsYouXinCheckVerCode(result);
							}else if (method.equals("goSmsYouXinRegister")) {
								backResult = getResultOfGoSmsYouXinRegister(result);
							}else if (method.equals("getDouDouCount")) {
								backResult = getResultOfgetDouDouCount(result);
							}else if (method.equals("checkCandidate")) {
								backResult = getResultOfCheckCandidate(result);
							}else if (method.equals("updateCandidate")) {
								backResult = getResultOfUpdateCandidate(result);
							}else if (method.equals("getCandidateInfosByRec")) {
								backResult = getResultOfGetCandidateInfosByRec(result);
							}else if (method.equals("findAppUserPass")) {
								backResult = getResultOfFindAppUserPass(result);
							}else if (method.equals("addCandidateInfo")) {
								backResult = getResultOfAddCandidate(result);
							}else if (method.equals("getRecommendDouByDouFrom")) {
								backResult = getResultOfRecommendDouByDouFrom(result);
							}
							

							
						} else {

							backResult.setStatusCode(1);
							backResult.setError(netError);
						}

					}

					return backResult;
				} catch (Exception e) {
					BackResult r = new BackResult();
					r.setStatusCode(1);
					r.setError(netError);

					log.error(e);

					return r;
				}
			}
		};
	}

	/**
	 * @description 解析结果中的url参数
	 * @param resp
	 * @return
	 */
	private String parseUrlParams(String resp) {
		// Sorts the intercept page and returns "" when the probe page loaded, the srun marker when
		// the page is an srun login page, SMP_DIRECT for an SMP redirect, SRUN_DIRECT for a script
		// redirect, the eportal URL taken from a script, or null when nothing matches.
		String s = null;
		String url = null;
		if (resp
				.contains("baidu.com")) {

			s = "";
			// 显示上网界面
		} else if (resp.contains(SRUN)) {
			// The intercept page is itself parsed as the srun login form. Only when that succeeds
			// is the portal type recorded and saved and the interception flag set; otherwise s
			// stays null.
			BackResult r = getSrunResultOftoLogin(resp);			
			if(r.getStatusCode() == 0){
				Constants.PORTAL_TYPE = "SRUN_PORTAL";
				Constants.oneKeyNetAction.setIntercept(true);
				savePortalType(Constants.PORTAL_TYPE);
				s = SRUN;
			}
		} else if (resp.contains(SMP)) {
			// Any page containing "smp" is tried as an SMP redirect, which needs at least two
			// query parameters in the script's target URL.
			BackResult r = getSMPResultOftoLoginUrl(resp);			
			if(r.getStatusCode() == 0){
				Constants.PORTAL_TYPE = "SMP_PORTAL";
				Constants.oneKeyNetAction.setIntercept(true);
				savePortalType(Constants.PORTAL_TYPE);
				s = SMP_DIRECT;
			}
		}	
		else {
			if (resp.contains("You will be redirected to the authentication page")) {
		        Document doc = Jsoup.parse(resp);
				Elements scripts = doc.getElementsByTag("script");
				if(scripts.size() > 0){
					String[] array = scripts.get(0).data().trim().split(";");
					for(String str:array){
						if(str.trim().contains("var url =")){
							srunRedirectUrl = str.trim().replace("var url = \"", "")
									.replace("\"", "");
							break;
						}
					}
					if(StringUtil.isNotEmpty(srunRedirectUrl)){
						return SRUN_DIRECT;
					}
				}	
			}      
			
			// The portal type is cleared and saved as empty before the eportal URL is looked for.
			Constants.PORTAL_TYPE = "";
			Document doc = Jsoup.parse(resp);
			Elements scripts = doc.getElementsByTag("script");
			if (scripts.size() > 0) {
				Element script = scripts.get(0);
				String det = script.data().replaceAll("\'\\s*\\+\\s*\'", "")
						.replaceAll("^.*self.location.href=\'", "")
						.replace("\'", "");

				if (det != null) {
					// Only a target containing "eportal" is accepted; otherwise url stays null and
					// the caller reports noUSError.
					if (det.indexOf("eportal") > -1) {
						isAuth = true;
						url = det;
						authUrl = det;
					}
				}
			}
			savePortalType(Constants.PORTAL_TYPE);
			s = url;
		}

		return s;
	}

	/**
	 * Saves what a later logout needs, even after a restart, and sets the static logoutType to
	 * match.
	 */
	private void savePortalInfo(int type) {
		SharedPreferences.Editor editor = Constants.sysInfoEditor;
		// Types 1 and 2 store the action with "?method=logout"; type 0 stores the bare action
		// path, which logout then uses as it is.
		String url = urlPrefix + "/" + action.split("\\?")[0]
				+ "?method=logout";
		if (type == 0) {
			url = urlPrefix + "/" + action.split("\\?")[0];
		}
		editor.putString("url", url);
		editor.putInt("type", type);
		logoutType = type;
		if (type == 0) {
			editor.putString("userIndex", paramsOfLogout.get("userIndex"));
		} else if (type == 1) {
			editor.putString("userIndex", userIndex);
		} else {
			if(!paramsOfLogout.isEmpty()){
				editor.putString("nasip", paramsOfLogout.get("nasip"));
				editor.putString("username", paramsOfLogout.get("username"));
				editor.putString("mac", paramsOfLogout.get("mac"));
				editor.putString("wlanuserip", paramsOfLogout.get("wlanuserip"));
			}
		}

		// commit writes the values right away, so logout can read them in the same run.
		editor.commit();
	}
	
	private void saveSrunLogoutUrl(String srunLogoutUrl) {
		SharedPreferences.Editor editor = Constants.sysInfoEditor;
		
		editor.putString("srunLogoutUrl", srunLogoutUrl);
		editor.commit();
	}
	
	private void saveSMPLogoutUrl(String SMPLogoutUrl) {
		SharedPreferences.Editor editor = Constants.sysInfoEditor;
		
		editor.putString("SMPLogoutUrl", SMPLogoutUrl);
		editor.commit();
	}
	/**
	 * Saves the portal type string, which may be empty.
	 */
	private void savePortalType(String portalType) {
		SharedPreferences.Editor editor = Constants.sysInfoEditor;
		editor.putString("portal_type", portalType);
		editor.commit();
	}

	/**
	 * 解析拦截成功页面
	 * 
	 * @param result
	 * @return
	 */
	public BackResult getResultOfacIntercept(String result) {
		// Status 5 with netSuccess when no portal intercepted the probe, status 0 with a marker or
		// URL when one did, and status 1 with noUSError when the page matched nothing.
		BackResult backResult = new BackResult();
		String parseResult = parseUrlParams(result);
		if (parseResult != null) {
			if ("".equals(parseResult)) {
				backResult.setResultInfo(netSuccess);
				backResult.setStatusCode(5);
			} else {
				backResult.setResultInfo(parseResult);
				backResult.setStatusCode(0);
			}
		} else {
			backResult.setError(noUSError);
			backResult.setStatusCode(1);
		}
		return backResult;
	}

	/**
	 * 解析进入登录页面
	 * 
	 * @param result
	 * @return
	 */
	public BackResult getResultOftoLogin(String result) {
		// Reads the eportal login page: it follows script redirects, detects a captcha, reports
		// known errors, and collects the form action, hidden fields and access mode.
		BackResult backResult = new BackResult();

		Document content = Jsoup.parse(result);

		BackResult lr = getLocationHref(result);

		// When getLocationHref works out the next page name, that page is fetched through toLogin,
		// which re-enters this parser. Its result is returned in place of this one.
		if (lr.getStatusCode() == 0 && StringUtil.isNotEmpty(lr.getResultInfo())) {
			lr = toLogin(urlPrefix + "/" + lr.getResultInfo());

			return lr;
		} else if(lr.getStatusCode() == 1){
			return lr;
		}
		
		Element imageValid = content.getElementById("validImage");
		if (imageValid != null) {
			// The next login call will first return the captcha URL.
			validCodeNeeded = true;
		}

		for (String error : errorList) {
			if (result.contains(error)) {
				backResult.setError(error);
				backResult.setStatusCode(1);
				return backResult;
			}
		}

		Element loginForm = content.getElementById("loginForm");
		if (loginForm != null) {
			action = content.getElementById("loginForm").attr("action");
			
			// Only the last path segment is kept, such as "userV2.do?method=login", because login
			// joins it to urlPrefix.
			if (action.indexOf("/") > -1) {
				// 只保留最后一段路径
				action = action.substring(action.lastIndexOf("/") + 1);
			}

			if (action != null) {
				Elements elements = content.getElementsByTag("input");

				Iterator<Element> eles = elements.iterator();
				while (eles.hasNext()) {
					Element ele = eles.next();
					String type = ele.attr("type");
					if ("hidden".equalsIgnoreCase(type)) {
						String name = ele.attr("name");
						String value = ele.attr("value");
						if (!excludeParams.contains(name)) {
							params.put(name, value);
						}
					}
				}
			}
			// No hidden "url" input switches login to the GET form. Nothing here sets formType
			// back to true.
			if(params.get("url") == null){
				formType = false;
			}

			// out is the internet-access button: it is looked up by the wireless id, then by the
			// wired id, then as a loginButton whose markup mentions "internet".
			Element out = content.getElementById("loginButton_out");//无线
			if (out == null) {                                   
				out = content.getElementById("loginLink_out");   //非无线
			}
			if (out == null) {
				Elements es = content.getElementsByAttributeValue("name",
						"loginButton");//ace
				Iterator<Element> eles = es.iterator();
				while (eles.hasNext()) {
					Element e = eles.next();
					if (StringUtil.isNotEmpty(e.toString())) {
						if (e.toString().contains("internet")) {
							out = e;
							break;
						}
					}
				}
			}

			Element pureout = content.getElementById("loginButton_pureout");
			if (pureout == null) {
				Element btn = content.getElementById("button1");
				if (btn != null) {
					if (btn.toString().contains("loginButton_pureout")) {
						pureout = btn;
					}
				}
			}
			// The ace check is a substring test on the login page URL.
			if (url.contains("ace") && pureout == null) {
				Elements es = content.getElementsByAttributeValue("name",
						"loginButton");
				Iterator<Element> eles = es.iterator();
				while (eles.hasNext()) {
					Element e = eles.next();
					if (StringUtil.isNotEmpty(e.toString())) {
						if (e.toString().contains("doauthen_pure_internet")) {
							pureout = e;
							break;
						}
					}
				}
			}
			// V2 actions keep their path and get loginType=internet; ace pages with a
			// pure-internet button use a fixed action; other pages with an internet button use the
			// s26 action and post net_access_type as well.
			if (action.contains("userV2.do")||action.contains("webGateModeV2.do")) {
				if (out != null) {
					action += "&loginType=internet";
				}
			} else if (url.contains("ace")) {
				if (pureout != null) {
					action = "webgateuser.do?method=login_ajax_pure_internet";
				}
			}else{
				if (out != null) {
					action = "webgateuser.do?method=login_ajax_s26_in_out&net_access_type=internet";
					params.put("net_access_type", "internet");
				}
			}

			// 页面需要初始化隐藏参数时，从地址参数中补齐
			if (result.contains("initHiddenInputParameter();")) {
				String[] search = url.substring(url.indexOf("?"))
						.replace("?", "").split("&");
				if (search != null && search.length > 0) {
					for (String s : search) {
						params.put(
								s.split("=")[0],
								s.split("=").length > 1 ? s.split("=")[1] : "");
					}
				}
			}
		}

		// Reached whenever no error matched, even if the page had no loginForm.
		backResult.setStatusCode(0);

		return backResult;
	}

	/**
	 * Works out which login page an index.jsp script redirect would open, from the device data on
	 * the page and the current URL's query. It returns status 1 when that query or the device data
	 * are not enough.
	 */
	public BackResult getLocationHref(String srcHTML) {
		BackResult backResult = new BackResult();
		Map<String, String> webgateBeanMap = new HashMap<String, String>();
		Map<String, String> searchMap = new HashMap<String, String>();
		// Every pair in the current URL's query goes into searchMap, with a key and no '=' mapped
		// to "".
		String[] search = url.substring(url.indexOf("?"))
				.replace("?", "").split("&");
		if (search != null && search.length > 0) {
			for (String s : search) {
				
					searchMap.put(
							s.split("=")[0],
							s.split("=").length > 1 ? s.split("=")[1] : "");
					
				}
		}
		
		if(!searchMap.isEmpty()){
			// The query must carry the device address as s or nasip.
			if(StringUtil.isEmptyString(searchMap.get("s"))&&StringUtil.isEmptyString(searchMap.get("nasip"))){
				backResult.setError("重定向地址中不存在设备IP参数");
				backResult.setStatusCode(1);
				return backResult;
			}
		}
		
		/* 从页面脚本中解析设备信息 */
		if (srcHTML.contains("window.location.href")
				&& srcHTML.contains("var WebgateBean = {")
				&& srcHTML.contains("<title>index.jsp</title>")) {
			// The text between "var WebgateBean = {" and the next '}' is split on ',' and ':'
			// after the quotes are removed. For example, "DEVICE_TYPE":"1","natMode":"0" gives
			// {DEVICE_TYPE=1, natMode=0}; a value holding ':' or ',' is cut.
			String webgateBean = srcHTML.substring(srcHTML
					.indexOf("var WebgateBean = {")
					+ "var WebgateBean = {".length());
			webgateBean = webgateBean.substring(0, webgateBean.indexOf("}"));

			if (StringUtil.isNotEmpty(webgateBean)) {
				webgateBean = webgateBean.replace("\"", "");
				String[] beanParts = webgateBean.split(",");
				for (String wb : beanParts) {
					webgateBeanMap.put(wb.split(":")[0], wb.split(":").length>1?wb.split(":")[1]:"");
				}
			}

		}else if(srcHTML.contains("window.location.href") 
				&&srcHTML.contains("function checkTerminalType(userAgent)") 
				&&srcHTML.contains("var deviceList = [{")){
			
			String nasip ;
			// nasip takes precedence over s for matching a device.
			if(StringUtil.isEmptyString(searchMap.get("nasip"))){
				nasip = searchMap.get("s");
			}else{
				nasip = searchMap.get("nasip");
			}
			
			// The JSON array runs from "var deviceList = " to the first "}]". Every entry whose
			// DES, MD5 or plain gateway IP equals the address is merged into the map.
			String webgateBean = srcHTML.substring(srcHTML.indexOf("var deviceList = ")+"var deviceList = ".length());
			
			webgateBean = webgateBean.substring(0,webgateBean.indexOf("}]")+2);
			
			if (StringUtil.isNotEmpty(webgateBean)) {
				JSONArray jr = (JSONArray) JSONValue.parse(webgateBean);
				for(Object o:jr){
					JSONObject jo = (JSONObject)o;
					if(StringUtil.isNotEmpty(nasip) && (nasip.equals(jo.get("webGateIpDES").toString()) || nasip.equals(jo.get("webGateIpMD5").toString()) || nasip.equals(jo.get("webGateIp").toString()))){
						webgateBeanMap.putAll(jo);
					}
				}
			}
		}else{
			return backResult;
		}
		
		// No device data, or no device matching the address, means the device is not registered.
		if (webgateBeanMap.isEmpty()) {
			
			backResult.setError("设备未注册");
			backResult.setStatusCode(1);
			
		} else {
			boolean isAce = false;
			// wireless-v1 is treated as wireless, both in the checks and in the query passed on.
			if(StringUtil.isNotEmpty(searchMap.get("t"))&&searchMap.get("t").equalsIgnoreCase("wireless-v1")){
				searchMap.put("t", "wireless");
			}
			
			if(StringUtil.isNotEmpty(searchMap.get("t"))&&searchMap.get("t").equalsIgnoreCase("ace")){
				isAce = true;
			}

			// Second-stage web access devices accept only the wireless type values. Ace requests
			// must carry an ip. Wireless requests must carry apmac and ssid.
			if (StringUtil.isNotEmpty(webgateBeanMap.get("DEVICE_TYPE")) && webgateBeanMap.get("DEVICE_TYPE")
					.equals(webgateBeanMap.get("SECOND_WEB_ACCESS_AUTH_DEVICE"))) {
				
				if(StringUtil.isNotEmpty(searchMap.get("t")) && (!searchMap.get("t").equalsIgnoreCase("wireless")&&!searchMap.get("t").equalsIgnoreCase("wireless-v2")&&!searchMap.get("t").equalsIgnoreCase("wireless-v2-plain"))){
					backResult.setError("参数错误");
					backResult.setStatusCode(1);
					return backResult;
				}
			
			}else if(isAce){
				
				if(StringUtil.isEmptyString(searchMap.get("t"))||StringUtil.isEmptyString(searchMap.get("ip"))||!searchMap.get("t").equalsIgnoreCase("ace"))
				{
					backResult.setError("参数错误");
					backResult.setStatusCode(1);
					return backResult;
				}
			}else if(StringUtil.isNotEmpty(searchMap.get("t"))){
				if(searchMap.get("t").equalsIgnoreCase("wireless")){
					if(StringUtil.isEmptyString(searchMap.get("apmac"))||StringUtil.isEmptyString(searchMap.get("ssid"))){
						backResult.setError("参数错误");
						backResult.setStatusCode(1);
						return backResult;
					}
				}
			}		
			
			// With NAT enabled on the device, the query must carry the user's address as ip,
			// userip, srcip or wlanuserip.
			if (StringUtil.isNotEmpty(webgateBeanMap.get("natMode")) && webgateBeanMap.get("natMode").toString().equals("1") && (
					StringUtil.isEmptyString(searchMap.get("ip")) 
					&&StringUtil.isEmptyString(searchMap.get("userip"))
					&&StringUtil.isEmptyString(searchMap.get("srcip"))
					&&StringUtil.isEmptyString(searchMap.get("wlanuserip"))))
			{
				backResult.setError("设备已开启NAT，但重定向地址中却没有传递用户的IP地址，请检查当前设备是否在正确的NAT环境下或确认eportal是否支持该设备的NAT代理模式");
				backResult.setStatusCode(1);
				return backResult;
				
			}
			
			boolean isWebGateMode = true;

			// The query string is passed on to the next page. For example,
			// "h/eportal/index.jsp?t=wireless-v1&s=x" gives "?t=wireless&s=x" and
			// "login_wireless_phone.html?t=wireless&s=x".
			String searchstr = url.replace("wireless-v1", "wireless").substring(url.indexOf("?"));

			// Second-stage devices get the phone or pad login page. Otherwise the wireless phone
			// page is used, replaced on a PAD by the pure-internet page for ace or the wireless
			// pad page.
			if (StringUtil.isNotEmpty(webgateBeanMap.get("DEVICE_TYPE")) && webgateBeanMap.get("DEVICE_TYPE")
					.equals(webgateBeanMap.get("SECOND_WEB_ACCESS_AUTH_DEVICE"))) {
				
				if ("PAD".equals(Constants.terminalType)) {
					backResult.setResultInfo(new StringBuilder().append("padLogin.html").append(searchstr).toString());
				} else {

					backResult.setResultInfo(new StringBuilder().append("phoneLogin.html").append(searchstr).toString());
				}
			}else if(isWebGateMode){
				backResult.setResultInfo(new StringBuilder().append("login_wireless_phone.html").append(searchstr).toString());
				if ("PAD".equals(Constants.terminalType)) {
					// pad界面，访问wifi环境
					if(isAce){
						backResult.setResultInfo(new StringBuilder().append("login_pure_internet.html").append(searchstr).toString());
					}else{
						backResult.setResultInfo(new StringBuilder().append("login_wireless_pad.html").append(searchstr).toString());
					}
				}
				
			}else{
				
				if(StringUtil.isNotEmpty(webgateBeanMap.get("DEVICE_TYPE")) && webgateBeanMap.get("DEVICE_TYPE")
						.equals(webgateBeanMap.get("SAFE_ZONE_DEVICE"))) {
					backResult.setResultInfo(new StringBuilder().append("safeTwologinpage.html").append(searchstr).toString());
				}
				
				boolean isPortalClient = false;
				
				if(!isPortalClient){
					if(isAce){
						backResult.setError("使用ACE设备，请启用网关认证模式!");
						backResult.setStatusCode(1);
						return backResult;
					}
					backResult
					.setResultInfo(new StringBuilder().append("login_wireless_phone.html").append(searchstr).toString());
					if ("PAD".equals(Constants.terminalType)) {
						backResult.setResultInfo(
								new StringBuilder().append("login_wireless_pad.html").append(searchstr).toString());
					}
				}
			}
			
			backResult.setStatusCode(0);
		}

		return backResult;
	}

	/**
	 * 解析登录
	 * 
	 * @param result
	 * @return
	 */
	public BackResult getResultOfLogin(String result) {
		// The debug lines log milliseconds elapsed since Constants.longingTime.
		log.debug("in getResultOfLogin = "+(new Date().getTime() - Constants.longingTime));
		BackResult backResult = new BackResult();

		String url = "";
		Document content = Jsoup.parse(result);
		log.debug("done Jsoup.parse(result) = " + (new Date().getTime() - Constants.longingTime));
		
		
		Element imageValid = content.getElementById("validImage");
		if (imageValid != null) {
			validCodeNeeded = true;
		}

		Element body = content.body();
		// A page with an empty body that only runs a script: the text of its alert("...") becomes
		// the error, and an empty alert text gives netError.
		if (body != null && StringUtil.isEmptyString(body.text())) {
			Elements scripts = content.getElementsByTag("script");
			Iterator<Element> scriptes = scripts.iterator();
			while (scriptes.hasNext()) {
				Element s = scriptes.next();
				String scripthtml = s.toString();

				if (scripthtml.contains("'!=''&&'")
						&& scripthtml.contains("'!='null'")
						&& scripthtml.contains("alert(\"")) {
					String error = scripthtml.substring(scripthtml
							.indexOf("alert(\"") + 7);
					error = error.substring(0, error.indexOf("\""));
					if (StringUtil.isEmptyString(error)) {
						error = netError;
					}
					backResult.setError(error);
					backResult.setStatusCode(1);
					log.debug("in content.body() => body!=null && StringUtil.isEmptyString(body.text()) "+(new Date().getTime() - Constants.longingTime));
					return backResult;
				}
			}
		}

		Element head = content.head();
	
		// Head scripts with no function definitions are inline alerts. For example, alert('Bad
		// password') gives "Bad password"; the text is cut at the first ')'.
		Elements scripts = head.getElementsByTag("script");
		for (Element s : scripts) {
			if (!s.html().contains("function")) {
				if (s.html().contains("alert")) {
					String error = s.html().substring(
							s.html().indexOf("alert(") + "alert(".length());
					error = error.substring(0, error.indexOf(")"));
					error = error.replace("\"", "").replace("'", "");
					if (StringUtil.isEmptyString(error)) {
						error = netError;
					}
					backResult.setError(error);
					backResult.setStatusCode(1);
					log.debug("in content.body() => !s.html().contains(\"function\") && s.html().contains(\"alert\") "+(new Date().getTime() - Constants.longingTime));
					return backResult;
				}
			}
		}
		log.debug("done Element s:head.getElementsByTag(\"script\") end "+(new Date().getTime() - Constants.longingTime));

		Element errorMessageDiv = body.getElementById("errorMessageDiv");
		if (errorMessageDiv != null) {
			String subStringRe = "";
			if (result.contains("function")
					&& result.contains("showAuthErrorMessage")) {
				// From the showAuthErrorMessage function body, up to its first '}', the showError
				// argument is taken. For example, showError('msg') gives msg.
				if (result.indexOf("showAuthErrorMessage()") > -1) {
					int begin = result.indexOf("function showAuthErrorMessage()");
					int end = result.substring(begin).indexOf("}");
					subStringRe = result.substring(begin, begin + end);
					if (subStringRe.indexOf("showError") > -1) {
						begin = subStringRe.indexOf("showError('")
								+ "showError('".length();
						end = subStringRe.substring(begin).indexOf(")");
						if (StringUtil.isNotEmpty(subStringRe.substring(begin,
								begin + end))) {
							subStringRe = subStringRe.substring(begin,
									begin + end).replace("(", "")
									.replace(")", "").replace("'", "");
							if (StringUtil.isNotEmpty(subStringRe)) {
								backResult.setError(subStringRe);
								backResult.setStatusCode(1);
								return backResult;
							}
						}
					}
				}
			}

		}

		for (String error : errorList) {
			if (result.contains(error)) {
				backResult.setError(error);
				backResult.setStatusCode(1);
				return backResult;
			}
		}
		log.debug("done 错误信息提取   防漏 "+(new Date().getTime() - Constants.longingTime));
		Element portalUrl = content.getElementById("portal_site");
		// The portal_site page opens its next page with window.open in the body's first child
		// script; the target is the text between the first and last double quotes.
		if (portalUrl != null) {
			Element script = body.child(0);
			if (script != null) {
				String tagName = script.tagName();
				if ("script".equalsIgnoreCase(tagName)) {
					String data = script.data();
					if (data.contains("window.open")) {
						String det = data.substring(data.indexOf("\"") + 1, data.lastIndexOf("\""));
						// For V2 actions the first two characters of the target are removed before
						// it is joined to urlPrefix.
						if (det.contains("userV2.do")||det.contains("webGateModeV2.do")) {
							det = det.substring(2);
						}
						url = urlPrefix + "/" +  det.trim();
						// The URL is kept up to its last '=' and a fresh random number is
						// appended, so rnd must be the last parameter:
						// "P/s.jsp?userIndex=a&rnd=0.5" becomes "P/s.jsp?userIndex=a&rnd="
						// followed by a new value.
						if (url.indexOf("rnd") > -1) {
							url = url.substring(0, url.lastIndexOf("=") + 1)
									+ Math.random();
						}
					}
				}
			}
		}
		// These page texts mark a logged-in page; everything else counts as a redirect or an
		// unknown page.
		if (result.contains("登录成功")
				|| result.contains("Web认证下线页面 请不要关闭该页面")
				|| (result.contains("您确认要下线吗") && result.contains("华中科技大学网络中心"))) {
			if (action != null && !action.contains("userV2.do")
					&& !action.contains("webGateModeV2.do")) {
				// Non-V2 pages give userIndex from the first quoted value after "var userIndex",
				// saved as logout type 1.
				int index = result.indexOf("var userIndex");
				if (index > -1) {
					int start = result.indexOf("\"", index);
					int end = result.indexOf("\"", start + 1);
					userIndex = result.substring(start + 1, end);
					savePortalInfo(1);
				}
			} else {
				int begin;
				int end;
				String logoutHref;
				// V2 pages switch action to userV2.do and rebuild paramsOfLogout from the logout
				// link. For example, d.toLogOut.href='...?userIndex=abc'; gives userIndex=abc,
				// saved as logout type 0.
				action = "userV2.do";
				paramsOfLogout = new HashMap<String, String>();
				if (result.indexOf("d.toLogOut.href") > -1) {
					begin = result.indexOf("d.toLogOut.href");
					end = result.substring(begin).indexOf(";");
					logoutHref = result.substring(begin, begin + end).replace(
							"'", "");
					if (logoutHref.indexOf("userIndex") > -1) {
						begin = logoutHref.indexOf("userIndex");
						String[] parm = logoutHref.substring(begin).split("\\=");
						paramsOfLogout.put(parm[0], parm[1]);
					}
				} else if (result.indexOf("toLogOut") > -1
						&& result.indexOf("location.replace") > -1) {
					begin = result.indexOf("userIndex=");
					end = result.substring(begin).indexOf("\"");
					logoutHref = result.substring(begin, begin + end).replace(
							"'", "");
					paramsOfLogout.put("userIndex", logoutHref.substring("userIndex=".length()));
				}

				savePortalInfo(0);
			}
			String leavingTime = "", accountFee = "";

			StringBuilder sucInfo = new StringBuilder();

			// The remaining time is read only when the page mentions it. An empty leavingtime
			// element gives status 4 with a refresh URL for user.do or webgateuser.do, so the
			// caller reloads it to get the values.
			if (result.contains("可用时长")) {
				Element leavingTimeElement = content
						.getElementById("leavingtime");
				if (leavingTimeElement != null) {
					leavingTime = leavingTimeElement.text();
					if (StringUtil.isEmpty(leavingTime)) {
						String actionPrefix = action.split("\\?")[0];
						String refreshUrl = urlPrefix + "/" + actionPrefix;
						if ("user.do".equals(actionPrefix)) {
							refreshUrl += "?method=fresh&userIndex=" + userIndex;
						} else if ("webgateuser.do".equals(actionPrefix)) {
							refreshUrl += "?method=refresh&userIndex=" + userIndex;
						}

						backResult.setResultInfo(refreshUrl);
						backResult.setStatusCode(4);
						return backResult;
					}
				} else {
					Element maxLeavingElement = content
							.getElementById("maxLeavingValue");
					if (maxLeavingElement != null) {

						leavingTime = maxLeavingElement.text();

					} else {
						leavingTime = getParamsOfLeavingTimeForPortal2(result);
					}
				}
			}

			// resultInfo is always "time,balance", with "未获取" (not obtained) filling any value
			// that was not found; callers split it on the comma.
			if (StringUtil.isEmpty(leavingTime)) {
				leavingTime = "未获取";
			}
			sucInfo.append(leavingTime);
			sucInfo.append(",");
			if (result.contains("账户余额")) {
				Element accountFeeElement = content
						.getElementById("accountFeeDisplay");
				if (accountFeeElement != null) {
					accountFee = accountFeeElement.text();
				} else {
					Element accountInfoElement = content
							.getElementById("accountInfo");
					if (accountInfoElement != null) {
						accountFee = accountInfoElement.text();
					}
					// When the page sets the value through script, the script value replaces any
					// accountInfo text.
					if (result.indexOf("d.accountInfoTr.visable") > -1) {
						accountFee = getParamsOfAccountFeeForPortal2(result);
					}
				}

			}
			if (StringUtil.isEmpty(accountFee)) {
				accountFee = "未获取";
			}

			sucInfo.append(accountFee);
			backResult.setStatusCode(0);
			backResult.setResultInfo(sucInfo.toString());
		} else {

			Elements e = content.getElementsByTag("script");
			if (e.size() > 0) {
				if (action != null && !action.contains("userV2.do")
						&& !action.contains("webGateModeV2.do")) {

					// Non-V2 failure pages redirect in their second script: the first statement,
					// var url = "x", gives urlPrefix + "/x".
					if (e.size() > 1) {
						Element script = e.get(1);

						String data = script.data();
						if (data.contains("window.location")) {
							String[] array = data.split(";");
							if (array.length > 0) {
								String det = array[0].replace("var url =", "")
										.replace("\"", "");
								url = urlPrefix + "/" + det.trim();
							}
						}
					}
				} else {
					// V2 pages redirect from a body script with window.location.replace("./x");
					// removing the prefix up to the dot gives urlPrefix + "/x". The kept logout
					// keys are copied from that URL's query and saved as logout type 2.
					for (int i = 0; i < e.size(); i++) {
						Element el = e.get(i);
						Element parent = el.parent();
						if (parent != null) {
							String tagName = parent.tagName();
							if ("body".equalsIgnoreCase(tagName)) {
								String data = e.get(i).data();
								String[] dataArray = data.split(";");
								for (String script : dataArray) {
									if (script
											.contains("window.location.replace")) {
										String det = script.replace(
												"window.location.replace(\".",
												"").replace("\")", "");
										url = urlPrefix + det.trim();
										if (url.indexOf("rnd") > -1) {
											url = url.substring(0,
													url.lastIndexOf("=") + 1)
													+ Math.random();
										}

										// The replace target must carry a query; the keys in
										// excludeParamsOfLogout are kept in paramsOfLogout, which
										// this branch does not clear first.
										String[] params = url.split("\\?")[1]
												.split("\\&");

										for (int j = 0; j < params.length; j++) {
											String[] parm = params[j]
													.split("\\=");
											String key = parm[0];
											String value = "";
											if (parm.length > 1) {
												value = parm[1];
											}
											if (excludeParamsOfLogout
													.contains(key)) {
												paramsOfLogout.put(key, value);
											}
										}

										savePortalInfo(2);
										break;
									}
								}
							} else if ("head".equalsIgnoreCase(tagName)) {
								String data = e.get(i).data();
								String[] dataArray = data.split(";");
								for (String script : dataArray) {
									if (script
											.contains("self.location.href='")) {
										// A head script setting self.location.href ends the parse
										// at once with status 6.
										backResult.setStatusCode(6);
										return backResult;
									}
								}
							}
						}

					}
				}
			}

			// The calling thread waits two seconds before the redirect URL is returned with status
			// 3.
			if (url.length() > 0) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException ie) {

					log.error(ie);
					ie.printStackTrace();
				}
				backResult.setStatusCode(3);
				backResult.setResultInfo(url);
			} else {
				backResult.setStatusCode(6);
			}
			
			log.debug("done getResultOfLogin = "+(new Date().getTime() - Constants.longingTime));
		}
		
		return backResult;
	}

	/**
	 * Reads the balance that the page sets in script. When the d.accountInfoTr.visable statement
	 * has exactly "true" after '=', quotes removed, the value of d.accountInfo.innerText is
	 * returned: "d.accountInfo.innerText='12.5';" gives "12.5". Otherwise "" is returned.
	 */
	private String getParamsOfAccountFeeForPortal2(String result) {
		String account = "";
		if (result.indexOf("d.accountInfoTr.visable") > -1) {
			int begin = result.indexOf("d.accountInfoTr.visable");
			int end = result.substring(begin).indexOf(";");
			String visibleStatement = result.substring(begin, begin + end);
			if (visibleStatement != null) {
				String[] parm = result.substring(begin, begin + end).replace(
						"'", "").split("\\=");
				if (parm[1].equals("true")
						&& result.indexOf("d.accountInfo.innerText") > -1) {
					begin = result.indexOf("d.accountInfo.innerText");
					end = result.substring(begin).indexOf(";");
					String textStatement = result.substring(begin, begin + end);
					if (textStatement != null) {
						account = result.substring(begin, begin + end)
								.replace("'", "").split("\\=")[1];
					}
				}
			}
		}
		return account;
	}

	/**
	 * Reads the remaining time that the page sets in script, in the same way as the balance:
	 * d.maxLeavingTr.visable must equal "true", and then the value assigned to
	 * d.maxLeaving.innerText is returned; otherwise "" is returned.
	 */
	private String getParamsOfLeavingTimeForPortal2(String result) {
		String leavingTime = "";
		if (result.indexOf("d.maxLeavingTr.visable") > -1) {
			int begin = result.indexOf("d.maxLeavingTr.visable");
			int end = result.substring(begin).indexOf(";");
			String visibleStatement = result.substring(begin, begin + end);
			if (visibleStatement != null) {
				String[] parm = result.substring(begin, begin + end).replace(
						"'", "").split("\\=");
				if (parm[1].equals("true")
						&& result.indexOf("d.maxLeaving.innerText") > -1) {
					begin = result.indexOf("d.maxLeaving.innerText");
					end = result.substring(begin).indexOf(";");
					String textStatement = result.substring(begin, begin + end);
					if (textStatement != null) {
						leavingTime = result.substring(begin, begin + end)
								.replace("'", "").split("\\=")[1];
					}
				}
			}
		}
		return leavingTime;
	}

	/**
	 * 解析进入登录成功页面
	 * 
	 * @param result
	 * @return
	 */
	public BackResult getResultOftoLoginResult(String result) {
		BackResult backResult = new BackResult();

		Document content = Jsoup.parse(result);
		if (result.contains("登录成功")) {
			if (action != null && !action.contains("userV2.do")&&!action.contains("webGateModeV2.do")) {
				int index = result.indexOf("var userIndex");
				if (index > -1) {
					int start = result.indexOf("\"", index);
					int end = result.indexOf("\"", start + 1);
					userIndex = result.substring(start + 1, end);
					savePortalInfo(1);
				}
			}
			String leavingTime = "", accountFee = "";

			StringBuilder sucInfo = new StringBuilder();

			if (result.contains("可用时长")) {
				Element leavingTimeElement = content
						.getElementById("leavingtime");

				if (leavingTimeElement != null) {
					leavingTime = leavingTimeElement.text();
					if (StringUtil.isEmpty(leavingTime)) {
						String actionPrefix = action.split("\\?")[0];
						String url = urlPrefix + "/" + actionPrefix;
						if ("user.do".equals(actionPrefix)) {
							url += "?method=fresh&userIndex=" + userIndex;
						} else if ("webgateuser.do".equals(actionPrefix)) {
							url += "?method=refresh&userIndex=" + userIndex;
						}

						backResult.setResultInfo(url);
						backResult.setStatusCode(4);
						return backResult;
					}
				} else {
					Element maxLeavingElement = content
							.getElementById("maxLeavingValue");
					if (maxLeavingElement != null) {
						String style = maxLeavingElement.attr("style");
						if (style != null) {
							// maxLeavingValue is used only when its inline style does not hide it,
							// whether written with or without a space.
							if (!style.contains("display: none")
									&& !style.contains("display:none")) {
								leavingTime = maxLeavingElement.text();
							}
						}
					}
				}
			}

			if (StringUtil.isEmpty(leavingTime)) {
				leavingTime = "未获取";
			}
			sucInfo.append(leavingTime);
			sucInfo.append(",");
			if (result.contains("账户余额")) {
				Element accountFeeElement = content
						.getElementById("accountFeeDisplay");
				if (accountFeeElement != null) {
					accountFee = accountFeeElement.text();
				} else {
					Element accountInfoElement = content
							.getElementById("accountInfo");
					if (accountInfoElement != null) {
						accountFee = accountInfoElement.text();
					}
				}

			}
			if (StringUtil.isEmpty(accountFee)) {
				accountFee = "未获取";
			}

			sucInfo.append(accountFee);
			backResult.setStatusCode(0);
			backResult.setResultInfo(sucInfo.toString());
		} else {

			// This device-missing text gives the generic network error; any other page without the
			// success text gives status 6.
			if(result.contains("Web认证接入设备不存在,请联系管理员!")){
				backResult.setStatusCode(1);
				backResult.setError(netError);
			}else
			backResult.setStatusCode(6);
		}

		return backResult;
	}
	
	/**
	 * Takes the text between the LeavingTime tags as the time. The balance is never read here and
	 * is always "未获取".
	 */
	public BackResult getResultOftoLoginResultInfo(String result) {
		BackResult backResult = new BackResult();

		StringBuilder sucInfo = new StringBuilder();

		String leavingTime = "", accountFee = "";
		int leavingTimeStart = result.indexOf("<LeavingTime>");
		int leavingTimeEnd = result.indexOf("</LeavingTime>");
		if (leavingTimeStart > -1 && leavingTimeEnd > -1) {
			leavingTime = result.substring(leavingTimeStart
					+ "<LeavingTime>".length(), leavingTimeEnd);
		}
		if (StringUtil.isEmpty(leavingTime)) {
			leavingTime = "未获取";
		}

		if (StringUtil.isEmpty(accountFee)) {
			accountFee = "未获取";
		}
		sucInfo.append(leavingTime);
		sucInfo.append(",");
		sucInfo.append(accountFee);

		backResult.setStatusCode(0);
		backResult.setResultInfo(sucInfo.toString());

		return backResult;
	}

	/**
	 * 解析注销
	 * 
	 * @param result
	 * @return
	 */
	public BackResult getResultOfLogout(String result) {
		BackResult backResult = new BackResult();
		Document html = Jsoup.parse(result);
		// A page that calls logOut on load, outside logout type 0, retries the logout with the
		// user.do logout action.
		if (result.contains("onload=\"logOut();\"") && logoutType != 0) {
			action = "user.do?method=logout";
			Constants.logoutTime++;
			backResult = logout();
		} else {
			Elements scripts = html.getElementsByTag("script");
			if (scripts != null && scripts.size() > 0) {
				for (Element script : scripts) {
					if (script.data().contains("function")
							&& result.contains("logOut();")
							&& result.contains("window.onload")) {
						// In the logOut function the quoted userIndexValue is appended to the path
						// after /eportal/. For example, userIndexValue="abc" with
						// "/eportal/user.do?method=logout&userIndex=" gives
						// "user.do?method=logout&userIndex=abc". logout then keeps only "user.do".
						String[] functions = script.data().split("function");
						for (String function : functions) {
							function = function.trim();
							if (function.trim().indexOf("logOut()") == 0) {
								String userIndexValue = function
										.substring(function
												.indexOf("userIndexValue=\"")
												+ "userIndexValue=\"".length());
								userIndexValue = userIndexValue.substring(0,
										userIndexValue.indexOf("\""));
								action = function.substring(function
										.indexOf("/eportal/")
										+ "/eportal/".length());
								action = action.substring(0,
										action.indexOf("\"")) + userIndexValue;
								Constants.logoutTime++;
								backResult = logout();

								return backResult;
							}
						}
					}
				}
			}

			for (String error : logoutErrorList) {
				if (result.contains(error)) {
					backResult.setError(error);
					backResult.setStatusCode(1);
					return backResult;
				}
			}

			backResult.setStatusCode(0);
		}

		return backResult;
	}
	
	/**
	 * Reads an srun login page: form action, scheme and host, and the hidden fields. The previous
	 * srun state is cleared first, so a failed parse leaves none behind.
	 */
	public BackResult getSrunResultOftoLogin(String result) {
		BackResult backResult = new BackResult();

		Document content = Jsoup.parse(result);
		
		srunAction = null;
		srunUrlPrefix = null;
		srunParams.clear();
		
		Element loginForm = content.getElementById("login_form");
		if (loginForm != null) {
			srunAction = content.getElementById("login_form").attr("action");
			
			if (srunAction != null) {
				srunUrlPrefix = srunAction.substring(0, srunAction.indexOf("/", 8));
				
					Elements elements = content.getElementsByTag("input");

					Iterator<Element> eles = elements.iterator();
					while (eles.hasNext()) {
						Element ele = eles.next();
						String type = ele.attr("type");
						if ("hidden".equalsIgnoreCase(type)) {
							String name = ele.attr("name");
							String value = ele.attr("value");
							if (!srunExcludeParams.contains(name)) {
								srunParams.put(name, value);
								
							}
						}
					}
				}
			}
		// Success needs an action and at least one hidden field. The portal type is recorded only
		// once, when the page was reached through a redirect.
		if(srunAction != null && srunParams.size()>0){
			backResult.setStatusCode(0);
			if(srunRedirect){
				Constants.PORTAL_TYPE = "SRUN_PORTAL";
				Constants.oneKeyNetAction.setIntercept(true);
				srunRedirect = false;
				savePortalType(Constants.PORTAL_TYPE);
			}
		}else{
			backResult.setStatusCode(1);
		}
		

		return backResult;
	}
	
	/**
	 * Reads an srun login reply: a success gives "usedTime,usedFlow" and saves the logout link,
	 * and a script reply gives status 3 with the redirect URL.
	 */
	public BackResult getSrunResultOfLogin(String result) {
		BackResult backResult = new BackResult();

		Document content = Jsoup.parse(result);
		if (result.contains("登录成功")) {
						
			String useTime = "";
			String useFlow = "";
			// The summary runs from the success text to the next full stop "。". It is split on the
			// full-width comma, and each part is split on the full-width colon to get the used
			// time and the used data.
			int startIndex = result.indexOf("登录成功");
			int endIndex = result.indexOf("。",startIndex);
			if(endIndex > -1){
				String sucInfo = result.substring(startIndex, endIndex);
				String array[] = sucInfo.split("，");
				for(String str:array){
					if(str.contains("已用时长")){
						String[] tmpArray = str.split("：");
						if(tmpArray.length > 1){
							useTime = tmpArray[1].trim();							
						}
					}
					if(str.contains("已用流量")){
						String[] tmpArray = str.split("：");  
						if(tmpArray.length > 1){
							useFlow = tmpArray[1].trim();							
						}
					}
				}
			}
			if (StringUtil.isEmpty(useTime)) {
				useTime = "未获取";
			}
			if (StringUtil.isEmpty(useFlow)) {
				useFlow = "未获取";
			}

			StringBuilder sucInfo = new StringBuilder();
			sucInfo.append(useTime);
			sucInfo.append(",");
			sucInfo.append(useFlow);

			if (result.contains("注销")) {
				Elements as = content.getElementsByTag("a");
				if (as != null) {
					Iterator<Element> ae = as.iterator();
					while (ae.hasNext()) {
						Element el = ae.next();
						// The link whose text is the logout word gives the logout URL, joined to
						// srunUrlPrefix and saved for use after a restart.
						if(el.text().trim().equals("注销")){
							srunLogoutUrl = srunUrlPrefix + el.attr("href").trim();
							
							saveSrunLogoutUrl(srunLogoutUrl);
							break;
						}
					}

				}
			}

			backResult.setStatusCode(0);
			backResult.setResultInfo(sucInfo.toString());
		} else{			
			Elements scripts = content.getElementsByTag("script");
			if (scripts.size() > 0) {
				String data = scripts.get(0).data();
				// A first script such as location="?x=1"; gives srunAction + "?x=1" with status 3,
				// and srunLogin then fetches it.
				if(data.startsWith("location")){
					String det = data.replaceAll("^.*location=\"", "").replace("\"", "").replace(";", "");
					det = srunAction + det;
					backResult.setStatusCode(3);
					backResult.setResultInfo(det);
				}
				
			}
			// A reply without "html" is taken as a plain-text error, and its whole body becomes
			// the error text, even after a redirect was found.
			if(!result.contains("html")){
				backResult.setError(result);
				backResult.setStatusCode(1);
			}
		}

		return backResult;
	}
	
	
	/**
	 * Reads the SMP login page: the loginForm action and every hidden input are kept, without
	 * exclusions, for smpLogin.
	 */
	public BackResult getSMPResultOftoLogin(String result) {
		BackResult backResult = new BackResult();

		Document content = Jsoup.parse(result);
		
		SMPAction = null;
		SMPParams.clear();
		
		Element loginForm = content.getElementById("loginForm");
		if (loginForm != null) {
			SMPAction = content.getElementById("loginForm").attr("action");
			
			if (SMPAction != null) {
				Elements elements = content.getElementsByTag("input");

				Iterator<Element> eles = elements.iterator();
				while (eles.hasNext()) {
					Element ele = eles.next();
					String type = ele.attr("type");
					if ("hidden".equalsIgnoreCase(type)) {
						String name = ele.attr("name");
						String value = ele.attr("value");
						SMPParams.put(name, value);
					}
				}
			}
		}
		if(SMPAction != null && SMPParams.size()>0){
			backResult.setStatusCode(0);
			if(SMPRedirect){
				Constants.PORTAL_TYPE = "SMP_PORTAL";
				Constants.oneKeyNetAction.setIntercept(true);
				SMPRedirect = false;
				savePortalType(Constants.PORTAL_TYPE);
			}
		}else{
			backResult.setStatusCode(1);
		}
		

		return backResult;
	}
	
	/**
	 * Reads the SMP intercept page. The first script's self.location.href target, in full, becomes
	 * SMPUrlPrefix, and its query pairs fill SMPParams. At least two pairs are needed:
	 * "...?a=1&b=2" gives status 0.
	 */
	public BackResult getSMPResultOftoLoginUrl(String result) {
		BackResult backResult = new BackResult();

		Document content = Jsoup.parse(result);
		SMPUrlPrefix = null;		
		SMPParams.clear();
		
		Elements scripts = content.getElementsByTag("script");
		if (scripts.size() > 0) {
			
			SMPUrlPrefix = scripts.get(0).data().replaceAll("\'\\s*\\+\\s*\'", "").replaceAll("^.*self.location.href=\'", "").replace("\'","");	
			String[] params = SMPUrlPrefix.substring(SMPUrlPrefix.indexOf("?")+1).split("&");
			
			for(String s:params){			
				String name =(s.split("="))[0];
				String value = "";
				if((s.split("=")).length>1)
					value = (s.split("="))[1];
				SMPParams.put(name, value);
			}
		}
		if(SMPParams.size()>1){
			backResult.setStatusCode(0);
			if(SMPRedirect){
				Constants.PORTAL_TYPE = "SMP_PORTAL";
				Constants.oneKeyNetAction.setIntercept(true);
				SMPRedirect = false;
				savePortalType(Constants.PORTAL_TYPE);
			}
		}else{
			backResult.setStatusCode(1);
		}
		

		return backResult;
	}

	/**
	 * Reads an SMP login reply. On success the onlineForm action and hidden fields become the
	 * logout URL and parameters; on failure the error comes from the showMessage element or from a
	 * script alert.
	 */
	public BackResult getSMPResultOfLogin(String result) {
		BackResult backResult = new BackResult();

		Document content = Jsoup.parse(result);
		
		if (result.contains("成功接入网络") || result.contains("WEB认证在线页面")) {
			
			Element form = content.getElementById("onlineForm");
			if(form != null){
				if(StringUtil.isNotEmpty(form.attr("action"))){
					SMPParams.clear();
					SMPLogoutUrl = form.attr("action");
					
					saveSMPLogoutUrl(SMPLogoutUrl);
					
					Elements elements = content.getElementsByTag("input");
					
					for (Element ele : elements) {
						String type = ele.attr("type");
						if ("hidden".equalsIgnoreCase(type)) {
							String name = ele.attr("name");
							String value = ele.attr("value");
							
							SMPParams.put(name, value);
						}
					}
					
					// The logout fields are also saved as JSON, so smpLogout can rebuild them when
					// SMPParams is empty.
					Constants.sysInfoEditor.putString("lastSMPLogoutParams", new JSONObject(SMPParams).toJSONString()).commit();
				}
			}
			
			backResult.setStatusCode(0);
			backResult.setResultInfo("");
		} else{			
						
			Element showMessage = content.getElementById("showMessage");
			if(showMessage != null){
				backResult.setStatusCode(1);
				backResult.setError(showMessage.html());
			}else{
				Elements scripts = content.getElementsByTag("script");
				if (scripts.size() > 0) {
					String data = scripts.get(0).data();
					String errorIndexStr = "window.alert";
					// Skips "window.alert" and two more characters, the opening bracket and quote,
					// and stops one character before ')'. For example, window.alert("Bad") gives
					// Bad.
					String error = data.substring(data.indexOf(errorIndexStr)+errorIndexStr.length()+2);
					error = error.substring(0, error.indexOf(")")-1);
					backResult.setError(error);
					backResult.setStatusCode(1);
				
				}
			}
		}

		return backResult;
	}
	
	/**
	 * Any HTML reply counts as success with placeholder values; a reply without "html" becomes the
	 * error text.
	 */
	public BackResult getSrunResultOftoLoginResult(String result) {
		BackResult backResult = new BackResult();
		if(!result.contains("html")){
			backResult.setError(result);
			backResult.setStatusCode(1);
		}else{
			backResult.setStatusCode(0);
			backResult.setResultInfo("未获取,未获取");
		}
		
		return backResult;
	}
	
	/**
	 * Any HTML reply counts as success with placeholder values; a reply without "html" becomes the
	 * error text.
	 */
	public BackResult getSMPResultOftoLoginResult(String result) {
		BackResult backResult = new BackResult();
		if(!result.contains("html")){
			backResult.setError(result);
			backResult.setStatusCode(1);
		}else{
			backResult.setStatusCode(0);
			backResult.setResultInfo("未获取,未获取");
		}
		
		return backResult;
	}
	
	/**
	 * Succeeds only when the reply contains the logout-success text.
	 */
	public BackResult getSrunResultOfLogout(String result) {
		BackResult backResult = new BackResult();
		if(result.contains("注销成功")){
			backResult.setStatusCode(0);
		}else{
			backResult.setError("注销失败");
			backResult.setStatusCode(1);
		}
		
		return backResult;
	}
	
	/**
	 * Succeeds when the reply shows reloginForm or is empty; any other page means the logout
	 * failed.
	 */
	public BackResult getSMPResultOfLogout(String result) {
		BackResult backResult = new BackResult();
		Document content = Jsoup.parse(result);
		Element reloginForm = content.getElementById("reloginForm");
		if(reloginForm==null && !StringUtil.isEmptyString(result)){
			backResult.setError("下线失败");
			backResult.setStatusCode(1);
		}else{
			backResult.setStatusCode(0);
		}
		
		return backResult;
	}
	
	/**
	 * Posts the user id, password, channel "app" and a callBack value to the given address to
	 * check whether the user is new.
	 */
	public BackResult gotoWangTingCheckIsNewOrOldUser(String userId,String pass,String wtUrl){
		BackResult result = new BackResult();
		url = wtUrl;
		method = "gotoWangTingCheckIsNewOrOldUser";
		
		String callBack = WangTingOperType.from(WangTingOperType.ISNEWUSER);
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userId", userId));
		nameValuePairs.add(new BasicNameValuePair("password", pass));
		nameValuePairs.add(new BasicNameValuePair("channel", "app"));
		nameValuePairs.add(new BasicNameValuePair("callBack", callBack));
		
		this.nameValuePairs = nameValuePairs;
		
		try {
			result = execute((Object[]) null);
		} catch (HttpClientAdaptorException e) {
			result.setStatusCode(1);
			result.setError(netError);
			log.error(e);
		}

		return result;
	}
	
	/**
	 * A reply containing "script" is taken as an intercept page and reported as a network error;
	 * otherwise the raw body is returned.
	 */
	public BackResult getResultOfWangtingCheckIsNewOrOldUserInfo(String result){
		BackResult backResult = new BackResult();
		if (result.contains("script")) {
			backResult.setError("网络请求失败,请检查您的网络设置!");
			backResult.setStatusCode(1);
		} else {
			backResult.setStatusCode(0);
			backResult.setResultInfo(result);
		}
		return backResult;
	}
	
	
	/**
	 * Asks the SMS service to send a verification code to the given phone number.
	 */
	public BackResult goSmsYouXinGetVerCode(String userId){		
		
		BackResult result = new BackResult();
		url = Constants.SMS_YOUXIN;
		method = "goSmsYouXinGetVerCode";
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("method", "getVerCode"));
		nameValuePairs.add(new BasicNameValuePair("phonenum", userId));
		
		this.nameValuePairs = nameValuePairs;
		try {
			result = execute((Object[]) null);
		} catch (HttpClientAdaptorException e) {
			result.setStatusCode(1);
			result.setError(netError);
			log.error(e);
		}

		return result;
	}
	
	/**
	 * Known SMS errors are checked first. A body containing "script" counts as an intercept page.
	 * "0" means the gateway is busy and "2" means the code could not be sent; any other body
	 * counts as sent.
	 */
	protected BackResult getResultOfGoSmsYouXinGetVerCode(String result){
		BackResult backResult = new BackResult();
		
		for (String error : smsErrorList) {
			if (result.contains(error)) {
				backResult.setError(error);
				backResult.setStatusCode(1);
				return backResult;
			}
		}
		
		if (result.contains("script")) {
			backResult.setError("网络请求失败,请检查您的网络设置!");
			backResult.setStatusCode(1);
		} else if(result.equals("0")){
			backResult.setError("短信网关繁忙,请稍后再试");
			backResult.setStatusCode(1);
		} else if(result.equals("2")){
			backResult.setError("获取短信校验码失败,请稍后再尝试");
			backResult.setStatusCode(1);
		} else{
			backResult.setStatusCode(0);
			backResult.setResultInfo("短信验证码已发到您的手机,请查收");
		}
		return backResult;
	}
	
	/**
	 * Posts the phone number and the code the user entered for checking.
	 */
	public BackResult goSmsYouXinCheckVerCode(String phonenum,String smsCheckCode){		
		
		BackResult result = new BackResult();
		url = Constants.SMS_YOUXIN;
		method = "goSmsYouXinCheckVerCode";
	
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("method", "checkVerCode"));
		nameValuePairs.add(new BasicNameValuePair("phonenum", phonenum));
		nameValuePairs.add(new BasicNameValuePair("smsCheckCode", smsCheckCode));

		this.nameValuePairs = nameValuePairs;
		
		try {
			result = execute((Object[]) null);
		} catch (HttpClientAdaptorException e) {
			result.setStatusCode(1);
			result.setError(netError);
			log.error(e);
		}
	
		return result;
	}
	
	/**
	 * Uses the same order as the send parser: known errors, intercept page, then "0" for a wrong
	 * code and "2" for an expired code; any other body counts as verified.
	 */
	protected BackResult getResultOfGoSmsYouXinCheckVerCode(String result){
		BackResult backResult = new BackResult();
		
		for (String error : smsErrorList) {
			if (result.contains(error)) {
				backResult.setError(error);
				backResult.setStatusCode(1);
				return backResult;
			}
		}
			
		if (result.contains("script")) {
			backResult.setError("网络请求失败,请检查您的网络设置!");
			backResult.setStatusCode(1);
		} else if(result.equals("0")){
			backResult.setError("短信验证码有误,请核实后重新填写");
			backResult.setStatusCode(1);
		} else if(result.equals("2")){
			backResult.setError("短信验证码失效,请重新获取");
			backResult.setStatusCode(1);
		} else{
			backResult.setStatusCode(0);
			backResult.setResultInfo("校验成功");
		}
		return backResult;
	}
	
	/**
	 * Registers the phone number with the chosen password.
	 */
	public BackResult goSmsYouXinRegister(String phonenum,String phonepass){		
		
		BackResult result = new BackResult();
		url = Constants.SMS_YOUXIN;
		method = "goSmsYouXinRegister";
	
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("method", "register"));
		nameValuePairs.add(new BasicNameValuePair("phonenum", phonenum));
		nameValuePairs.add(new BasicNameValuePair("phonepass", phonepass));
		

		this.nameValuePairs = nameValuePairs;
		
		try {
			result = execute((Object[]) null);
		} catch (HttpClientAdaptorException e) {
			result.setStatusCode(1);
			result.setError(netError);
			log.error(e);
		}
	
		return result;
	}
	
	/**
	 * Any body without a known SMS error counts as a successful registration and is returned as it
	 * is.
	 */
	protected BackResult getResultOfGoSmsYouXinRegister(String result){
		BackResult backResult = new BackResult();
		
		for (String error : smsErrorList) {
			if (result.contains(error)) {
				backResult.setError(error);
				backResult.setStatusCode(1);
				return backResult;
			}
		}
		
		backResult.setStatusCode(0);
		backResult.setResultInfo(result);
		
		return backResult;
	}
	
	/**
	 * Asks the recommendation service for the given user's count.
	 */
	public BackResult getDouDouCount(String recommender){		
		
		BackResult result = new BackResult();
		url = Constants.SERVICE_URL_INDEX+"/getDouByUserPhone";
		method = "getDouDouCount";
	
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("recommender", recommender));

		this.nameValuePairs = nameValuePairs;
		
		try {
			result = execute((Object[]) null);
		} catch (HttpClientAdaptorException e) {
			result.setStatusCode(1);
			result.setError(netError);
			log.error(e);
		}
	
		return result;
	}
	
	/**
	 * The raw body is returned with status 0.
	 */
	protected BackResult getResultOfgetDouDouCount(String result){
		BackResult backResult = new BackResult();

		backResult.setStatusCode(0);
		backResult.setResultInfo(result);
		
		return backResult;
	}
	
	/**
	 * Asks whether the candidate has already been recommended by this recommender.
	 */
	public BackResult checkCandidate(String recommender,String candidate){		
		
		BackResult result = new BackResult();
		url = Constants.SERVICE_URL_INDEX+"/checkCandidate";
		method = "checkCandidate";
	
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("recommender", recommender));
		nameValuePairs.add(new BasicNameValuePair("candidate", candidate));		
		this.nameValuePairs = nameValuePairs;
		
		try {
			result = execute((Object[]) null);
		} catch (HttpClientAdaptorException e) {
			result.setStatusCode(1);
			result.setError(netError);
			log.error(e);
		}
	
		return result;
	}
	
	/**
	 * Quotes are removed before comparing, so both 1 and "1" mean the candidate was already
	 * recommended.
	 */
	protected BackResult getResultOfCheckCandidate(String result){
		BackResult backResult = new BackResult();
		
		if (result.replace("\"", "").equals("1")) {
			backResult.setStatusCode(1);
			backResult.setError("该用户已被推荐");//被推荐用户
		} else{
			backResult.setStatusCode(0);
		}
		
		return backResult;
	}
	
	/**
	 * Updates the candidate's registration state.
	 */
	public BackResult updateCandidate(String candidate){		
		
		BackResult result = new BackResult();
		url = Constants.SERVICE_URL_INDEX+"/updateCandidate";
		method = "updateCandidate";
	
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("candidate", candidate));		
		this.nameValuePairs = nameValuePairs;
		
		try {
			result = execute((Object[]) null);
		} catch (HttpClientAdaptorException e) {
			result.setStatusCode(1);
			result.setError(netError);
			log.error(e);
		}
	
		return result;
	}
	
	/**
	 * A reply of 1, with or without quotes, means the update failed.
	 */
	protected BackResult getResultOfUpdateCandidate(String result){
		BackResult backResult = new BackResult();
		
		if (result.replace("\"", "").equals("1")) {
			backResult.setStatusCode(1);
			backResult.setError("更新被推荐注册状态失败");
		} else{
			backResult.setStatusCode(0);
		}
		
		return backResult;
	}
	
	/**
	 * Asks for the candidates this recommender has recommended.
	 */
	public BackResult getCandidateInfosByRec(String recommender){		
		
		BackResult result = new BackResult();
		url = Constants.SERVICE_URL_INDEX+"/getCandidateInfosByRec";
		method = "getCandidateInfosByRec";
	
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("recommender", recommender));

		this.nameValuePairs = nameValuePairs;
		
		try {
			result = execute((Object[]) null);
		} catch (HttpClientAdaptorException e) {
			result.setStatusCode(1);
			result.setError(netError);
			log.error(e);
		}
	
		return result;
	}
	
	/**
	 * The raw body is returned with status 0.
	 */
	protected BackResult getResultOfGetCandidateInfosByRec(String result){
		BackResult backResult = new BackResult();

		backResult.setStatusCode(0);
		backResult.setResultInfo(result);
		
		return backResult;
	}

	/**
	 * Asks the SMS service to recover the password for this phone number.
	 */
	public BackResult findAppUserPass(String userPhone){		
		
		BackResult result = new BackResult();
		url = Constants.SMS_YOUXIN;
		method = "findAppUserPass";
	
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("method", "findAppUserPass"));
		nameValuePairs.add(new BasicNameValuePair("userPhone", userPhone));
		

		this.nameValuePairs = nameValuePairs;
		
		try {
			result = execute((Object[]) null);
		} catch (HttpClientAdaptorException e) {
			result.setStatusCode(1);
			result.setError(netError);
			log.error(e);
		}
	
		return result;
	}
	
	/**
	 * Known SMS errors, including an unknown user, fail; any other body is returned as it is.
	 */
	protected BackResult getResultOfFindAppUserPass(String result){
		BackResult backResult = new BackResult();
		
		for (String error : smsErrorList) {
			if (result.contains(error)) {
				backResult.setError(error);
				backResult.setStatusCode(1);
				return backResult;
			}
		}
		
		backResult.setStatusCode(0);
		backResult.setResultInfo(result);
		
		return backResult;
	}
	/**
	 * The empty but non-null pair list makes createRequest send a POST with an empty form.
	 */
	public BackResult gotoWangTingLogout(String wangtingLogoutUrl){
		
		BackResult result = new BackResult();
		url = wangtingLogoutUrl;
		method = "gotoWangTingLogout";
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		this.nameValuePairs = nameValuePairs;
		
		try {
			result = execute((Object[]) null);
		} catch (HttpClientAdaptorException e) {
			result.setStatusCode(1);
			result.setError(netError);
			log.error(e);
		}

		return result;
	}
	
	/**
	 * Records a recommendation of the candidate by the recommender.
	 */
	public BackResult addCandidate(String recommender,String candidate){		
		
		BackResult result = new BackResult();
		url = Constants.SERVICE_URL_INDEX+"/addCandidateInfo";
		method = "addCandidateInfo";
	
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("recommender", recommender));
		nameValuePairs.add(new BasicNameValuePair("candidate", candidate));		
		this.nameValuePairs = nameValuePairs;
		
		try {
			result = execute((Object[]) null);
		} catch (HttpClientAdaptorException e) {
			result.setStatusCode(1);
			result.setError(netError);
			log.error(e);
		}
	
		return result;
	}
	
	/**
	 * A reply of 1, with or without quotes, means failure; anything else is success.
	 */
	protected BackResult getResultOfAddCandidate(String result){
		BackResult backResult = new BackResult();
		
		if (result.replace("\"", "").equals("1")) {
			backResult.setStatusCode(1);
		} else{
			backResult.setStatusCode(0);
		}
		
		return backResult;
	}
	
	/**
	 * Requests the recommendation count with douType 1.
	 */
	public BackResult getRecommendDouByDouFrom(){		
		
		BackResult result = new BackResult();
		url = Constants.SERVICE_URL_INDEX+"/getRecommendDouByDouFrom";
		method = "getDouDouCount";
	
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("douType", "1"));

		this.nameValuePairs = nameValuePairs;
		
		try {
			result = execute((Object[]) null);
		} catch (HttpClientAdaptorException e) {
			result.setStatusCode(1);
			result.setError(netError);
			log.error(e);
		}
	
		return result;
	}
	
	/**
	 * The raw body is returned with status 0.
	 */
	protected BackResult getResultOfRecommendDouByDouFrom(String result){
		BackResult backResult = new BackResult();
		backResult.setStatusCode(0);
		backResult.setResultInfo(result);
		
		return backResult;
	}
}
