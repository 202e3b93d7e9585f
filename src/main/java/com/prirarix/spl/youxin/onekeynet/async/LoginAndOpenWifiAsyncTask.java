/*
 * Checks whether the campus Wi-Fi, whose SSID comes from the config returned by
 * Constants.getSelfServiceConfigDBManager(), shows up in the scan results, switches to it if
 * needed, and reports an outcome code to the owning content view's handler. onPreExecute runs
 * first on the UI thread: if Wi-Fi is on and the campus SSID is seen but not current, it adds that
 * network and resets several Constants flags. doInBackground then picks a code from 1 to 5,
 * polling through connectWifi when a switch is under way. onPostExecute turns that code into a
 * handler message, and isWiFiExist and flag carry state between the steps.
 */
package com.prirarix.spl.youxin.onekeynet.async;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.domain.SelfServiceConfig;
import com.prirarix.spl.youxin.onekeynet.OneKeyNetContentView;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.UserStateUtil;

import java.util.Iterator;

/**
 * 登录页面wifi监测异步任务<br/>
 * 功能：检测wifi是否存在并且打开wifi连接wifi
 */
public class LoginAndOpenWifiAsyncTask extends AsyncTask<Void, Integer, Integer> {

	private Context context;

	private OneKeyNetContentView fatherContentView;

	/**
	 * Starts true and is cleared only in onPreExecute, when Wi-Fi is on but the campus SSID is not
	 * in the scan list; doInBackground then returns code 2 at once.
	 */
	private boolean isWiFiExist;

	/**
	 * Outcome code set by doInBackground and returned as the task result.
	 */
	private int flag;

	public LoginAndOpenWifiAsyncTask(Context context,
			OneKeyNetContentView fatherContentView) {
		this.context = context;
		this.fatherContentView = fatherContentView;
		isWiFiExist = true;
	}

