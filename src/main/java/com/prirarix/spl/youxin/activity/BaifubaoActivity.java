/*
 * Shows the online service hall page in a WebView, but only after a background check on the
 * current login succeeds. When the user leaves, it puts the main screen's panels back on the right
 * page. onCreate builds the title bar and WebView, then show() takes notification duty over from
 * MainActivity and calls checkWangTingIsOpen. Only a success reply containing "new" or "old"
 * reaches showWangting, which POSTs the credential form to the configured URL. Leaving by the
 * title button or the back key runs back() then finish(), and back() reads shared flags in
 * Constants and MainActivity.fragmentContentList to choose the panel to show.
 */
package com.prirarix.spl.youxin.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.custom.AbstractContentView;
import com.prirarix.spl.youxin.domain.SelfServiceConfig;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.main.NotificationExtend;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetContentView;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetFragment;
import com.prirarix.spl.youxin.onekeynet.OnekeyNetWangting;
import com.prirarix.spl.youxin.onekeynet.WangTingOperType;
import com.prirarix.spl.youxin.onekeynet.async.GoWangeTingActionAsyncTask;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceContentView;
import com.prirarix.spl.youxin.selfservice.SelfServiceFragment;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.StringUtil;
import com.prirarix.spl.youxin.util.UserStateUtil;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BaifubaoActivity extends Activity {
	
	private RelativeLayout baseLayout;
	private RelativeLayout sug_SubmitLayout;
	private RelativeLayout titlerlayout;
	private WebView webView;
	private ProgressBar progressBar;
	/**
	 * Set from the constructor, so it holds the most recently constructed instance; other code
	 * reads it through getBaifubao.
	 */
	private static BaifubaoActivity baifubao;
	private RelativeLayout titleLeftlayout;
	private TextView sys_title;	
	public String showUrl; 
	public String showJsUrl;
	/**
	 * Static, so one value is shared by every instance; it is assigned through setFatherView.
	 */
	public static AbstractContentView father;
	String userId;
    String password;
    String callBack;
    String postDate;
    private View submitView;
    private Context context;
	/**
	 * Static and shared: created in show(), cancelled and set to null in back(), and shown or
	 * cancelled by onStop and onRestart; while null, the static helpers do nothing.
	 */
	public static NotificationExtend notification;
    
	/**
	 * Registers each new instance as the static one as soon as the system constructs it, before
	 * onCreate runs.
	 */
	public  BaifubaoActivity(){
		setBaifubao(BaifubaoActivity.this);			
    }	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// The base context is kept for the title string and for the toasts raised from the async
		// callback.
		context = getBaseContext();
		setContentView(R.layout.activity_suggestsubmit);
		baseLayout = (RelativeLayout) findViewById(R.id.setup_BaseLayout);
		sug_SubmitLayout = (RelativeLayout)baseLayout.findViewById(R.id.sug_SubmitwebLayout);		
		titlerlayout = (RelativeLayout) sug_SubmitLayout.findViewById(R.id.titlerlayout);
		titleLeftlayout = (RelativeLayout)findViewById(R.id.titleLeftlayout);
		sys_title = (TextView)findViewById(R.id.sys_title);
		sys_title.setVisibility(View.VISIBLE);
		sys_title.setText(context.getResources().getString(R.string.netwangting));
		titlerlayout.setVisibility(View.VISIBLE);
		webView = (WebView)sug_SubmitLayout.findViewById(R.id.suggestwebview);
		progressBar = (ProgressBar)sug_SubmitLayout.findViewById(R.id.load_progress);
		// The WebView clients must be installed before show(), because the async check may load a
		// page whose progress and errors those clients handle.
		setWebStyle();
		show();		
		// The title button always restores the main panels and closes the screen, whatever the
		// WebView history holds.
		titleLeftlayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {					
				back();
				finish();						
			}
		});
	}

	/**
	 * 返回当前子父容器
	 */
	protected void back() {	
		// Hands notifications back: this screen's notification is cancelled and dropped before
		// MainActivity reopens its own.
		cancelNotification();
		notification = null;
		MainActivity.openNotification();
		// Index 0 of fragmentContentList is cast to OneKeyNetFragment, so it must hold that
		// fragment.
		if (MainActivity.fragmentContentList != null
				&& MainActivity.fragmentContentList.get(0) != null) {
			OneKeyNetFragment onekeyFragment = (OneKeyNetFragment) MainActivity.fragmentContentList
					.get(0).getFragment();
			OneKeyNetContentView oneKeyNetContentView = onekeyFragment
					.getFragmentView();
			// Only pay, buy-package and order-query operations restore a one-key-net page. The
			// checks run in priority order and the first match returns, so an expired package wins
			// over every later flag.
			if (Constants.wtOper == WangTingOperType.PAYFEE
					|| Constants.wtOper == WangTingOperType.BUGPACKAGE
					|| Constants.wtOper == WangTingOperType.ORDERQUERY) { // 付款、办理、搜索套餐返回==》到登录成功页面或者套餐过期页面
				if (Constants.isPackageOutOfTime) {// 套餐过期
					oneKeyNetContentView.hiddenAllPanel();
					oneKeyNetContentView.getLogoutPage()
							.showFailure();
					return;
				}
				if (Constants.isOutOfPublic) { // 公网过期
					oneKeyNetContentView.hiddenAllPanel();
					oneKeyNetContentView.getLoginSavePassPage()
							.show();
					return;
				}
				// 免费WiFi 返回免费WiFi页面
				if (Constants.isFreeWifi && !UserStateUtil.isWiFiBlocking) {
					oneKeyNetContentView.hiddenAllPanel();
					oneKeyNetContentView.getLogoutPage()
							.showFreeLayout();
					return;
				}
				if (Constants.isLoginSuccess()&&Constants.isloginNow) { // 当前登录成功，在登录成功页
					oneKeyNetContentView.hiddenAllPanel();
					oneKeyNetContentView.getLogoutPage()
							.show();
					return;
				}

			}
		}

		// 当前在自助服务页面时返回自助服务推送页面
		if (MainActivity.fragmentContentList != null
				&& MainActivity.fragmentContentList.get(1) != null
				&& MainActivity.getCurrentFragmentContent().getFragment() instanceof SelfServiceFragment) {
			SelfServiceFragment selfSerFragment = (SelfServiceFragment) MainActivity.fragmentContentList
					.get(1).getFragment();
			SelfServiceContentView selfServiceContentView = selfSerFragment
					.getFragmentView();
			if (Constants.wtOper == WangTingOperType.USERMAIN) {
				selfServiceContentView.hiddenAllPanel();
				selfServiceContentView.getSelfServicePushView().show();
				return;
			}
		}

	}
	private void setWebStyle(){  
        // Pages default to GBK text and run JavaScript. Caching is off, and history, form data and
        // cache are cleared, so each visit fetches fresh pages.
        webView.getSettings().setDefaultTextEncodingName("GBK");  
        webView.getSettings().setJavaScriptEnabled(true);  
        webView.getSettings().setSupportZoom(true);  
        webView.getSettings().setUseWideViewPort(true);  
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  
        webView.clearHistory();  
        webView.clearFormData();  
        webView.clearCache(true);   
        webView.setBackgroundColor(0); 
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);  
        // The progress bar stays visible while progress is below 100 and hides at exactly 100.
        webView.setWebChromeClient(new WebChromeClient(){  
                @Override  
                public void onProgressChanged(WebView view, int newProgress) {  
                if (newProgress < 100) { 
                	progressBar.setVisibility(View.VISIBLE); 
                }  
                else if (newProgress == 100){  
                	progressBar.setVisibility(View.GONE);  
                }  
            }  
                @Override  
                 public boolean onJsAlert(WebView view, String url, String message,  
                 JsResult result) { 
                    return super.onJsAlert(view, url, message, result);  
                 }  
          });  
        // Every link loads inside this WebView; returning true tells the WebView the load was
        // already handled here.
        webView.setWebViewClient(new WebViewClient(){ 
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                view.loadUrl(url);
                return true;  
            }
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            	return super.shouldOverrideKeyEvent(view, event);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode,
            		String description, String failingUrl) {
            	super.onReceivedError(view, errorCode, description, failingUrl);
            	// A load error is reported to the user by showing its description through
            	// Constants.toast_withcrytext.
            	Constants.toast_withcrytext(getBaseContext(), description);
            }
        });  
	}
	public  void show(){	
		// MainActivity's notification is cancelled and cleared before this screen creates its own,
		// so only one is active at a time.
		MainActivity.cancelNotification();
		MainActivity.notification = null;
		notification = new NotificationExtend(BaifubaoActivity.this);		
		checkWangTingIsOpen();
	}	
	private void showWangting() {
		// The body from getPostDate is encoded as UTF-8 bytes and POSTed to the configured URL.
		// With no URL, a bundled 404 page loads instead and the progress bar is hidden at once.
		if(StringUtil.isNotEmpty(getLoadUrl())){
			showUrl = getLoadUrl();
			webView.postUrl(showUrl, EncodingUtils.getBytes(getPostDate(), "UTF-8")); 
		}
		else{
			webView.loadUrl("file:///android_asset/404.html"); 
			progressBar.setVisibility(View.GONE); 
		}
	}

	/**
	 * 是否能开通网厅
	 */
	private void checkWangTingIsOpen(){
		// The check uses this session's credentials from Constants and the shared oneKeyNetAction.
		String userName = Constants.loginThisTime;
		String passWord = Constants.passThisTime;
		GoWangeTingActionAsyncTask goWangeTingActionAsyncTask = new GoWangeTingActionAsyncTask();
		goWangeTingActionAsyncTask.doJob(userName, passWord,
				Constants.oneKeyNetAction,
				new HttpTaskCallBack() {
					@Override
					public void requestReturned(BackResult result) {
						// With status 0, info containing "new" or "old" opens the page. Info
						// containing "error" has its "error|" prefix stripped, so "error|busy"
						// shows "busy", and the screen closes. Any other info loads nothing and
						// keeps the screen open. A nonzero status shows getError() and closes.
						if (result.getStatusCode() == 0) {
							if (StringUtil.isNotEmpty(result.getResultInfo())) {
								if (result.getResultInfo().contains("new")
										|| result.getResultInfo().contains(
												"old")) {
									showWangting();
								}
								else if(result.getResultInfo().contains("error")){
									String str=result.getResultInfo().replace("error|","");
									Constants.toast_withcrytext(context, str);
									back();
									finish();
								}
							}
						} else {
							Constants.toast_withcrytext(context,
									result.getError());
							back();
							finish();
						}
					}
				});
	}
		
    private String getJsLoadUrl(){
    	showJsUrl = "file:///android_asset/login.html";
    	return showJsUrl;
    }
    /**
     * Reads the school URL from the self-service config on every call and stores it in showUrl;
     * showWangting, getJsonStr and getPostDate all depend on it.
     */
    private String  getLoadUrl(){ 
    	SelfServiceConfig ssc = Constants.getSelfServiceConfigDBManager().getConfig();
		showUrl = ssc.getSchoolWtUrl();	
		return showUrl;
    }
    /**
     * Fills userId, password, callBack and the channel entry only when a URL is configured. An
     * empty URL yields "{}", and a JSONException yields null.
     */
    public String getJsonStr(){
    	 JSONObject json = null;	 
    	try {
    		userId = Constants.loginThisTime;
			password = Constants.passThisTime;
			showUrl = getLoadUrl();
			json = new JSONObject();
			if(StringUtil.isNotEmpty(showUrl)){
				callBack = WangTingOperType.from(Constants.wtOper);
				json.put("userId", userId);
				json.put("password", password);
				json.put("callBack", callBack);
				json.put(Constants.WANGTINGCHANNEL, Constants.WangTingChannel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		} 
		return json==null?null:json.toString();
    }
    /**
     * Refreshes userId, password and callBack from Constants on each call, then lets
     * OnekeyNetWangting.postDateOf build the form body for the configured URL; the result is also
     * kept in postDate.
     */
    public String getPostDate(){
    	
    	userId = Constants.loginThisTime;
		password = Constants.passThisTime;
		callBack = WangTingOperType.from(Constants.wtOper);
		
		//请求所用的参数
        postDate = OnekeyNetWangting.postDateOf(getLoadUrl(), userId, password, callBack);
        return postDate;
    }

	public void setPostDate(String postDate) {
		this.postDate = postDate;
	}
	
	/**
	 * Returns false until onCreate has assigned the WebView.
	 */
	public boolean canGoBack(){
		return webView==null?false:webView.canGoBack();
	}
	/**
	 * Hides the progress bar before stepping back in the WebView history.
	 */
	public void goBack(){
		progressBar.setVisibility(View.GONE);
		webView.goBack();
	}
	public static void setFatherView(AbstractContentView view) {
		BaifubaoActivity.father = view;
	}


	public RelativeLayout getBaseLayout() {
		return baseLayout;
	}


	public void setBaseLayout(RelativeLayout baseLayout) {
		this.baseLayout = baseLayout;
	}    
	public static BaifubaoActivity getBaifubao() {
		return baifubao;
	}

	public static  void setBaifubao(BaifubaoActivity baifub) {
		baifubao = baifub;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history. Only when none is left does it run back() and
		// finish() before the default handling; other keys go straight to the default.
		if (keyCode == KeyEvent.KEYCODE_BACK && (webView.canGoBack())) {
			goBack();
            return true;
		}
		else{				
			if (keyCode == KeyEvent.KEYCODE_BACK) { 
				back();
				finish();
			}
			return super.onKeyDown(keyCode, event);		
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		cancelNotification();
	}
	@Override
	protected void onStop() {
		super.onStop();
		showNotification();
	}
	/**
	 * Both static helpers check for null, so calling them after back() has cleared the
	 * notification does nothing.
	 */
	public static void cancelNotification(){
		if (notification != null)
			notification.cancelNotification();
	}
	public static void showNotification(){
		if (notification != null)
			notification.showNotification();
	}
	
}
