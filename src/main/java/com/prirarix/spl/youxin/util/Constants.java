/*
 * Holds process-wide static state: URLs and flags set by the screens, cached screen metrics,
 * preference handles, and database managers that are created lazily. Each get*DBManager method
 * creates its manager on the first call, using the application context from MainActivity or
 * LogUtil, and returns the same instance after that. The toast helpers fall back to that context
 * when they are given null. dip2px and px2dip convert with the density stored by initScreenAttrs.
 */
package com.prirarix.spl.youxin.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.prirarix.spl.youxin.custom.CustomToast;
import com.prirarix.spl.youxin.db.CandidateDBManager;
import com.prirarix.spl.youxin.db.DataBaseHelper;
import com.prirarix.spl.youxin.db.LogDBManager;
import com.prirarix.spl.youxin.db.NoticeDBManager;
import com.prirarix.spl.youxin.db.OneKeyLoginDetailDBManager;
import com.prirarix.spl.youxin.db.SSIDDBManager;
import com.prirarix.spl.youxin.db.SchoolDBManager;
import com.prirarix.spl.youxin.db.SelfServiceConfigDBManager;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.net.ConnAdaptor;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetAction;
import com.prirarix.spl.youxin.onekeynet.WangTingOperType;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.upload.UploadAdaptor;
import com.prirarix.spl.youxin.version.UpdateManager;
import com.prirarix.spl.youxin.wifi.WifiAdmin;

/**
 * Shared state of the app: settings, screen values, session flags, the shared managers and small helpers.
 */
public class Constants {

	/**
	 * App-server base URL and e-portal URL; both are set from the chosen school (MainActivity.setSelfServiceConfig).
	 */
	public static String SERVICE_URL_INDEX = "";
	public static String SMS_YOUXIN = "";

	/** Name and value of the channel parameter sent to the business hall. */
	public static final String WANGTINGCHANNEL = "channel";
	public static final String WangTingChannel = "app";

	/** Folder on external storage that holds the log file. */
	public static final String appName = "youawifi";

	/** Title handed to AboutWebViewActivity. */
	public static String privateContract = "";

	// ---- screen and layout ----
	private static int screenWidth;
	private static int screenHeight;
	/**
	 * 0 until initScreenAttrs or setScreenDensity runs; until then dip2px gives 0.5 for any input
	 * and px2dip returns its input unchanged.
	 */
	private static float screenDensity;
	private static float screenScale;
	/**
	 * Set to true only by initScreenAttrs; the separate screen setters leave it unchanged.
	 */
	private static boolean inited;
	/**
	 * Set to true only by initBaseLayoutAttrs.
	 */
	private static boolean baseInited;
	private static float baseLayoutWidth;
	private static float baseLayoutHeight;
	public static int TITLE_HEIGHT;
	/** Height left for content; polled from another thread by SlideLeftMenu. */
	public static volatile float AVALIABLE_HEIGHT;
	/** "PAD" or "PHONE". */
	public static String terminalType;

	// ---- app info ----
	/** Stays null until read: MainActivity.getVersion returns early when it is set. */
	public static String VERSION_NAME = null;
	public static int VERSION_CODE;
	public static long INSTALL_TIME;

	// ---- preferences "sysInfo" ----
	public static SharedPreferences sysInfoSpre;
	public static SharedPreferences.Editor sysInfoEditor;
	public static boolean isAutoLogin;
	/** Kept under pref "isSavePasswd". */
	public static boolean isAutoPass;
	public static boolean isRegisterSuccess;
	private static boolean sendCrashCheck;

	// ---- shared objects ----
	public static DataBaseHelper dataBaseHelper;
	public static LogDBManager logDBManager;
	public static SchoolDBManager schoolDBManager;
	public static SSIDDBManager ssiddbManager;
	public static SelfServiceConfigDBManager selfServiceConfigDBManager;
	public static CandidateDBManager candidateDBManager;
	public static NoticeDBManager noticeDBManager;
	public static OneKeyLoginDetailDBManager detailDBManager;
	/**
	 * May be null; isWifiChange and UserInfoService check it before use.
	 */
	public static WifiAdmin wifiAdmin;
	public static UploadAdaptor uploadAdaptor;
	public static ConnAdaptor connAdaptor;
	public static OneKeyNetAction oneKeyNetAction;
	public static SelfServiceAction selfServiceAction;
	public static UpdateManager updateManager;
	public static ActivityManager am;
	public static MainActivity mainActivity;

