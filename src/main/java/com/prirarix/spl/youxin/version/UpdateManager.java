/*
 * Moves an update from prompt to install across two threads. The dialogs live on the UI thread and
 * downloadApk runs on its own thread, so every UI change from the download goes back through a
 * main-looper Handler. cancelUpdate is the only state both sides share: the cancel button sets it,
 * and the download loop checks it after each buffer.
 */
package com.prirarix.spl.youxin.version;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers an available update (DownloadSender calls showNoticeDialog), downloads the apk with a
 * progress dialog and starts the installer. Declining ("later") or cancelling the download calls
 * onCancelTask(), which the callers override (a declined mandatory update logs out and quits).
 */
public class UpdateManager {
	protected Context mContext;
	private ProgressDialog progressDialog;
	/**
	 * Set by the cancel button and read by the download loop after each buffer, and by the final
	 * UI step to tell a cancel from a failure; it is reset each time a download starts.
	 */
	private boolean cancelUpdate = false;
	/**
	 * Carries progress and the final result from the download thread to the main thread, where the
	 * dialogs must be touched.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * The user declined or cancelled the update.
	 */
	protected void onCancelTask() {
	}

	public void showNoticeDialog(String versionName, final String apkUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.soft_update_title) + " " + versionName);
		builder.setMessage(R.string.soft_update_info);
		// The dialog cannot be dismissed without a button, so a refusal always goes through the
		// "later" button and onCancelTask.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog(apkUrl);
			}
		});
		builder.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				onCancelTask();
			}
		});
		builder.create().show();
	}

	private void showDownloadDialog(final String apkUrl) {
		// Reset so that a download started after an earlier cancel is not stopped at once.
		cancelUpdate = false;
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle(R.string.soft_updating);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				mContext.getString(R.string.soft_update_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The loop stops after its current buffer, and the partly written file
						// stays on disk.
						cancelUpdate = true;
						dialog.dismiss();
						onCancelTask();
					}
				});
		// Hides the dialog; the download goes on and the installer still starts at the end.
		progressDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				mContext.getString(R.string.soft_update_backrun), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		progressDialog.show();
		// The dialog is shown before the thread starts, so the first progress post finds it in
		// place.
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadApk(apkUrl);
			}
		}).start();
	}

	private void downloadApk(String apkUrl) {
		final File apkFile = new File(Environment.getExternalStorageDirectory(), "youxin.apk");
		boolean done = false;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			// getContentLength is -1 when the server sends no length; the progress bar then never
			// moves, although the download still completes.
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(apkFile);
			byte[] buf = new byte[4096];
			int count = 0;
			int n;
			while (!cancelUpdate && (n = is.read(buf)) > 0) {
				fos.write(buf, 0, n);
				count += n;
				if (length > 0) {
					// The multiplication is done in long so that large files cannot overflow int:
					// 3,000,000 of 6,000,000 bytes gives 50.
					final int progress = (int) (count * 100L / length);
					handler.post(new Runnable() {
						@Override
						public void run() {
							progressDialog.setProgress(progress);
						}
					});
				}
			}
			fos.close();
			is.close();
			// A cancel counts as not done even if the stream had already been read to the end.
			done = !cancelUpdate;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Copied into a final local so the posted Runnable can read it.
		final boolean success = done;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The dialog may already be gone after "back run" or cancel. The install does not
				// depend on the dialog, so after "back run" it still starts.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (success) {
					installApk(apkFile);
				} else if (!cancelUpdate) {
					Constants.toastlong_text(mContext, "下载失败");
				}
			}
		});
	}

	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start even when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
