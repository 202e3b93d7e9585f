/*
 * Posts and removes one notification through the system NotificationManager, creating its channel
 * first on newer Android versions.
 */
package com.prirarix.spl.youxin.main;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.prirarix.spl.youxin.R;

/**
 * The ongoing status-bar entry shown while the app is in the background. Clicking it returns to
 * the activity that created this instance. Every instance uses the same id, so a screen taking
 * over the entry replaces the previous one.
 */
public class NotificationExtend {
	private static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "youxin_running";

	private Activity context;

	public NotificationExtend(Activity context) {
		this.context = context;
	}

	public void showNotification() {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From Android 8.0 on, a notification needs a channel; creating an existing channel again
		// with the same values does nothing, so repeating this on every call changes nothing.
		// IMPORTANCE_LOW shows the entry without sound.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent intent = new Intent(context, context.getClass());
		// If the activity is already on top, the click reuses it instead of stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_UPDATE_CURRENT reuses the one PendingIntent for request code 0 and refreshes it;
		// FLAG_IMMUTABLE is required when targeting Android 12 or later.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.notifyapp))
				.setContentIntent(contentIntent)
				.setOngoing(true);
		manager.notify(NOTIFICATION_ID, builder.build());
	}

	public void cancelNotification() {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Uses the shared id, so it removes the entry whichever instance posted it.
		manager.cancel(NOTIFICATION_ID);
	}
}
