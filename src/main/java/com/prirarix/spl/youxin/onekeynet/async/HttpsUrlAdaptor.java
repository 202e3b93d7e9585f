/*
 * Fetches a redirect address with HTTP GET, reads the returned page and works out which login page
 * to open, or why none can be opened. getHttpsUrl stores the address in the url field, which both
 * createRequest and getLocationHref read, then calls the inherited execute. The handler from
 * createResponseHandler reads the body and passes it to getLocationHref. That method parses the
 * query of the same url, pulls device data from the page script and checks the parameters. It
 * returns status 0 with a page name plus query, or status 1 with an error.
 */
package com.prirarix.spl.youxin.onekeynet.async;

import com.prirarix.spl.youxin.http.adaptor.AbstractHttpClientAdaptor;
import com.prirarix.spl.youxin.http.adaptor.HttpClientAdaptorException;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class HttpsUrlAdaptor extends AbstractHttpClientAdaptor<BackResult>{
	private LogUtil log = LogUtil.getLogger(HttpsUrlAdaptor.class);
	/**
	 * Overwritten by every getHttpsUrl call and read afterwards by createRequest and
	 * getLocationHref, so the parsing step always works on the most recently requested address.
	 */
	private String url = "";
	public static final String SUCCESS = "success";

	private List<NameValuePair> nameValuePairs = null;

	/**
	 * Message attached to every transport or read failure: a non-200 status, a null response or an
	 * exception.
	 */
	private String netError = "网络请求失败，请稍候尝试!";
	
	private String backError ="返回结果不正确";
	
	/** The Constant TYPE_UPDATELIST. */
	public static final int TYPE_UPDATELIST = 0;
	/** The Constant TYPE_UPDATESELFURL. */
	public static final int TYPE_UPDATESELFURL = 1;
	/** The Constant TYPE_GETNEXTIMAGE. */
	public static final int TYPE_GETNEXTIMAGE = 2;
	@Override
	protected HttpRequestBase createRequest(Object... args) {
		HttpRequestBase request = null;
		try {
			// If building the GET throws, the exception is logged and null is returned.
			request = new HttpGet(url);
		} catch (Exception e) {
			log.error(e);
		}
		return request;
	}
	
	@Override
	protected ResponseHandler<BackResult> createResponseHandler() {
		return new ResponseHandler<BackResult>() {

			@Override
			public BackResult handleResponse(HttpResponse response)
					throws ClientProtocolException, IOException {
				BackResult backResult = new BackResult();
				try {
				if (null != response) {
					int statusCode = response.getStatusLine().getStatusCode(); 
					// Only status 200 is parsed; any other status, or a null response, yields
					// status 1 with netError.
					if (statusCode == 200) { 
						//对返回的中文进行编码转换，防止中文乱码
						String charset = "gbk";
				
						//读取流字符串
						BufferedReader reader = new BufferedReader(new InputStreamReader(
			                    response.getEntity().getContent(),charset));
						String line = null;
						StringBuffer strBuffer = new StringBuffer("");
						// Lines are joined without separators, so the page is searched as one
						// string with its line breaks removed.
						while ((line = reader.readLine()) != null){
							strBuffer.append(line);
						}
						String result = strBuffer.toString();
						// getLocationHref runs inside the try, so a runtime exception it throws,
						// such as from a URL with no '?', becomes status 1 with netError.
						backResult = getLocationHref(result);
						return backResult ;		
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

	/**
	 * 功能描述: 请求重定向地址并解析出登录页面，失败时重试一次
	 * 参数说明: @param url
	 * @return BackResult
	 */
	public  BackResult getHttpsUrl(String url){
		BackResult result = new BackResult();
		this.url=url;
		
		// On HttpClientAdaptorException the request is retried once. If the retry also fails, the
		// fresh result gets status 1 and netError; other exception types are not caught here.
		try { 
			result = execute(null);
		} catch (HttpClientAdaptorException e) { 
			try {
				result = execute(null);
			} catch (HttpClientAdaptorException e2) {
				result.setStatusCode(1);
				result.setError(netError);
				log.error(e2);
			}
		}
		return result;
	}
	/**
	 * 进行返回结果的解析并进行封装
	 * 对返回结果进行重定向结果样式的判断
	 * 判断结果并生成登陆页面路径，用于回传提交
	 * @param srcHTML
	 * @return
	 */
	public BackResult getLocationHref(String srcHTML){
		BackResult backResult = new BackResult();
		Map<String, String> webgateBeanMap = new HashMap<String, String>();
		
		//解析url参数保存到map中
		Map<String, String> searchMap = new HashMap<String, String>();
		String[] search = url.substring(url.indexOf("?")).replace("?", "").split("&");
		if (search != null && search.length > 0) {
			for(String s : search) {
				searchMap.put(s.split("=")[0], s.split("=").length > 1 ? s.split("=")[1] : "");
			}
		}
		
		if (!searchMap.isEmpty()) {
			//基本校验
			if (StringUtil.isEmptyString(searchMap.get("s")) && StringUtil.isEmptyString(searchMap.get("nasip"))) {
				backResult.setError("重定向地址中不存在设备IP参数");
				backResult.setStatusCode(1);
				return backResult;
			}

			if (srcHTML.contains("window.location.href") && srcHTML.contains("var WebgateBean = {") && srcHTML.contains("<title>index.jsp</title>")) { //普通设备重定向
				//对返回结果进行解析，获取WebgateBean var内容
				String webgateBean = srcHTML.substring(srcHTML.indexOf("var WebgateBean = {")+"var WebgateBean = {".length());
				webgateBean = webgateBean.substring(0, webgateBean.indexOf("}"));
				
				if (StringUtil.isNotEmpty(webgateBean)) {
					webgateBean = webgateBean.replace("\"", "");
					
					//如果包含注册信息则解析注册信息
					for (String wb : webgateBean.split(",")) {
						webgateBeanMap.put(wb.split(":")[0], wb.split(":").length > 1 ? wb.split(":")[1] : "");
					}
				}
			} else if (srcHTML.contains("window.location.href") && srcHTML.contains("function checkTerminalType(userAgent)") && srcHTML.contains("var deviceList = [{")) {//特殊设备重定向
				//对返回结果进行解析，获取deviceList var内容
				
				/*
				 * 插件方式登陆，如果包含nasip参数，说明插件方式
				 */
				String nasip;
				// The device address to match is nasip when present, otherwise s.
				if (StringUtil.isEmptyString(searchMap.get("nasip"))) {
					nasip = searchMap.get("s");
				} else {
					nasip = searchMap.get("nasip");
				}
				
				// Keeps the text after 'var deviceList = ' up to and including the first '}]',
				// which json-simple parses as an array of objects.
				String webgateBean = srcHTML.substring(srcHTML.indexOf("var deviceList = ")+"var deviceList = ".length());
				webgateBean = webgateBean.substring(0, webgateBean.indexOf("}]")+2);
				
				if (StringUtil.isNotEmpty(webgateBean)) {
					JSONArray jr=(JSONArray)JSONValue.parse(webgateBean);
					
					for(Object obj:jr){
						JSONObject jo=(JSONObject)obj;
						if (StringUtil.isNotEmpty(nasip) && (nasip.equals(jo.get("webGateIpDES").toString()) || nasip.equals(jo.get("webGateIpMD5").toString()) || nasip.equals(jo.get("webGateIp").toString()))) {
							// Every entry whose webGateIpDES, webGateIpMD5 or webGateIp equals nasip
							// is merged. Later matches overwrite earlier keys.
							webgateBeanMap.putAll(jo);
						}
					}
					
				}
			} else {
				// A page matching neither layout returns a new BackResult with no status or error
				// set here.
				return backResult;
			}
		}
		
		
		//根据返回值确定解析结果
		if (webgateBeanMap.isEmpty()) {
			backResult.setError("设备未注册");
			backResult.setStatusCode(1);
		} else {
			boolean isAce = false;
			if (StringUtil.isNotEmpty(searchMap.get("t")) && searchMap.get("t").equalsIgnoreCase("wireless-v1")) { //wireless-v1 按 wireless 处理
				searchMap.put("t", "wireless");
			}
			
			if (StringUtil.isNotEmpty(searchMap.get("t")) && searchMap.get("t").equalsIgnoreCase("ace")) {
				isAce = true;
			}
			
			// 参数校验
			if (StringUtil.isNotEmpty(webgateBeanMap.get("DEVICE_TYPE")) && webgateBeanMap.get("DEVICE_TYPE").equals(webgateBeanMap.get("SECOND_WEB_ACCESS_AUTH_DEVICE"))) {
				/**
				 * 二级设备网关
				 * 参数t不为空且不是wireless、wireless-v2、wireless-v2-plain时，则错误
				 */
				if (StringUtil.isNotEmpty(searchMap.get("t")) && (!searchMap.get("t").equalsIgnoreCase("wireless") && !searchMap.get("t").equalsIgnoreCase("wireless-v2") && !searchMap.get("t").equalsIgnoreCase("wireless-v2-plain"))) {
					// Applies to a second-level device, where DEVICE_TYPE equals the page's own
					// SECOND_WEB_ACCESS_AUTH_DEVICE value. An empty t passes, while t=ace, for
					// example, lands here.
					backResult.setError("参数错误");
					backResult.setStatusCode(1);
					return backResult;
				}
			} else if (isAce) {
				/**
				 * ACE设备：缺少t或ip参数，或t不为ace时，则错误
				 */
				if (StringUtil.isEmptyString(searchMap.get("t")) || StringUtil.isEmptyString(searchMap.get("ip")) || !searchMap.get("t").equalsIgnoreCase("ace")) {
					// isAce already means t equals ace, so in practice this fails only when ip is
					// missing, for example '?s=10&t=ace'.
					backResult.setError("参数错误");
					backResult.setStatusCode(1);
					return backResult;
				}
			} else if (StringUtil.isNotEmpty(searchMap.get("t")) && searchMap.get("t").equalsIgnoreCase("wireless") && (StringUtil.isEmptyString(searchMap.get("apmac")) || StringUtil.isEmptyString(searchMap.get("ssid")))) {
				// 无线方式缺少apmac或ssid参数
				backResult.setError("参数错误");
				// A wireless t, including a rewritten wireless-v1, needs both apmac and ssid.
				// Because the earlier branches come first, this check applies only to devices that
				// are neither second-level nor ace.
				backResult.setStatusCode(1);
				return backResult;
			}
			
			// 设备开启NAT时，重定向地址中必须带有用户IP
			if (StringUtil.isNotEmpty(webgateBeanMap.get("natMode")) && webgateBeanMap.get("natMode").toString().equals("1") && StringUtil.isEmptyString(searchMap.get("ip")) && StringUtil.isEmptyString(searchMap.get("userip")) && StringUtil.isEmptyString(searchMap.get("srcip")) && StringUtil.isEmptyString(searchMap.get("wlanuserip"))) {
				// With natMode "1", the query must carry one of ip, userip, srcip or wlanuserip.
				backResult.setError("设备已开启NAT，但重定向地址中却没有传递用户的IP地址，请检查当前设备是否在正确的NAT环境下或确认eportal是否支持该设备的NAT代理模式");
				// No page is set, so the method falls through and returns this error result.
				backResult.setStatusCode(1);
			} else {
				boolean isWebGateMode = true;
				String searchstr = url.replace("wireless-v1", "wireless").substring(url.indexOf("?"));
				
				// 校验通过后，生成登陆页面地址
				if (StringUtil.isNotEmpty(webgateBeanMap.get("DEVICE_TYPE")) && webgateBeanMap.get("DEVICE_TYPE").equals(webgateBeanMap.get("SECOND_WEB_ACCESS_AUTH_DEVICE"))) {
					/**
					 * 二级设备网关
					 */
					if ("PAD".equals(Constants.terminalType)){
						
						// Constants.terminalType equal to 'PAD' picks padLogin.html; any other
						// value picks phoneLogin.html.
						backResult.setResultInfo(new StringBuilder("padLogin.html").append(searchstr).toString());
					}else{
						
						backResult.setResultInfo(new StringBuilder("phoneLogin.html").append(searchstr).toString());
					}
				} else if (isWebGateMode) {
					/**
					 * 网关模式
					 */
					backResult.setResultInfo(new StringBuilder("login_wireless_phone.html").append(searchstr).toString());
					// The phone page set above is replaced on PAD: login_pure_internet.html when t
					// was ace, otherwise login_wireless_pad.html.
					if ("PAD".equals(Constants.terminalType)) {
						
						/**登录方式为ace时 登录页面为login_pure_internet.html*/
						if (isAce)
							backResult.setResultInfo(new StringBuilder("login_pure_internet.html").append(searchstr).toString());
						else
							backResult.setResultInfo(new StringBuilder("login_wireless_pad.html").append(searchstr).toString());
						}
				} else {
					/**
					 * 插件模式
					 * 1、如果是安全二级设备组网，使用安全二级组网登录页面：safeTwologinpage.html
					 */
					if (StringUtil.isNotEmpty(webgateBeanMap.get("DEVICE_TYPE")) && webgateBeanMap.get("DEVICE_TYPE").equals(webgateBeanMap.get("SAFE_ZONE_DEVICE"))) {
						backResult.setResultInfo(new StringBuilder("safeTwologinpage.html").append(searchstr).toString());
					}
					boolean isPortalClient = false;//用于插件规则的校验
					if (!isPortalClient) {
						
						if (isAce) {
							backResult.setError("使用ACE设备，请启用网关认证模式!"); //ACE过来的话，请打开网关认证模式
							backResult.setStatusCode(1);
							return backResult;
						} else {
							backResult.setResultInfo(new StringBuilder("login_wireless_phone.html").append(searchstr).toString());
							if ("PAD".equals(Constants.terminalType))
							backResult.setResultInfo(new StringBuilder("login_wireless_pad.html").append(searchstr).toString());
						}
					}
				}
				// Status 0 marks success, and resultInfo holds the page name plus query.
				backResult.setStatusCode(0);
			}
		}
		return backResult;
	}


}
