/*
 * Service that only logs and shows a long toast when it is created, started and destroyed, and
 * allows no binding, since onBind returns null.
 */
package com.prirarix.spl.youxin.custom;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LogUtil;

public class CheckService extends Service {

	private LogUtil log = LogUtil.getLogger(CheckService.class);

	private String TAG = CheckService.class.getSimpleName();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		log.debug(TAG + " onCreate()");
		super.onCreate();
		Constants.toastlong_text(null, TAG + " onCreate()");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		log.debug(TAG + " onStart()");
		super.onStart(intent, startId);
		Constants.toastlong_text(null, TAG + " onStart()");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		log.debug(TAG + " onDestroy");
		Constants.toastlong_text(null, TAG + " onDestroy()");
	}
}
