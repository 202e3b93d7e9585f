/*
 * Shows one notice passed in the launching intent as a serializable "notice" extra. If the notice
 * has a direct URL, the URL is checked with ConnAsyncTask and then loaded in the WebView;
 * otherwise the title, creation time, text and optional image fill a native layout. Work done off
 * the main thread is posted back through mHandler, which loads URLs and sets the cover bitmap. The
 * static notification field is swapped with MainActivity's: show() takes it over on create, back()
 * hands it back, and onStop and onRestart show and hide the current one.
 */
package com.prirarix.spl.youxin.notify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.domain.Notice;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.main.NotificationExtend;
import com.prirarix.spl.youxin.net.ConnAsyncTask;
import com.prirarix.spl.youxin.notify.view.AsyncImageLoader;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.util.DateUtil;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 公告、通知信息详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class NotifyDetailActivity extends Activity {
	private static LogUtil log = LogUtil.getLogger(NotifyDetailActivity.class);
	private ProgressBar progressBar;// 等待图标
	private RelativeLayout titleLeftlayout;
	/**
	 * Copied from the "isRunning" extra, and -1 when that extra is absent. Only the value 0 makes
	 * both exit paths start MainActivity before finishing.
	 */
	private int isRunning = -1;
	private WebView webView;
	private LinearLayout xrwifi_layout;// 新认证的布局
	private ImageView wifiImageView;//新认证的图
	private TextView xr_title;//标题
	private TextView xr_createtime;//创建时间
	private TextView xr_content;//内容
	
	/**
	 * Static, so cancelNotification and showNotification can reach it without an instance. It is
	 * set in show() and cleared in back().
	 */
	public static NotificationExtend notification;
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifydetail);
		Intent intent = getIntent();
		isRunning = intent.getIntExtra("isRunning", -1);
		Notice notice = (Notice) intent.getSerializableExtra("notice");
		// The notice is dereferenced right away, so the launching intent must carry the "notice"
		// extra.
		final String url = notice.getDirectUrl();

		progressBar = (ProgressBar) findViewById(R.id.notifydetail_load_progress);
		xrwifi_layout=(LinearLayout) findViewById(R.id.xrwifi_layout);//新认证网布局
		wifiImageView=(ImageView) findViewById(R.id.xr_image);//新认证网图片
		xr_title=(TextView) findViewById(R.id.xr_title);//标题
		xr_createtime=(TextView) findViewById(R.id.xr_createtime);//创建时间
		xr_content=(TextView) findViewById(R.id.xr_content);//内容
		titleLeftlayout = (RelativeLayout) findViewById(R.id.titleLeftlayout);
		webView = (WebView) findViewById(R.id.notifydetail_webview);
		webView.getSettings().setJavaScriptEnabled(true);// 支持javascript  
		webView.getSettings().setSupportZoom(true);// 支持缩放 
		// Wide viewport together with overview mode fits the page width to the screen when the
		// page loads.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存，始终从网络加载
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NORMAL);
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url)// 页面加载完成
			{
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
			}

			// On a load error the failed page is stopped and blanked, and the bundled 404 page is
			// shown in its place.
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				view.stopLoading();
				view.clearView();
				view.loadUrl("file:///android_asset/404.html");
			}
		});

		// 返回键点击时返回
		titleLeftlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// back() runs before finish(), so when onStop later calls showNotification the
				// field is already null and nothing is shown.
				back();
				if (isRunning == 0) {
					Intent intent = new Intent(NotifyDetailActivity.this,
							MainActivity.class);
					startActivity(intent);
				}
				NotifyDetailActivity.this.finish();
				NotifyDetailActivity.this.overridePendingTransition(0,
						android.R.anim.fade_out);
			}
		});

		// With a URL, the page is loaded only after ConnAsyncTask reports status code 0; any other
		// code loads the bundled 404 page. The result goes through mHandler, so loadUrl runs on
		// the thread that created the handler.
		if (StringUtil.isNotEmpty(url)) {
			new ConnAsyncTask().doJob(url, new HttpTaskCallBack() {
				public void requestReturned(BackResult result) {
					Bundle dataBundle = new Bundle();
					if (result.getStatusCode() == 0) {
						dataBundle.putString("url", url);
					} else {
						dataBundle.putString("url",
								"file:///android_asset/404.html");
					}
					Message msg = new Message();
					msg.what = 0;
					msg.setData(dataBundle);
					mHandler.sendMessage(msg);
				}
			});
		} else {
			// Without a URL the WebView is hidden and the notice fields fill the native layout
			// instead.
			webView.setVisibility(View.GONE);
			xrwifi_layout.setVisibility(View.VISIBLE);
			xr_title.setText(notice.getTitle());
			// createTime is multiplied by 1000L, a long, so the product cannot overflow int; a
			// value of 1 becomes 1000 before formatting.
			xr_createtime.setText(DateUtil.secToStr(notice.getCreateTime() * 1000L, "yyyy-MM-dd HH:mm:ss"));
			xr_content.setText(notice.getContent());
		  final	String imageUrl=notice.getImgUrl();
			 AsyncImageLoader asyncImageLoader;
			if (StringUtil.isNotEmpty(imageUrl)) {
					// Reuses the adapter's static loader when the list has already created one, so
					// an image cached by the list is found without a second download.
					if(NotifyListAdapter.asyncImageLoader==null)
					{
						asyncImageLoader = new AsyncImageLoader();
					}
					else
					{
						asyncImageLoader=NotifyListAdapter.asyncImageLoader;
					}
					// getDrawable only looks the URL up. On a miss, a plain thread downloads the
					// image and posts it as MSG_ID_REFRESH_COVER.
					Drawable cachedImage = asyncImageLoader.getDrawable(imageUrl);
					 if(cachedImage==null)
					 {
					 new Thread() {
							public void run() {
								Drawable drawable = loadImageFromUrl(imageUrl);
								// A null drawable from a failed download sends a null bitmap, which only
								// stops the progress bar.
								BitmapDrawable bd = (BitmapDrawable) drawable;
								Message message = mHandler.obtainMessage(MSG_ID_REFRESH_COVER,
										bd != null ? bd.getBitmap() : null);
								mHandler.sendMessage(message);
							}
						}.start();
					 }
					 else
					 {
						 // A cached image is set at once and the progress bar is hidden; the cast
						 // expects the loader to hold BitmapDrawables.
						 BitmapDrawable bd = (BitmapDrawable) cachedImage;
						 wifiImageView.setImageBitmap(bd.getBitmap());
						 progressBar.setVisibility(View.GONE);
					 }
			}
		}
		// Runs on every create, whichever branch was taken, and takes the notification over from
		// MainActivity.
		show();
	}

	private static final int MSG_ID_REFRESH_COVER = 1;
	/**
	 * Created during construction on the main thread. what 0 carries a URL in the data bundle;
	 * MSG_ID_REFRESH_COVER carries a Bitmap in obj, null when the download failed.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String url = msg.getData().getString("url");
				if (StringUtil.isNotEmpty(url)) {
					webView.loadUrl(url);
				}
				break;
			case MSG_ID_REFRESH_COVER:
				wifiImageView.setImageBitmap((Bitmap) msg.obj);
				progressBar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	// 从Url读取图片  
	public static Drawable loadImageFromUrl(String url){
		// A URL or I/O failure prints the stack trace and leaves inputStream null. A stream that
		// was opened is closed after decoding.
		InputStream inputStream=null;
	    try {
			URL imageUrl =new URL(url);
			inputStream=(InputStream)imageUrl.getContent();
		} catch (MalformedURLException malformedUrlException) {
			malformedUrlException.printStackTrace();
		} catch (IOException ioException)
		{
			ioException.printStackTrace();
		}
	    Drawable d = Drawable.createFromStream(inputStream , "src" );
	    if (inputStream != null) {
	    	try {
	    		inputStream.close();
	    	} catch (IOException e) {
	    	}
	    }
	    return d;
	}
	
	// 按下物理退出键时触发的事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only BACK swaps the notifications, as the screen closes.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// Same exit path as the title bar button: release the notification, open MainActivity
			// when isRunning is 0, then finish with a fade-out.
			back();
			if (isRunning == 0) {
				Intent intent = new Intent(NotifyDetailActivity.this,
						MainActivity.class);
				startActivity(intent);
			}
			NotifyDetailActivity.this.finish();
			NotifyDetailActivity.this.overridePendingTransition(0,
					android.R.anim.fade_out);
		}
		// Every key, BACK included, is still passed on to the superclass.
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	/**
	 * Cancels MainActivity's notification and clears its field before creating this screen's, so
	 * MainActivity's field is null while this one is set.
	 */
	private void show() {
		// 取消之前的NotificationExtend实例
		MainActivity.cancelNotification();
		MainActivity.notification = null;
		// 显示Notification
		notification = new NotificationExtend(this);
	}

	/**
	 * Reverse of show(): this screen's notification is cancelled and cleared, then MainActivity's
	 * is reopened.
	 */
	protected void back() {
		// 取消Notification
		NotifyDetailActivity.cancelNotification();
		NotifyDetailActivity.notification = null;
		// 显示Notification
		MainActivity.openNotification();
	}

	@Override
	protected void onRestart() {
		// Coming back to the screen hides the notification that onStop showed.
		super.onRestart();

		// 取消Notification
		NotifyDetailActivity.cancelNotification();
	}

	@Override
	protected void onStop() {
		// When the screen leaves view while it still holds the notification, that notification is
		// shown. After back() the field is null and this call does nothing.
		super.onStop();

		// 显示Notification
		NotifyDetailActivity.showNotification();
	}

	/**
	 * 取消Notification
	 */
	public static void cancelNotification() {
		if (notification != null)
			notification.cancelNotification();
	}

	/**
	 * 显示Notification
	 */
	public static void showNotification() {
		if (notification != null)
			notification.showNotification();
	}

}
