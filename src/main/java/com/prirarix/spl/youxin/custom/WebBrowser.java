/*
 * Builds a page-viewer widget: the constructor inflates the PushView layout, gathers the refresh
 * button, WebView and progress bar into LayoutElements, and configures the WebView through
 * setWebStyle. show() then uses UserStateUtil's current state to decide whether to load the stored
 * URL or the bundled 404 page. The WebViewClient and the refresh button share the isFresh flag. A
 * load error sets it, and the next refresh clears it and loads URL again instead of reloading the
 * error page. Callers get the inflated view with getView and drive back navigation with canGoBack
 * and goBack.
 */
package com.prirarix.spl.youxin.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.util.LayoutUtils;
import com.prirarix.spl.youxin.util.UserStateUtil;

public class WebBrowser {
	public static final int REDIRECT_URL = 55;
	/** PushView */
	private PushView view;
	/** 其他组件对象 */
	private LayoutElements layoutElements;
	/** URL */
	private static String URL = "";
	/** 是否是刷新按钮在 */
	private boolean isFresh = false;
	/** 重定向后的url */
	public String redirectURL;
	/** 设置是否可以使用2/3g访问 */
	private boolean canUse2G3G = false;
	
	/**
	 * 打开网页的构造函数
	 */
	public WebBrowser(Context context, String url) {
		// URL is static, so each new WebBrowser replaces the address that every instance's show()
		// and refresh will load.
		URL = url;
		
		view = (PushView) View.inflate(context, R.layout.suggestwebbrowser, null);
		layoutElements = new LayoutElements();
		// refreshbtn is never looked up by id here, so its value comes from this bulk fill of
		// layoutElements.
		LayoutUtils.getAllElementsFromLayout(context, layoutElements, view);
		
		// webView and progressBar are looked up explicitly after the bulk fill, so these ids
		// replace whatever it assigned to them.
		layoutElements.webView = (WebView) view.findViewById(R.id.suggestwebview);
		layoutElements.progressBar = (ProgressBar) view.findViewById(R.id.load_progress);
		
		layoutElements.refreshbtn.setVisibility(View.VISIBLE);
		
		layoutElements.refreshbtn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				layoutElements.progressBar.setVisibility(View.VISIBLE);
				layoutElements.webView.setBackgroundColor(Color.WHITE);
				// After a load error has put up the 404 page, refresh loads URL again; otherwise it
				// reloads the page currently shown.
				if (isFresh) {
					isFresh = false;
					layoutElements.webView.loadUrl(URL);
				} else {
					layoutElements.webView.reload();
				}
			}
		});
		
		// The settings and clients are installed before show(), which performs the first load.
		setWebStyle();
	}
	
	private void setWebStyle() {
		// 支持javascript
		layoutElements.webView.getSettings().setJavaScriptEnabled(true);
		// 设置可以支持缩放
		layoutElements.webView.getSettings().setSupportZoom(true);
		layoutElements.webView.getSettings().setUseWideViewPort(true);
		// 自适应
		layoutElements.webView.getSettings().setLoadWithOverviewMode(true);
		// LOAD_NO_CACHE sends every load and reload to the network instead of serving a cached
		// copy.
		layoutElements.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		layoutElements.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		layoutElements.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// The background stays transparent until a page is shown. show() and the refresh handler
		// switch it to white before loading, while the 404 paths keep it transparent.
		layoutElements.webView.setBackgroundColor(Color.TRANSPARENT);
		// This second call replaces the INSIDE_OVERLAY style set above, so OUTSIDE_INSET is the
		// style in effect.
		layoutElements.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);
		
		layoutElements.webView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Any value below 100 shows the bar, and exactly 100 hides it, as onPageFinished
				// also does.
				if (newProgress < 100) {
					layoutElements.progressBar.setVisibility(View.VISIBLE);
				} else if (newProgress == 100) {
					layoutElements.progressBar.setVisibility(View.GONE);
				}
			}
		});
		
		layoutElements.webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// Loads each link in this same WebView and returns true, so the system does not
				// hand the link to another app.
				view.loadUrl(url);
				System.out.println("loading");
				
				return true;
				
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				layoutElements.progressBar.setVisibility(View.GONE);
				System.out.println("finish");
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				layoutElements.progressBar.setVisibility(View.GONE);
				// Stops the failed load and blanks the view before swapping in the bundled 404
				// asset. isFresh then makes the next refresh load URL instead of reloading the 404
				// page.
				view.stopLoading();
				view.clearView();
				view.loadUrl("file:///android_asset/404.html");
				view.setBackgroundColor(Color.TRANSPARENT);
				isFresh = true;
				
			}
		});
	}
	
	public void show() {
		// Remote pages load only in these three user states; asset URLs load in every state.
		if (UserStateUtil.getUserState() == UserStateUtil.ONE_KEY || UserStateUtil.getUserState() == UserStateUtil.FREE_WIFI
			|| UserStateUtil.getUserState() == UserStateUtil.NOT_CONNECTED_WIFI) {
			// Both branches do the same thing: set a white background and load URL.
			if (URL.contains("android_asset")) {
				// 本地页面
				layoutElements.webView.setBackgroundColor(Color.WHITE);
				layoutElements.webView.loadUrl(URL);
			} else {
				layoutElements.webView.setBackgroundColor(Color.WHITE);
				layoutElements.webView.loadUrl(URL);
			}
		} else {
			
			if (URL.contains("android_asset")) {
				layoutElements.webView.setBackgroundColor(Color.WHITE);
				layoutElements.webView.loadUrl(URL);
			} else {
				// 其他网络状态下显示404页面
				layoutElements.webView.loadUrl("file:///android_asset/404.html");
				layoutElements.webView.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		
	}
	
	private class LayoutElements {
		/** 刷新按钮 */
		private ImageView refreshbtn;
		/** 网页控件 */
		private WebView webView;
		/** 进度条 */
		private ProgressBar progressBar;
	}
	
	public PushView getView() {
		return view;
	}
	
	public boolean canGoBack() {
		// The null checks let callers ask before the view is built; goBack has no such check.
		if (layoutElements != null && layoutElements.webView != null) {
			return layoutElements.webView.canGoBack();
		} else {
			return false;
		}
	}
	
	public void goBack() {
		// Hides the bar first; onProgressChanged shows it again if the previous page has to load.
		layoutElements.progressBar.setVisibility(View.GONE);
		layoutElements.webView.goBack();
	}
	
	public void use2G3G() {
		canUse2G3G = true;
	}
}
