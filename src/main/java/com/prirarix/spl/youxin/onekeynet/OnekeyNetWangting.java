/*
 * Hosts a pushable web panel that logs the current user into a business-hall site and shows the
 * pages it returns. The constructor inflates the layout, binds its widgets into LayoutElements,
 * configures the WebView and then registers its listeners. show() pushes the panel into the parent
 * and loads the page. Loading POSTs a form built from the static Constants fields loginThisTime,
 * passThisTime and wtOper to the configured address, or shows a bundled 404 page when no address
 * is set. The home button switches wtOper to the user-main operation and reloads, so the next form
 * carries a different callback.
 */
package com.prirarix.spl.youxin.onekeynet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.custom.AbstractContentView;
import com.prirarix.spl.youxin.custom.PushView;
import com.prirarix.spl.youxin.domain.SelfServiceConfig;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LayoutUtils;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.util.StringUtil;

import org.apache.http.util.EncodingUtils;

import java.net.URLEncoder;

public class OnekeyNetWangting {

	private static LogUtil log = LogUtil.getLogger(OnekeyNetWangting.class);
	private LayoutElements layoutElements;
	/** 自身view */
	private PushView view;
	/** 父容器 */
	private AbstractContentView fatherContentView;
	/**
	 * Bound to the main thread's looper, so anything posted to it runs on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Context context;
	private boolean autoLogin = false;

	/**
	 * The last form body built by getPostDate; it is rebuilt and overwritten on every load.
	 */
	public String postDate;

	private boolean isTimeOut;

	/**
	 * userId, password and callBack are refreshed from Constants on each getPostDate call, not
	 * fixed at construction.
	 */
	private String userId;
	
	private String password;
	
	private String callBack;

	private WebView webView;
	/**
	 * Its fields are filled by LayoutUtils.getAllElementsFromLayout from the inflated view, so
	 * they stay unset until the constructor has run that step.
	 */
	private class LayoutElements {
		// progressbar
		private ProgressBar progressBar;
		private RelativeLayout backmainLayout;
		private ImageView home_web;
		private WebView wangtingWebview;
	}

	public OnekeyNetWangting(Context mContext, AbstractContentView father) {

		context = mContext;
		fatherContentView = father;

		// init layout
		view = (PushView) View.inflate(context,
				R.layout.onekeynetwangting, null);
		layoutElements = new LayoutElements();
		// Must run before setWebStyle and doListener, since both dereference the bound widgets.
		LayoutUtils.getAllElementsFromLayout(context, layoutElements, view);
		setWebStyle();
		doListener();
	}

	private String getLoadUrl() {
		// The address is read from the config database on every call, so a changed address takes
		// effect on the next load without rebuilding the panel.
		SelfServiceConfig config = Constants.getSelfServiceConfigDBManager()
				.getConfig();
		return config.getSchoolWtUrl();
	}

