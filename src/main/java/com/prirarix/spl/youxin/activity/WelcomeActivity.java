/*
 * Runs the launch screen: it sets up logging, crash handling and the shared database managers,
 * then shows either the welcome icon, scaled to the screen height, or a downloaded full-screen
 * image while its expiry time holds. On later launches a main-thread Handler opens MainActivity
 * after a short delay. On a first launch, init records screen and package facts into Constants,
 * and a worker thread waits for layout measurement before posting initTask, which saves them to
 * the "sysInfo" preferences and opens HelpUseActivity. onStop ends that waiting and onRestart
 * resumes it while isFirst is still true.
 */
package com.prirarix.spl.youxin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.crash.CrashHandler;
import com.prirarix.spl.youxin.db.DataBaseHelper;
import com.prirarix.spl.youxin.db.LogDBManager;
import com.prirarix.spl.youxin.db.SchoolDBManager;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.util.StringUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class WelcomeActivity extends Activity {
	
	private Context context;
	private LogUtil log = LogUtil.getLogger(WelcomeActivity.class);
	private ImageView imageView;
	RelativeLayout startLayout;
	/**
	 * Reference background height and icon top margin in pixels; the real margin is scaled from
	 * these to the actual screen height.
	 */
	private float bg_height = 1136f;
	private float icon_topmargin = 270f;
	private TextView textView;
	private SharedPreferences sysInfoSpre;
	private int notifyitempadding;
	private static final int FINISHSCHOOL = 1000;
	/**
	 * File name of the downloaded launch image, looked up under the imgdownload folder on external
	 * storage.
	 */
	public static final String nextShowViewImageName = "showNextImage.png";
	@Override
	@SuppressLint("UseValueOf")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		context = this;
		LogUtil.init(context);
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(context);
		// The helpers live in static Constants fields and are created only while still null, so a
		// relaunch in the same process reuses them.
		if (Constants.dataBaseHelper == null) {
			Constants.dataBaseHelper = new DataBaseHelper(this);
		}
		if (Constants.schoolDBManager == null) {
			Constants.schoolDBManager = new SchoolDBManager(this);
		}
		if (Constants.logDBManager == null) {
			Constants.logDBManager = new LogDBManager(this);
		}
		startLayout = (RelativeLayout) findViewById(R.id.start_layout);
		textView = (TextView)findViewById(R.id.copyversion);
		imageView = (ImageView)findViewById(R.id.welcome_icon);
		// 获取当前屏幕的大小
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        final int height = metric.heightPixels;
        final int width = metric.widthPixels;
		sysInfoSpre = getSharedPreferences("sysInfo",
				Context.MODE_PRIVATE);
		
		RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
		// Keeps the icon at the same relative height: a 1920-pixel-tall screen gives 1920*270/1136
		// = 456.3, truncated to a 456-pixel top margin.
		float topmargin = (height*icon_topmargin)/bg_height;
		int top = new Float(topmargin).intValue();
		para.setMargins(0, top, 0, 0);
		
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.welcome_icon);
		boolean show_default = true; 
		
		if(sysInfoSpre.getBoolean("needShowNextImage", false)){//需要显示imgdownload目录下的下一张要显示的图片
			
			// Expiry is stored in seconds; a missing value reads as 0, so the image counts as
			// expired and the flag gets cleared.
			long expiredTime = sysInfoSpre.getLong("nextShowImageExpiredTime", 0);
			Date date = new Date();
			long currentTime = date.getTime()/1000;//获取时间带了13位需要截掉3位
			if(currentTime<=expiredTime){//需要显示imgdownload目录下的下一张要显示的图片
				String storageState = Environment.getExternalStorageState();
				if (storageState.equals(Environment.MEDIA_MOUNTED)) {   //判断sd卡是否存在
					String sdpath = Environment.getExternalStorageDirectory()+"/";
					String localImgUrl = sdpath+"youawifi/imgdownload"+"/"+nextShowViewImageName;
					File imgFile = new File(localImgUrl);
					// If the file is missing, the default icon stays and show_default remains
					// true.
					if (imgFile.exists()) {
						bm= BitmapFactory.decodeFile(localImgUrl);
						//设置新的显示参数
						para.width = width;
						para.height = height;
						// The downloaded image becomes the layout background and the icon is
						// emptied, so show_default is cleared to skip the default icon below.
						BitmapDrawable drawable = new BitmapDrawable(bm);
						startLayout.setBackgroundDrawable(drawable);
						imageView.setImageBitmap(null);
						show_default = false;
					}
				}
			}else{//时间已经过期，清除标志位
				// The synchronous commit runs on a worker thread so it does not block startup.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						sysInfoSpre.edit().putBoolean("needShowNextImage", false).commit();
					}
				}).start();
			}
		}
		if(show_default){//默认显示本地图片
			imageView.setLayoutParams(para);
			imageView.setImageBitmap(bm);
		}
		textView.setText(
                String.format("版权所有%s2000-%d 示例科技集团", "©",
                        Calendar.getInstance().get(Calendar.YEAR)));
		// isFirst defaults to true and is never written in this class, so any launch with no
		// stored value takes the first-launch path.
		boolean isFirst = sysInfoSpre.getBoolean("isFirst",
				true);
		if(isFirst){
			init();
		}else {//首次启动后，再次启动处理
			// Later launches skip measuring and go straight to MainActivity, holding the screen
			// one second instead of half a second when a downloaded image is flagged.
			long delayTime = 500;
			if(sysInfoSpre.getBoolean("needShowNextImage", false)){//需要显示imgdownload目录下的下一张要显示的图片
				delayTime = 1000;
			}
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
					startActivity(intent);
					WelcomeActivity.this.finish();
				}
			}, delayTime);
		}
		log.addLog("WELCOME", "有啊启动");
	}
	
	/**
	 * Gathers screen and package facts into Constants for a first launch, then starts the
	 * startWaiting thread; time is stamped first because that thread measures its 1.5-second
	 * minimum from it.
	 */
	private void init(){
		time = System.currentTimeMillis();
		DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        
        if(StringUtil.isEmptyString(Constants.terminalType)){//大于7寸为PAD
        	// Diagonal in inches from pixels over dpi: 1080x1920 at 480 dpi gives sqrt(2.25² + 4²)
        	// ≈ 4.59, so PHONE; only above 7 counts as PAD. This runs only when no type is set
        	// yet.
        	double x = Math.pow(metric.widthPixels / metric.xdpi, 2);
        	double y = Math.pow(metric.heightPixels / metric.ydpi, 2);
        	double screenInches = Math.sqrt(x + y);// Screen size
        	if(screenInches>7){
        		Constants.terminalType = "PAD";
        	}else{
        		Constants.terminalType = "PHONE";
        	}
        }
        
		Constants.initScreenAttrs(metric.widthPixels, metric.heightPixels, metric.density);
        // Scale is 720 over the shorter side, so orientation does not matter: a 1080-wide portrait
        // screen gives 0.667.
        if (metric.widthPixels < metric.heightPixels) {
        	Constants.setScreenScale(720f/metric.widthPixels);
		} else {
			Constants.setScreenScale(720f/metric.heightPixels);
		}
        try {
			PackageInfo mPackageInfo = getPackageManager().getPackageInfo(
					"com.prirarix.spl.youxin", 0);
			Constants.VERSION_NAME = mPackageInfo.versionName;
			Constants.VERSION_CODE = mPackageInfo.versionCode;
			setInstallTime(mPackageInfo);
		} catch (PackageManager.NameNotFoundException e) {
			Constants.VERSION_NAME = "无法获取版本号";
			Constants.VERSION_CODE = 0;
		}
		int notify_info_padding = getResources().getDimensionPixelSize(R.dimen.notify_info_padding);
		int notify_item_padding = getResources().getDimensionPixelSize(R.dimen.notify_item_padding);
		int notify_item_padding1 = getResources().getDimensionPixelSize(R.dimen.notify_item_padding1);
		// Total horizontal padding around a notification item, subtracted twice from the layout
		// width in initTask.
		notifyitempadding = notify_info_padding + notify_item_padding + notify_item_padding1;
		new Thread(startWaiting).start();
	}

	/**
	 * firstInstallTime exists only from API 9, so on Froyo and older INSTALL_TIME keeps its
	 * previous value.
	 */
	@SuppressLint("NewApi")
	private void setInstallTime(PackageInfo mPackageInfo) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			Constants.INSTALL_TIME = mPackageInfo.firstInstallTime;
		}
	}
	
	Handler mHandler = new Handler();
	
	/**
	 * Polls every 100 ms on a worker thread until the start layout has been measured (or is null)
	 * and 1.5 seconds have passed since init, then posts initTask to the main thread and ends. The
	 * loop also ends without posting once onStop sets stopThread; any exception, including
	 * interruption, finishes the activity.
	 */
	private Runnable startWaiting = new Runnable() {
		
		@Override
		public void run() {
			try {
				// 等待布局完成测量且至少显示1.5秒
				do {
					if((startLayout == null||startLayout.getWidth()!=0)
							&& System.currentTimeMillis()-time>=1500){
						mHandler.post(initTask);
						return;
					}
					Thread.sleep(100);
				} while (!stopThread);
			}catch (Exception e){
				e.printStackTrace();
				finish();
			}
		}
	};
	
	long time;
	
	/**
	 * Runs on the main thread once the layout has a width. It stores the layout size, a
	 * notification item size (width 1080 with padding 30 gives 1020/2.6074073 ≈ 391 high), and
	 * screen, login and crash settings from Constants into sysInfo, then opens HelpUseActivity and
	 * finishes with a slide transition.
	 */
	private Runnable initTask = new Runnable() {
		
		@Override
		public void run() {
			if (isFinishing()) return; // a wait started again on return may post this a second time
			Constants.initBaseLayoutAttrs(startLayout.getWidth(), startLayout.getHeight());
			int notifyitemWidth = new Float(startLayout.getWidth()-notifyitempadding*2).intValue();
			int notifyitemHeight = new Float(notifyitemWidth/2.6074073f).intValue();
			Intent intent = new Intent(WelcomeActivity.this, HelpUseActivity.class);
			startActivity(intent);
			SharedPreferences.Editor editSprfs = sysInfoSpre.edit();
			editSprfs.putInt("ScreenWidth", Constants.getScreenWidth());
			editSprfs.putInt("ScreenHeight", Constants.getScreenHeight());
			editSprfs.putFloat("ScreenDensity", Constants.getScreenDensity());
			editSprfs.putBoolean("inited", Constants.isInited());
			editSprfs.putFloat("baseLayoutWidth", Constants.getBaseLayoutWidth());
			editSprfs.putFloat("baseLayoutHeight", Constants.getBaseLayoutHeight());
			editSprfs.putBoolean("baseInited", Constants.isBaseInited());
			editSprfs.putFloat("ScreenScale",
					Constants.getScreenScale());
			editSprfs.putString("terminalType", Constants.terminalType);
			editSprfs.putInt("notifyitemWidth", notifyitemWidth);
			editSprfs.putInt("notifyitemHeight", notifyitemHeight);
			editSprfs.putLong("install_time", Constants.INSTALL_TIME);
			editSprfs.putBoolean("issendCrash", Constants.isSendCrashCheck());
			editSprfs.putBoolean("isAutoLogin",
					Constants.isAutoLogin);
			editSprfs.putBoolean("isSavePasswd",
					Constants.isAutoPass);
			editSprfs.putBoolean("isRegisterSuccess",
					Constants.isRegisterSuccess);
			// 设置登录时间为系统时间毫秒值
			editSprfs.putLong("loginTime", System.currentTimeMillis());
			// commit writes synchronously, so the values are stored before this activity finishes.
			editSprfs.commit();
			WelcomeActivity.this.finish();
			// 加入动画效果
			overridePendingTransition(R.anim.dync_in_from_right,
					R.anim.dync_out_to_left);
		}
	};
	/**
	 * Set by onStop to end the polling loop, and cleared by onRestart before it starts a new one.
	 */
	private boolean stopThread;
	
	@Override
	protected void onStop() {
		super.onStop();
		stopThread = true;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 首次启动时onStop停止的等待，返回时重新开始
		if (stopThread && sysInfoSpre.getBoolean("isFirst", true)) {
			stopThread = false;
			new Thread(startWaiting).start();
		}
	}

}
