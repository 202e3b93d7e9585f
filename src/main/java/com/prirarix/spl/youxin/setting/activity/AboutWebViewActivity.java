/*
 * Shows the bundled privateservice.html asset in a WebView, under the title held in
 * Constants.privateContract. On entry it cancels MainActivity's notification and installs its own
 * NotificationExtend in a static field. Leaving through the title bar or the back key cancels that
 * notification, clears it and calls MainActivity.openNotification. While the screen is in the
 * background, onStop shows the notification and onRestart cancels it again.
 */
package com.prirarix.spl.youxin.setting.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.main.NotificationExtend;
import com.prirarix.spl.youxin.util.Constants;

/**
 * webview
 * 
 */
public class AboutWebViewActivity extends Activity {
	private WebView webView;
	private RelativeLayout titleLeftlayout;
	private TextView sys_title;
	private LinearLayout mainLayout;
	/**
	 * Overwritten by each construction, so getAbout returns the latest instance.
	 */
	private static AboutWebViewActivity about;
	/**
	 * Static so the static cancel and show helpers can reach it. It is null before onCreate and
	 * after back(), and in that case those helpers do nothing.
	 */
	public static NotificationExtend notification;
	public AboutWebViewActivity() {
		setAbout(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privateservice_webview);
		//注册监听
		titleLeftlayout = (RelativeLayout) findViewById(R.id.titleLeftlayout);
		sys_title = (TextView) findViewById(R.id.sys_title);
		sys_title.setVisibility(View.VISIBLE);
		sys_title.setText(Constants.privateContract);
		
		titleLeftlayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
                finish();
			}
		});
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		webView = (WebView) findViewById(R.id.webview);
		setWebStyle();
		// MainActivity's notification is cancelled before its reference is cleared, and then this
		// screen's own notification replaces it.
		MainActivity.cancelNotification();
		MainActivity.notification=null;
		notification = new NotificationExtend(
				AboutWebViewActivity.this);
		webView.loadUrl("file:///android_asset/privateservice.html");
	}

	/**
	 * Clears the field after cancelling, so the onStop that follows finish() finds null and shows
	 * nothing. Then MainActivity's notification is restored.
	 */
	protected void back() {
		cancelNotification();
		notification = null;
		MainActivity.openNotification();
	}

	private void setWebStyle() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		// A wide viewport combined with overview mode lays the page out at full width, then zooms
		// it out to fit the screen.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);// 用于设置webview放大
		// The page is loaded from its source on every visit, not from the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// Colour 0 is fully transparent, so the layout behind the view shows through.
		webView.setBackgroundColor(0);
		// This replaces the inside-overlay style set above, so the outside-overlay scroll bars are
		// the ones applied.
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView,
				// so it is not handed to another app.
				view.loadUrl(url);
				System.out.println("loading");
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key takes the same path as the title-bar back area, and then default handling
		// still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			finish();
		}
		return super.onKeyDown(keyCode, event);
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

	public static void cancelNotification() {
		if (notification != null) {
			notification.cancelNotification();
		}
	}

	public static void showNotification() {
		if (notification != null) {
			notification.showNotification();
		}
	}
	public static AboutWebViewActivity getAbout() {
		return about;
	}

	public static void setAbout(AboutWebViewActivity about) {
		AboutWebViewActivity.about = about;
	}

}