	/**
	 * 设置webview的显示风格
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings({ "deprecation" })
	private void setWebStyle() {
		// GBK is used only for pages that declare no charset of their own.
		layoutElements.wangtingWebview.getSettings().setDefaultTextEncodingName("GBK");
		layoutElements.wangtingWebview.getSettings().setJavaScriptEnabled(true);// 支持js
		// 设置可以支持缩放
		layoutElements.wangtingWebview.getSettings().setSupportZoom(true);
		// 扩大比例的缩放
		layoutElements.wangtingWebview.getSettings().setUseWideViewPort(true);
		layoutElements.wangtingWebview.getSettings().setLoadWithOverviewMode(true);
		// 设置出现缩放工具
		layoutElements.wangtingWebview.getSettings().setBuiltInZoomControls(true);
		layoutElements.wangtingWebview.getSettings().setDomStorageEnabled(true);
		layoutElements.wangtingWebview.requestFocus();
		// No cache, together with clearing history, form data and cache, makes each load go to the
		// network without keeping pages from an earlier session.
		layoutElements.wangtingWebview.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
		layoutElements.wangtingWebview.clearHistory();
		layoutElements.wangtingWebview.clearFormData();
		layoutElements.wangtingWebview.clearCache(true);
		// A colour of 0 is fully transparent ARGB, so the panel's own background shows through.
		layoutElements.wangtingWebview.setBackgroundColor(0);
		layoutElements.wangtingWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Cookies must be accepted so that the session set by the login POST survives later
		// navigations within the site.
		CookieManager.getInstance().setAcceptCookie(true);
	}

	public void show() {

		view.setBackTitle(context.getResources().getString(
				R.string.onekeynet));
		
		// The panel is pushed only while hidden, so repeated show() calls do not stack it; the
		// page still reloads each time.
		if (view.getVisibility() == View.GONE) {
			fatherContentView.setPushWindow(view);
		}

		toShowUrl();

		Constants.hideKeyBoard(context, fatherContentView.getMainlayout());

	}
	
	private void toShowUrl() {
		String showUrl = this.getLoadUrl();
		// The overlay shown here stays up until onProgressChanged reports 100.
		layoutElements.backmainLayout.setVisibility(View.VISIBLE);
		if (StringUtil.isNotEmpty(showUrl)) {
			// Sends a POST whose body is the form string from getPostDate, not a plain GET.
			layoutElements.wangtingWebview.postUrl(showUrl,
					EncodingUtils.getBytes(getPostDate(), "BASE64"));
		}else {
			// With no configured address the bundled asset is shown, and the progress bar is
			// hidden here directly.
			layoutElements.wangtingWebview.loadUrl("file:///android_asset/404.html");
			layoutElements.progressBar.setVisibility(View.GONE);
		}
	}
	/**
	 * 注册监听器
	 */
	private void doListener() {
		// 添加webview的WebChromeClient
		layoutElements.wangtingWebview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onRequestFocus(WebView view) {
				super.onRequestFocus(view);
				view.setFocusable(true);
				view.setFocusableInTouchMode(true);
				view.requestFocus();
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// Below 100 the bar is shown; at exactly 100 both the bar and the overlay from
				// toShowUrl are hidden.
				if (newProgress < 100) {
					// 显示进度条
					layoutElements.progressBar.setVisibility(View.VISIBLE);
				} else if (newProgress == 100) {
					layoutElements.progressBar.setVisibility(View.GONE);
					layoutElements.backmainLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

		});
		layoutElements.wangtingWebview.setOnTouchListener(new View.OnTouchListener() {
			
			// Refers to the outer panel, not the touched WebView. Returning false leaves the touch
			// for the WebView to handle as usual.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				view.setFocusable(true);
				view.setFocusableInTouchMode(true);
				view.requestFocus();
				return false;
			}
		});
		layoutElements.wangtingWebview.setWebViewClient(new WebViewClient() {
			// Every link is loaded inside this same WebView rather than an outside browser;
			// returning true marks the navigation as handled here.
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
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Focus is regained after each page, so typing reaches the page's input fields.
				view.setFocusable(true);
				view.setFocusableInTouchMode(true);
				view.requestFocus();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// 加载出错后的处理
				Constants.toast_withcrytext(context, description);
			}
		});
		layoutElements.home_web.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The operation type must be changed before toShowUrl, because getPostDate reads
				// it to choose the callback page.
				Constants.wtOper = WangTingOperType.USERMAIN;
				toShowUrl();
			}
		});
	}

	/**
	 * It has the side effect of overwriting userId, password, callBack and postDate.
	 */
	public String getPostDate() {
		userId = Constants.loginThisTime;
		password = Constants.passThisTime;
		callBack = WangTingOperType.from(Constants.wtOper);
		postDate = postDateOf(this.getLoadUrl(), userId, password, callBack);
		return postDate;
	}

	/**
	 * The hall's login form, which this panel and the business-hall screens post. The account and
	 * password are URL-encoded; the other values are joined as they are.
	 */
	public static String postDateOf(String showUrl, String userId, String password, String callBack) {
		int index = showUrl.lastIndexOf("/weblt/do_login.jsp");
		// 将登录页地址替换为回调页地址; an address without the login page path is the base itself
		if (index >= 0) showUrl = showUrl.substring(0, index);
		showUrl = showUrl + callBack;
		return "userId=" + URLEncoder.encode(userId) + "&password=" + URLEncoder.encode(password) + "&callBack=" +
				showUrl + "&" + Constants.WANGTINGCHANNEL + "=" + Constants.WangTingChannel;
	}
	
	public PushView getView() {
		return view;
	}

}
