/*
 * Shows a WebView inside a pushable panel and, for loads that ask for it, reports the page a
 * redirecting load ends on back to the parent OneKeyNetContentView through that view's handler.
 * The two start methods bump a load counter, store the URL and raise the redirect and time-out
 * flags. The client's onPageFinished clears the time-out flag and, if a report is pending, sends
 * REDIRECT_URL with the finished URL under key "r". Each onPageStarted begins a 10-second watcher
 * that sends "r" = null instead. The parent must be a OneKeyNetContentView, since both callbacks
 * cast it.
 */
package com.prirarix.spl.youxin.onekeynet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.custom.AbstractContentView;
import com.prirarix.spl.youxin.custom.Animations;
import com.prirarix.spl.youxin.custom.PushView;
import com.prirarix.spl.youxin.util.LogUtil;

public class OneKeyNetWebBrowser {
	private Context context;
	private AbstractContentView fatherContentView;
	private WebView webView;
	private PushView view;
	private String currURL;
	public String redirectURL;
	/**
	 * True while a caller wants the landing URL reported; both reporting paths clear it, so one
	 * start sends at most one message.
	 */
	private boolean isRedirect;
	/**
	 * Raised by each start and cleared by any finished page, so the watcher fires only when
	 * nothing finished within its 10 seconds.
	 */
	private boolean isTimeOut;
	/** Counts the loads started here, so the watcher of a page started before the last load stays silent. */
	private int loads;
	private static LogUtil log = LogUtil
			.getLogger(OneKeyNetWebBrowser.class);
	/**
	 * The message what code the parent's handler receives for both the found URL and the time-out
	 * case.
	 */
	public static final int REDIRECT_URL = 0x37;
	/**
	 * Static, so it is shared by every instance: the URL of the last startLoading call, emptied by
	 * startLoadingAgain.
	 */
	public static String lasttologinurl = "";
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable startDelay = new Runnable() {
		public void run() {
			webView.loadUrl("http://www.baidu.com/");
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	public OneKeyNetWebBrowser(Context context, AbstractContentView father) {
		this.context = context;
		this.fatherContentView = father;
		view = (PushView) View.inflate(context, R.layout.webbrowser, null);
		webView = (WebView) view.findViewById(R.id.webview);
		view.setShowAnimation(Animations.ZoomOutAction);
		view.setHideAnimation(Animations.ZoomInAction);
		setWebStyle();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebStyle() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps every followed link inside this WebView; returning true tells the WebView
				// the load was handled here.
				view.loadUrl(url);
				return true;

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				isTimeOut = false;

				// The first page to finish after a start is the one reported, and the flag is then
				// cleared so later pages send nothing.
				if (isRedirect) {
					Message msg = ((OneKeyNetContentView)fatherContentView).mHandler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putString("r", url);
					msg.setData(bundle);
					msg.what = REDIRECT_URL;
					((OneKeyNetContentView)fatherContentView).mHandler.sendMessage(msg);
					isRedirect = false;
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Every page start spawns its own watcher. After 10 s it sends "r" = null only if
				// no load was started since, no page has finished and a redirect report is still
				// pending.
				final int load = loads;
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(10000);
						} catch (InterruptedException e) {
							log.error(e);
						}
						// Example: startLoading makes loads 1 and the page start captures 1; if
						// startLoadingAgain runs within 10 s, loads becomes 2 and this watcher
						// stays silent.
						if (load == loads && isTimeOut && isRedirect) {
							Message msg = ((OneKeyNetContentView)fatherContentView).mHandler.obtainMessage();
							Bundle bundle = new Bundle();
							bundle.putString("r", null);
							msg.setData(bundle);
							msg.what = REDIRECT_URL;
							((OneKeyNetContentView)fatherContentView).mHandler.sendMessage(msg);
							isRedirect = false;
						}
					}
				}).start();
			}
		});
	}

	public void startLoading(String url, boolean isRedirect) {
		// Raised before loadUrl, so the onPageStarted caused by this load captures the new count.
		loads++;
		webView.loadUrl(url);
		lasttologinurl = url;
		this.currURL = url;
		this.isRedirect = isRedirect;
		isTimeOut = true;
	}

	public void startLoadingAgain(String url, boolean isRedirect) {
		loads++;
		webView.loadUrl(url);
		// Differs from startLoading only in clearing lasttologinurl instead of recording the URL.
		lasttologinurl = "";
		this.currURL = url;
		this.isRedirect = isRedirect;
		isTimeOut = true;
	}
	/**
	 * Pushes the panel onto the parent and loads a fixed start page; the redirect and time-out
	 * flags are left as they are.
	 */
	public void show() {
		fatherContentView.setPushWindow(view);
		webView.loadUrl("http://www.baidu.com/");
		
	}

	public PushView getView() {
		return this.view;
	}
}
