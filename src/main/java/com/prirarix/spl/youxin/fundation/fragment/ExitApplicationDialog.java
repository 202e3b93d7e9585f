/*
 * Builds and shows a two-button alert: the negative button only dismisses it, while the positive
 * one shuts the app down in a fixed order.
 */
package com.prirarix.spl.youxin.fundation.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.main.MainActivity;

/**
 * Confirm dialog for quitting from the options menu. Confirming removes the ongoing notification,
 * finishes the activity and ends the process.
 */
public class ExitApplicationDialog {

	public static void dialog_Exit(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.exit);
		builder.setMessage(R.string.reexit);
		builder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Done before the process ends, because no code of this app runs after
				// killProcess.
				MainActivity.cancelNotification();
				// Only an Activity context can be finished; for any other context this step is
				// skipped and the process still ends.
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		builder.setNegativeButton(R.string.back_out, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