	// ---- session and login state ----
	public static String loginThisTime = "";
	public static String passThisTime = "";
	private static boolean loginSuccess;
	private static boolean netSuccess;
	public static boolean isloginNow;
	public static boolean isFreeWifi;
	public static boolean isPackageOutOfTime;
	public static boolean isOutOfPublic;
	public static boolean isCharge;
	public static boolean isLogoutThisTime;
	public static boolean loginAgain;
	public static boolean isFirstCheckCandidateMain = true;
	public static boolean isFirstCheckCandidateLogout = true;
	/** Login time in milliseconds. */
	public static long loginTime;
	public static long longingTime;
	public static int logoutTime;
	public static long login_flow;
	public static String use_time;
	public static String use_flow;
	public static String time_left;
	public static String fee_left;
	public static double accountFee;
	/** "SMP_PORTAL", "SRUN_PORTAL" or ""; compared with ==, so only literals may be assigned. */
	public static String PORTAL_TYPE = "";
	/** Verify-code image, set by HttpUtil.getImage. */
	public static Bitmap checkCode;
	public static WangTingOperType wtOper;
	public static int registerOper;
	public static int yunRcdOper;
	public static int registerOrlogin;

	// ---- UI and update flags ----
	public static boolean isNotifyTag;
	public static boolean isGetNextImage;
	public static boolean isAutoCheckUpdate;
	public static boolean checkUpdateMain;
	public static boolean backbtn;
	private static boolean mustUpdate;

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static void setScreenWidth(int w) {
		screenWidth = w;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static void setScreenHeight(int h) {
		screenHeight = h;
	}

	public static float getScreenDensity() {
		return screenDensity;
	}

	public static void setScreenDensity(float d) {
		screenDensity = d;
	}

	public static float getScreenScale() {
		return screenScale;
	}

	public static void setScreenScale(float s) {
		screenScale = s;
	}

	public static boolean isInited() {
		return inited;
	}

	public static void setInited(boolean b) {
		inited = b;
	}

	public static boolean isBaseInited() {
		return baseInited;
	}

	public static void setBaseInited(boolean b) {
		baseInited = b;
	}

	public static float getBaseLayoutWidth() {
		return baseLayoutWidth;
	}

	public static void setBaseLayoutWidth(float w) {
		baseLayoutWidth = w;
	}

	public static float getBaseLayoutHeight() {
		return baseLayoutHeight;
	}

	public static void setBaseLayoutHeight(float h) {
		baseLayoutHeight = h;
	}

	public static void initScreenAttrs(int w, int h, float density) {
		// Sets the three screen values and marks them inited; screenScale keeps whatever value it
		// had.
		screenWidth = w;
		screenHeight = h;
		screenDensity = density;
		inited = true;
	}

	public static void initBaseLayoutAttrs(int w, int h) {
		baseLayoutWidth = w;
		// The int sizes are stored as floats.
		baseLayoutHeight = h;
		baseInited = true;
	}

	public static float dip2px(float dp) {
		// The added 0.5 makes a later int cast round to the nearest pixel: 3dp at density 1.5
		// gives 4.5 + 0.5 = 5.0, so 5 instead of 4.
		return dp * screenDensity + 0.5f;
	}

	public static float px2dip(float px) {
		if (screenDensity == 0) {
			return px;
		}
		// Rounds the same way: 15px at density 1.5 gives 10 + 0.5 = 10.5, so 10 after an int cast.
		return px / screenDensity + 0.5f;
	}

	public static Bitmap scaleBottomImg(Bitmap bm, int w, int h) {
		return Bitmap.createScaledBitmap(bm, w, h, true);
	}

	public static Bitmap getBitmapImg(Context context, int resId) {
		// BitmapFactory returns null when the resource cannot be decoded.
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** Bytes as text with a unit, e.g. 1234 gives "1.2KB". */
	public static String getTrafficUnitStr(float bytes) {
		// The thresholds are powers of 1024. Example: 1536000 is at least 1048576 but below
		// 1073741824, so it gives 1536000 / 1048576 = 1.46, shown as "1.5MB". String.format uses
		// the default locale, so the decimal mark may be a comma.
		if (bytes < 1024) {
			return String.format("%.0fB", bytes);
		} else if (bytes < 1024 * 1024) {
			return String.format("%.1fKB", bytes / 1024);
		} else if (bytes < 1024 * 1024 * 1024) {
			return String.format("%.1fMB", bytes / 1024 / 1024);
		}
		// There is no larger unit, so 5 TiB shows as "5120.0GB".
		return String.format("%.1fGB", bytes / 1024 / 1024 / 1024);
	}

	public static void setAutoLogin(boolean b) {
		isAutoLogin = b;
	}

	public static void setAutoPass(boolean b) {
		isAutoPass = b;
	}

	public static void setRegisterSuccess(boolean b) {
		isRegisterSuccess = b;
	}

	public static boolean isSendCrashCheck() {
		return sendCrashCheck;
	}

	public static void setSendCrashCheck(boolean b) {
		sendCrashCheck = b;
	}

	public static boolean isLoginSuccess() {
		return loginSuccess;
	}

	public static void setLogin(boolean b) {
		// Writes loginSuccess, the value read by isLoginSuccess.
		loginSuccess = b;
	}

	public static void setNetSuccess(boolean b) {
		netSuccess = b;
	}

	public static boolean isMustUpdate() {
		return mustUpdate;
	}

	public static void setMustUpdate(boolean b) {
		mustUpdate = b;
	}

	/**
	 * True when the phone is on a Wi-Fi other than the school's (SelfServiceConfig schoolSsid). False when either is unknown.
	 */
	public static boolean isWifiChange() {
		if (wifiAdmin == null) {
			return false;
		}
		String ssid = wifiAdmin.getSSID();
		String schoolSsid = getSelfServiceConfigDBManager().getConfig().getSchoolSsid();
		if (StringUtil.isEmpty(ssid) || StringUtil.isEmpty(schoolSsid)) {
			return false;
		}
		// The comparison is exact and case-sensitive.
		return !ssid.equals(schoolSsid);
	}

	/**
	 * The application context, from MainActivity or from LogUtil (set by WelcomeActivity).
	 */
	private static Context getAppContext() {
		// Returns null when neither context is set. The application context outlives any activity,
		// so keeping it in the managers does not hold on to a screen.
		Context c = MainActivity.context != null ? MainActivity.context : LogUtil.mcontext;
		return c == null ? null : c.getApplicationContext();
	}

	private static Context orApp(Context context) {
		// A null context is replaced by the application context, which may itself be null.
		return context != null ? context : getAppContext();
	}

	private static void openDataBaseHelper() {
		// Created only once, before the first manager; later calls leave the existing helper in
		// place.
		if (dataBaseHelper == null) {
			dataBaseHelper = new DataBaseHelper(getAppContext());
		}
	}

	public static LogDBManager getLogDBManager() {
		// Created on first use and kept in the public field, which other code can also read or
		// replace directly; every getter below follows this pattern.
		if (logDBManager == null) {
			openDataBaseHelper();
			logDBManager = new LogDBManager(getAppContext());
		}
		return logDBManager;
	}

	public static SchoolDBManager getSchoolDBManager() {
		if (schoolDBManager == null) {
			openDataBaseHelper();
			schoolDBManager = new SchoolDBManager(getAppContext());
		}
		return schoolDBManager;
	}

	public static NoticeDBManager getNoticeDBManager() {
		if (noticeDBManager == null) {
			openDataBaseHelper();
			noticeDBManager = new NoticeDBManager(getAppContext());
		}
		return noticeDBManager;
	}

	public static SelfServiceConfigDBManager getSelfServiceConfigDBManager() {
		if (selfServiceConfigDBManager == null) {
			openDataBaseHelper();
			selfServiceConfigDBManager = new SelfServiceConfigDBManager(getAppContext());
		}
		return selfServiceConfigDBManager;
	}

	public static CandidateDBManager getCandidateDBManager() {
		if (candidateDBManager == null) {
			openDataBaseHelper();
			candidateDBManager = new CandidateDBManager(getAppContext());
		}
		return candidateDBManager;
	}

	public static OneKeyLoginDetailDBManager getDetailDBManager() {
		if (detailDBManager == null) {
			openDataBaseHelper();
			detailDBManager = new OneKeyLoginDetailDBManager(getAppContext());
		}
		return detailDBManager;
	}

	public static void toast_text(Context context, String text) {
		// show must run on a thread with a Looper, such as the main thread.
		Toast.makeText(orApp(context), text, Toast.LENGTH_SHORT).show();
	}

	public static void toastlong_text(Context context, String text) {
		Toast.makeText(orApp(context), text, Toast.LENGTH_LONG).show();
	}

	public static void toast_withsmiletext(Context context, String text) {
		new CustomToast(orApp(context)).showSmile(text);
	}

	public static void toast_withcrytext(Context context, String text) {
		new CustomToast(orApp(context)).showCry(text);
	}

	public static void hideKeyBoard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static boolean checkNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Returns true only for a network that is connected, not one that is only available or
		// still connecting.
		return info != null && info.isConnected();
	}

	/**
	 * "wifi" on Wi-Fi, "gps" on mobile data, "none" without a network.
	 */
	public static String checkNetWorkType() {
		// Uses the app context, so no caller context is needed; it returns "none" before any
		// context is set.
		Context context = getAppContext();
		if (context == null) {
			return "none";
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			// Mobile data is reported as "gps". Other connected types, such as Ethernet or
			// Bluetooth, give "none".
			return "gps";
		}
		return "none";
	}
}
