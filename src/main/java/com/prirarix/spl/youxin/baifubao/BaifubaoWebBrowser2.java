/*
 * Wraps a WebView inside an inflated PushView that opens the self-service page named in the stored
 * config. The constructor inflates the layout, binds the WebView and progress bar into
 * LayoutElements and configures the view. show() then POSTs login data built by getPostDate to
 * that URL, or loads the bundled 404 page when no URL is configured. getLoadUrl, getPostDate and
 * getJsonStr all read the current login, password and operation type from Constants and keep them
 * in fields as they go.
 */
package com.prirarix.spl.youxin.baifubao;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.custom.PushView;
import com.prirarix.spl.youxin.domain.SelfServiceConfig;
import com.prirarix.spl.youxin.onekeynet.OnekeyNetWangting;
import com.prirarix.spl.youxin.onekeynet.WangTingOperType;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LayoutUtils;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.util.StringUtil;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BaifubaoWebBrowser2 {
 
    private Context context;
    private PushView view;

    private LogUtil log = LogUtil.getLogger(BaifubaoWebBrowser2.class);

    // 成员控件
    private LayoutElements layoutElements;
    /**
     * Overwritten by every getLoadUrl call, so it holds the last URL read from the config.
     */
    public String showUrl;
    public String showJsUrl;
    public Handler handler = new Handler();
    private Drawable downarrow;
    String userId;
    String password;
    String callBack;
    String postDate;

    public BaifubaoWebBrowser2(Context context) {
        this.context = context;
        view = (PushView) View.inflate(context,
                R.layout.suggestwebbrowser, null);
        layoutElements = new LayoutElements();
        LayoutUtils.getAllElementsFromLayout(context, layoutElements, view);
        layoutElements.webView = (WebView)view.findViewById(R.id.suggestwebview);
        layoutElements.progressBar = (ProgressBar)view.findViewById(R.id.load_progress);
        setWebStyle();
    }
    
    private void setWebStyle() {
    	// Pages without a declared charset are decoded as GBK, while show() encodes the POST body
    	// as UTF-8.
    	layoutElements.webView.getSettings().setDefaultTextEncodingName("GBK");
		layoutElements.webView.getSettings().setJavaScriptEnabled(true); // 支持js
		layoutElements.webView.getSettings().setSupportZoom(true);
		layoutElements.webView.getSettings().setUseWideViewPort(true);
		layoutElements.webView.getSettings().setLoadWithOverviewMode(true);
		// 不需要从缓存中读取数据
		layoutElements.webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
		layoutElements.webView.clearHistory();
		layoutElements.webView.clearFormData();
		layoutElements.webView.clearCache(true);
		
		layoutElements.webView.setBackgroundColor(0);  //设置背景
		layoutElements.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);  
		
        //获取网页加载进度
		layoutElements.webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is visible while a load reports under 100 and is hidden at 100.
				if (newProgress < 100) {// 加载中显示进度条
					layoutElements.progressBar.setVisibility(View.VISIBLE);
				}else if (newProgress == 100){
					layoutElements.progressBar.setVisibility(View.GONE);
				}
			}
			
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		layoutElements.webView.setWebViewClient(new WebViewClient(){
			
			/*
			 * 直接使用WebView的loadUrl()方法在本view里打开网页
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link, external ones included, loads in this same WebView; returning true
				// keeps the system from handing it to another app.
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}
			
			//页面加载出错时提示错误信息
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The failure description is shown as a toast in addition to the default handling.
				Constants.toast_withcrytext(context, description);
			}
	
			
		});
    }
    
    
    public void show(){
    	// getLoadUrl queries the config store on each call, so the URL is read twice here.
    	if(StringUtil.isNotEmpty(getLoadUrl())){
    		showUrl = getLoadUrl();
    		layoutElements.webView.postUrl(showUrl, EncodingUtils.getBytes(getPostDate(),"UTF-8"));
    		
    	}else{
    		// With no URL, the local asset page is shown and the bar is hidden right away.
    		layoutElements.webView.loadUrl("file:///android_asset/404.html");
    		layoutElements.progressBar.setVisibility(View.GONE);
    	}
    }
    
    private String getJsLoadUrl(){
    	showJsUrl = "file:///android_asset/login.html";
    	return showJsUrl;
    }
    
    private String getLoadUrl(){
    	// Reads the config from the database on each call; an empty school URL makes show() fall
    	// back to the 404 page.
    	SelfServiceConfig ssc = Constants.getSelfServiceConfigDBManager().getConfig();
    	showUrl = ssc.getSchoolWtUrl();
    	return showUrl;
    }
    
    /**
     * 获取视图
     * 
     * @return
     * */
    public PushView getView() {
        return view;
    }
    /**
     * 以json方式返回内容
     * @return
     */
    public String getJsonStr(){
    	
    	String jsStr = null;
    	try {
    		userId = Constants.loginThisTime;
        	password = Constants.passThisTime;
        	showUrl = getLoadUrl();
			JSONObject json = new JSONObject();
			// Credentials and callback are added only when a URL is configured; otherwise the
			// result is an empty JSON object. A JSONException leaves jsStr null.
			if (StringUtil.isNotEmpty(showUrl)) {
				callBack = WangTingOperType.from(Constants.wtOper);
				json.put("userId", userId);
				json.put("password", password);
				json.put("callBack", callBack);
				json.put(Constants.WANGTINGCHANNEL, Constants.WangTingChannel);
			}
			jsStr = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return jsStr;
    }
    /**
     * 以post方式返回内容
     * @return
     */
    public String getPostDate(){
    	userId = Constants.loginThisTime;
    	password = Constants.passThisTime;
    	// callBack maps the current operation type in Constants through WangTingOperType.from
    	// before the body is built.
    	callBack = WangTingOperType.from(Constants.wtOper);
		// 截取出回调地址的前缀，再拼接回调路径
		postDate = OnekeyNetWangting.postDateOf(getLoadUrl(), userId, password, callBack);
    	return postDate;
    }
    
    public void setPostDate(String postDate) {
		this.postDate = postDate;
	}
    
    /**
     * 判断是否可以回退
     * @return boolean
     */
    public boolean canGoBack() {
    	// Returns false instead of throwing while the view is not yet bound.
    	if (layoutElements != null
                && layoutElements.webView != null)
          return layoutElements.webView.canGoBack();
        return false;
    }
    
    /**
     * 浏览器页面回退
     */
    public void goBack() {
    	// The bar is hidden first; onProgressChanged shows it again if the back navigation reports
    	// progress below 100.
    	layoutElements.progressBar.setVisibility(View.GONE);
    	layoutElements.webView.goBack();
    	
    }

 
    /**
     * 说明 成员控件及状态控制内部类
     */
    private class LayoutElements {
    	
    	private WebView webView;
    	
    	private ProgressBar progressBar;
        
    }

}
