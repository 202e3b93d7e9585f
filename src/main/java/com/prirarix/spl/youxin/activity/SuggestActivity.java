/*
 * Shows a feedback web page in a WebView, or a bundled 404 page when UserStateUtil reports WiFi
 * blocking. While it is open, this screen takes over the status notification from MainActivity.
 * onCreate wires the title bar and calls setWebStyle so the clients are in place, then show()
 * chooses the page. The back key walks the WebView history first and hands the notification back
 * only when no history is left. onStop and onRestart show and cancel the static notification while
 * the screen is hidden.
 */
package com.prirarix.spl.youxin.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.main.NotificationExtend;
import com.prirarix.spl.youxin.util.UserStateUtil;

public class SuggestActivity extends Activity {
	private RelativeLayout baseLayout;
	private RelativeLayout sug_SubmitLayout;
	private RelativeLayout titlerlayout;
	private WebView webView;
	private ProgressBar progressBar;
	/**
	 * Set from the constructor, so it holds the most recently constructed instance; read through
	 * getSuggest.
	 */
	private static SuggestActivity suggest;
	private RelativeLayout titleLeftlayout;
	private TextView sys_title;
	/**
	 * Static and shared; while it is null, the static helpers do nothing.
	 */
	public static NotificationExtend notification;

	public SuggestActivity() {
		setSuggest(SuggestActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestsubmit);
		baseLayout = (RelativeLayout) findViewById(R.id.setup_BaseLayout);
		sug_SubmitLayout = (RelativeLayout) baseLayout
				.findViewById(R.id.sug_SubmitwebLayout);
		webView = (WebView) sug_SubmitLayout.findViewById(R.id.suggestwebview);
		progressBar = (ProgressBar) sug_SubmitLayout
				.findViewById(R.id.load_progress);
		titlerlayout = (RelativeLayout) sug_SubmitLayout
				.findViewById(R.id.titlerlayout);
		sys_title = (TextView) findViewById(R.id.sys_title);
		sys_title.setVisibility(View.VISIBLE);
		sys_title.setText("建议或反馈");
		titleLeftlayout = (RelativeLayout) findViewById(R.id.titleLeftlayout);
		titleLeftlayout.setVisibility(View.VISIBLE);
		titlerlayout.setVisibility(View.VISIBLE);
		titleLeftlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				back();
				finish();
			}
		});
		// Clients are installed before show() so the first load already reports progress and
		// errors.
		setWebStyle();
		show();
	}

	private void show() {
		MainActivity.cancelNotification();
		MainActivity.notification = null;
		notification = new NotificationExtend(SuggestActivity.this);
		// When WiFi is blocked, no network request is made; the progress bar is hidden at once for
		// the local page.
		if (!UserStateUtil.isWiFiBlocking) {
			webView.loadUrl("http://tieba.baidu.com/f?kw=%D3%D0%B6%B9");
		} else {
			webView.loadUrl("file:///android_asset/404.html");
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Only hands the notification back to MainActivity; unlike the other web screens it changes no
	 * main-screen panel.
	 */
	protected void back() {
		cancelNotification();
		notification = null;
		MainActivity.openNotification();
	}

	private void setWebStyle() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.requestFocus();
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// The bar shows while progress is below 100 and hides at exactly 100.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress < 100) {
					progressBar.setVisibility(View.VISIBLE);
				} else if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
			}
		});
		// Links load in this WebView, and a finished page also hides the progress bar.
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
				progressBar.setVisibility(View.GONE);
				System.out.println("finish");
			}
			// On a load error, the failed page is replaced with the bundled 404 page and the
			// progress bar is hidden.
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				progressBar.setVisibility(View.GONE);
				view.loadUrl("file:///android_asset/404.html");
			}
		});
	}

	/**
	 * Passes a download URL to an ACTION_VIEW intent so another app can open it.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			getBaseContext().startActivity(intent);

		}
	}

	public RelativeLayout getBaseLayout() {
		return baseLayout;
	}

	public void setBaseLayout(RelativeLayout baseLayout) {
		this.baseLayout = baseLayout;
	}

	public static SuggestActivity getSuggest() {
		return suggest;
	}

	public static void setSuggest(SuggestActivity suggest) {
		SuggestActivity.suggest = suggest;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first check runs back() only when no history remains. The second then either steps
		// back in the history and consumes the key, or passes it to the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) back();
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else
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
