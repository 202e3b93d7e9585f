/*
 * Stand-in for the Baidu push SDK: answers each request at once with the broadcast the push
 * service would send (PushConstants), to the app's own receiver. Nothing is sent over the network.
 */
package com.baidu.android.pushservice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

public class PushManager {
	/** This stand-in's own store of the tags set on this device. */
	private static final String PREFS = "baidu_pushservice";
	private static final String KEY_TAGS = "tags";

	/** Binds at once: appid, userId and channelId are made from the api key and the device. */
	public static void startWork(Context context, int loginType, String apiKey) {
		// loginType is ignored here; the real SDK reads it to tell an api key from an access
		// token.
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		Intent intent = answer(context, PushConstants.METHOD_BIND);
		intent.putExtra(PushConstants.EXTRA_APP_ID, id(apiKey, "app"));
		intent.putExtra(PushConstants.EXTRA_USER_ID, id(apiKey, "user/" + device));
		intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, id(apiKey, "channel/" + device));
		context.sendBroadcast(intent);
	}

	/** Location-based push has no use here. */
	public static void enableLbs(Context context) {
	}

	public static void setTags(Context context, List<String> tags) {
		Set<String> stored = storedTags(context);
		stored.addAll(tags);
		storeTags(context, stored);
		// Every tag is reported as set and none as failed, at once; the real SDK answers only
		// after its push server replies.
		Intent intent = answer(context, PushConstants.METHOD_SET_TAGS);
		intent.putStringArrayListExtra(PushConstants.EXTRA_SUCCESS_TAGS, new ArrayList<String>(tags));
		intent.putStringArrayListExtra(PushConstants.EXTRA_FAIL_TAGS, new ArrayList<String>());
		context.sendBroadcast(intent);
	}

	/** A successful answer to the app's receiver; the request id differs per request. */
	private static Intent answer(Context context, String method) {
		Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushConstants.EXTRA_METHOD, method);
		intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
		intent.putExtra(PushConstants.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
		return intent;
	}

	/** 32 hex digits, the same for the same input. */
	private static String id(String apiKey, String what) {
		return UUID.nameUUIDFromBytes((apiKey + "/" + what).getBytes()).toString().replace("-", "");
	}

	private static Set<String> storedTags(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		return new HashSet<String>(prefs.getStringSet(KEY_TAGS, new HashSet<String>()));
	}

	private static void storeTags(Context context, Set<String> tags) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet(KEY_TAGS, tags).commit();
	}
}
