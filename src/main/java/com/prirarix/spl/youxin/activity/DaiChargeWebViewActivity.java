/*
 * Shows a bundled HTML page for paying on someone's behalf in a WebView, taking over the status
 * notification from MainActivity while it is open. onCreate builds the title bar, configures the
 * WebView, swaps notifications and then loads the asset page. The title button and the back key
 * both run back() and then finish(). back() hands the notification back to MainActivity and
 * switches the one-key-net panel to its failure page. onStop and onRestart show and cancel this
 * screen's static notification.
 */
package com.prirarix.spl.youxin.activity;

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
import com.prirarix.spl.youxin.onekeynet.OneKeyNetContentView;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetFragment;

public class DaiChargeWebViewActivity extends Activity {
	private RelativeLayout titleLeftlayout;
	private TextView sys_title;
	private WebView webView;
	private LinearLayout mainLayout;
	/**
	 * Set from the constructor, so it holds the most recently constructed instance.
	 */
	private static DaiChargeWebViewActivity daiCharge;
	public static NotificationExtend notification;

	public DaiChargeWebViewActivity() {
		setDaiCharge(DaiChargeWebViewActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privateservice_webview);
		titleLeftlayout = (RelativeLayout) findViewById(R.id.titleLeftlayout);
		sys_title = (TextView) findViewById(R.id.sys_title);
		sys_title.setVisibility(View.VISIBLE);
		sys_title.setText("找人代付");
		titleLeftlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
				finish();
			}
		});
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		webView = (WebView) findViewById(R.id.webview);
		setWebStyle();
		// MainActivity's notification is cancelled and cleared before this screen creates its own,
		// so only one is active.
		MainActivity.cancelNotification();
		MainActivity.notification = null;
		notification = new NotificationExtend(this);
		webView.loadUrl("file:///android_asset/dairenzhifu.html");
	}

	/**
	 * Runs before finish on every exit. Index 0 of fragmentContentList is cast to
	 * OneKeyNetFragment, and the failure page is shown only when a logout page exists.
	 */
	protected void back() {
		cancelNotification();
		notification = null;
		MainActivity.openNotification();
		if (MainActivity.fragmentContentList != null
				&& MainActivity.fragmentContentList.get(0) != null) {
			OneKeyNetFragment onekeyFragment = (OneKeyNetFragment) MainActivity.fragmentContentList
					.get(0).getFragment();
			OneKeyNetContentView oneKeyNetContentView = onekeyFragment
					.getFragmentView();
			if (oneKeyNetContentView.getLogoutPage() != null) {
				oneKeyNetContentView.hiddenAllPanel();
				oneKeyNetContentView.getLogoutPage().showFailure();
			}
		}
	}

	private void setWebStyle() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The scroll bar style is set twice; the later OUTSIDE_OVERLAY value is the one in effect.
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webView.setBackgroundColor(0);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Links load inside this WebView; returning true marks the load as handled here.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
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

	public static DaiChargeWebViewActivity getDaiCharge() {
		return daiCharge;
	}

	public static void setDaiCharge(DaiChargeWebViewActivity daiCharge) {
		DaiChargeWebViewActivity.daiCharge = daiCharge;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any back press closes the screen, even when the WebView has history, because back() and
		// finish() run before the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		// onRestart cancels the notification that onStop showed while the screen was hidden.
		super.onRestart();
		cancelNotification();
	}

	@Override
	protected void onStop() {
		super.onStop();
		showNotification();
	}

	/**
	 * The null checks make these helpers do nothing once back() has cleared the notification.
	 */
	public static void cancelNotification() {
		if (notification != null)
			notification.cancelNotification();
	}

	public static void showNotification() {
		if (notification != null)
			notification.showNotification();
	}

}