	/* 如果当前的手机已经连接上SSID和校园上的wifi，就不再换另一个AP */
	@Override
	protected void onPreExecute() {
		/*
		 * 处理流程： 0-输入用户名密码 1-请打开wifi网络 2-wifi不存在 3-不用切换到校园Wifi 4-正在连接wifi
		 * 5-连接校园Wifi失败
		 */
		flag = 0;
		String currentSSID = Constants.wifiAdmin
				.getSSID();/* 当前手机的SSID */

		SelfServiceConfig selfServiceConfig = Constants
				.getSelfServiceConfigDBManager().getConfig();
		String youWifi = selfServiceConfig.getSchoolSsid();/* 校园Wifi的SSID */

		/* 判断wifi是否已打开 */
		if (Constants.wifiAdmin.checkEnabled()) {
			/* 检测WiFi是否存在 */
			Constants.wifiAdmin.openWifi();
			// checkWifi reads the scan list held by wifiAdmin at this moment, so a list taken
			// before Wi-Fi was opened may not yet hold the campus network.
			if (!checkWifi()) {
				isWiFiExist = false;
			}

			if (isWiFiExist) {
				// This is an exact, case-sensitive match, unlike checkWifi: scanning "Campus"
				// against a stored "campus" counts as present, yet this still triggers a switch.
				if (!youWifi.equals(currentSSID)) {
				/* 用户名、密码为空也可以 添加校园Wifi */
				Constants.wifiAdmin
						.addNetwork(Constants.wifiAdmin.CreateWifiInfo(youWifi,
								"", 1));/* 参数为校园Wifi的SSID */
				// The flags are cleared before the switch so that state from the previous network
				// does not carry over to the campus one.
				Constants.isPackageOutOfTime = false;
				Constants.isFreeWifi = false;
				Constants.isOutOfPublic = false;
				Constants.toastlong_text(context, context.getResources()
						.getString(R.string.switchwifi)
						+ ":"
						+ youWifi);
				}
			}
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		
		/*
		 * 处理流程： 0-输入用户名密码 1-请打开wifi网络 2-wifi不存在 3-不用切换到校园Wifi 4-正在连接wifi
		 */
		
		if (!isWiFiExist) {
			flag = 2;
		} else {
			// Reached even when Wi-Fi was off during onPreExecute, because isWiFiExist then stays
			// true; in that case this returns code 1.
			if (!Constants.wifiAdmin.checkEnabled()) {
				flag = 1;
			} else {

				if (checkWifi()) {
					// 有WiFi
					String currentSSID = Constants.wifiAdmin
							.getSSID();/* 当前手机的SSID */

					SelfServiceConfig selfServiceConfig = Constants
							.getSelfServiceConfigDBManager().getConfig();
					String youWifi = selfServiceConfig.getSchoolSsid();
					// When UserStateUtil.isWiFiBlocking is set, the task polls for a connection
					// even if it is already on the campus SSID.
					if (UserStateUtil.isWiFiBlocking || !youWifi.equals(currentSSID)) {
						flag = connectWifi();
					} else {
						flag = 3;
					}
				} else {
					flag = 2;
				}
			}
		}
		return flag;
	}

	@Override
	public void onPostExecute(Integer result) {
		if (result == 1) {
			// 判断wifi是否是连接状态,不是就打开流量
			fatherContentView.mHandler.sendEmptyMessage(OneKeyNetContentView.PLEASEOPENWIFI);
		} else if (result == 2) {
			// 没有检测到校园Wifi
			fatherContentView.mHandler.sendEmptyMessage(OneKeyNetContentView.WIFINOTHERE);
		} else if (result == 3) {
			// 当前连接的wifi为校园wifi不需切换
			fatherContentView.mHandler.sendEmptyMessage(OneKeyNetContentView.DOFREETOWANGTING);
		} else if (result == 4) {
			// 检测到校园Wifi连接成功
			fatherContentView.mHandler.sendEmptyMessage(OneKeyNetContentView.DOGOTOLOGIN);
		} else if (result == 5) {
			// 登录失败,连接校园wifi失败
			fatherContentView.mHandler.sendEmptyMessage(OneKeyNetContentView.WIFICONNECTFAIL);
		}

	}

	/* 等待连接校园Wifi，最多重试20次，每次间隔1秒 */
	public int connectWifi() {
		int index = 0;
		String currentSSID;
		SelfServiceConfig selfServiceConfig = Constants
				.getSelfServiceConfigDBManager().getConfig();
		String youWifi = selfServiceConfig.getSchoolSsid();
		// The connection is checked before each one-second sleep, and index counts failed checks.
		// Checks 1 to 20 are each followed by a sleep; a failed 21st check makes index 21, so the
		// method returns 5 after about 20 seconds.
		for (;;) {
			currentSSID = Constants.wifiAdmin.getSSID();
			if (Constants.wifiAdmin.isWifiConnect() && currentSSID != null
					&& youWifi.equals(currentSSID)) {
				return 4;
			}
			index++;
			if (index > 20) {
				return 5;
			}

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt is only logged, and the loop keeps polling.
				e.printStackTrace();
			}
		}
	}

	/* 检测扫描结果中是否有校园WiFi */
	private boolean checkWifi() {
		// A null or empty scan list gives false, without reading the config.
		if (Constants.wifiAdmin.getWifiList() != null
				&& Constants.wifiAdmin.getWifiList().size() > 0) {
			SelfServiceConfig selfServiceConfig = Constants
					.getSelfServiceConfigDBManager().getConfig();
			String youWifi = selfServiceConfig.getSchoolSsid();
			Iterator<ScanResult> mListResult = Constants.wifiAdmin
					.getWifiList().iterator();
			while (mListResult.hasNext()) {
				ScanResult result = mListResult.next();
				if (result != null) {
					// The scanned SSID is lowercased, stripped of quotes and trimmed, then
					// compared ignoring case; for example "\"Campus \"" becomes "campus", which
					// matches "Campus".
					if (result.SSID.toLowerCase().replace("\"", "").trim()
							.equalsIgnoreCase(youWifi)) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
