/*
 * Keeps the push-binding flag under BIND_FLAG in the private "sysInfo" preferences, reads string
 * meta-data of the application from the manifest, and tags the device with the chosen school's
 * uuid through PushManager.setTags. hasBind reads false until setBind(true) has been written.
 */
package com.prirarix.spl.youxin.push;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.baidu.android.pushservice.PushManager;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.StringUtil;

/**
 * 推送工具类：绑定状态、api_key读取、设置tag
 */
public class Utils {
	private static final String BIND_FLAG = "bind_flag";

	/**
	 * 是否已绑定推送服务（MyPushMessageReceiver.onBind成功后置为true）
	 */
	public static boolean hasBind(Context context) {
		return context.getSharedPreferences("sysInfo", Activity.MODE_PRIVATE).getBoolean(BIND_FLAG, false);
	}

	public static void setBind(Context context, boolean flag) {
		// commit writes synchronously, so a hasBind call right after it already sees the new flag.
		context.getSharedPreferences("sysInfo", Activity.MODE_PRIVATE).edit().putBoolean(BIND_FLAG, flag).commit();
	}

	/**
	 * 读取AndroidManifest中application的meta-data，不存在时返回null
	 */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				// Bundle.getString also gives null when the key holds a value that is not a
				// String.
				return ai.metaData.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 以当前学校的uuid为tag，服务器按学校推送。学校未选定时不设置。
	 */
	public static void addTag(Context context) {
		String schoolUuid = Constants.getSelfServiceConfigDBManager().getConfig().getSchoolUuid();
		// A null or empty uuid means no school is chosen yet, so setTags is not called at all.
		if (StringUtil.isNotEmpty(schoolUuid)) {
			List<String> tags = new ArrayList<String>();
			tags.add(schoolUuid);
			PushManager.setTags(context, tags);
		}
	}
}
