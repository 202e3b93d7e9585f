/*
 * Runs the version check as an AsyncTask. doInBackground downloads the file and parses it on a
 * worker thread, filling the version fields, and onPostExecute compares them on the UI thread. The
 * boolean result tells onPostExecute whether both steps finished, so it can tell a failed check
 * from a check that found nothing new.
 */
package com.prirarix.spl.youxin.version;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Xml;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.util.Constants;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the version file (execute(url)), saves it to <external storage>/version.xml and reads
 * <update><version>code</version><name>..</name><url>apk url</url><must>true|false</must></update>.
 * A newer code than Constants.VERSION_CODE sets the must-update flag and has
 * Constants.updateManager offer the update; otherwise a manual check toasts "no update".
 */
public class DownloadSender extends AsyncTask<String, Void, Boolean> {
	private Context context;
	/**
	 * These fields are filled only by parse and keep their defaults for any tag missing from the
	 * file, so a file without a version tag leaves versionCode at 0.
	 */
	private int versionCode;
	private String versionName = "";
	private String apkUrl = "";
	private boolean must;

	public DownloadSender(Context context) {
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		File file = new File(Environment.getExternalStorageDirectory(), "version.xml");
		HttpURLConnection conn = null;
		try {
			// params[0] is the version file URL. Any status other than 200 returns false, which a
			// manual check reports as a failed connection.
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) > 0) {
				fos.write(buf, 0, n);
			}
			// The file is written completely and closed before parse reads it back from disk.
			fos.close();
			is.close();
			// A malformed file or a non-numeric version makes parse throw; the catch then returns
			// false.
			parse(file);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void parse(File file) throws Exception {
		InputStream in = new FileInputStream(file);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Only start tags matter. nextText reads an element's text and moves to its end tag,
			// so an element with child tags instead of plain text makes it throw.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				if ("version".equals(tag)) {
					versionCode = Integer.parseInt(parser.nextText().trim());
				} else if ("name".equals(tag)) {
					versionName = parser.nextText().trim();
				} else if ("url".equals(tag)) {
					apkUrl = parser.nextText().trim();
				} else if ("must".equals(tag)) {
					must = Boolean.parseBoolean(parser.nextText().trim());
				}
			}
		} finally {
			in.close();
		}
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		// ok is true only after a full download and parse. For example, file version 12 against
		// VERSION_CODE 11 gives hasUpdate, and a must value of true then sets the must-update
		// flag; any failure or no-newer result clears the flag.
		boolean hasUpdate = ok && versionCode > Constants.VERSION_CODE;
		Constants.setMustUpdate(hasUpdate && must);
		if (hasUpdate) {
			if (Constants.updateManager != null) {
				Constants.updateManager.showNoticeDialog(versionName, apkUrl);
			}
		} else if (!Constants.isAutoCheckUpdate) {
			Constants.toast_text(context, context.getString(ok ? R.string.soft_update_no
					: R.string.internet_connected_failed));
		}
	}
}
