/*
 * Fetches images over HTTP on background threads through the client from HttpClientFactory. One
 * path decodes the image into a Bitmap and reports through a Handler; the other writes the raw
 * bytes to external storage. Both share download, which returns null for any status other than
 * 200, so each caller treats null as failure. Errors are logged and never reach the caller, which
 * learns the outcome only from the Handler message or the presence of the file.
 */
package com.prirarix.spl.youxin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;

import com.prirarix.spl.youxin.http.adaptor.HttpClientFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;

public class HttpUtil {

	private static LogUtil log = LogUtil.getLogger(HttpUtil.class);

	/**
	 * Loads a verify-code image in the background through the shared client, so it belongs to the same session
	 * as the login. On success the image goes to Constants.checkCode and h gets 119, otherwise 120.
	 */
	public static void getImage(final String url, final Handler h) {
		// The network call runs off the calling thread, and the result comes back only as the 119
		// or 120 message.
		new Thread() {
			@Override
			public void run() {
				Bitmap bm = null;
				try {
					byte[] data = download(url);
					if (data != null) {
						// decodeByteArray returns null for bytes that are not an image, so such a
						// body also ends in message 120.
						bm = BitmapFactory.decodeByteArray(data, 0, data.length);
					}
				} catch (Exception e) {
					log.error(e);
				}
				if (bm != null) {
					Constants.checkCode = bm;
					h.sendEmptyMessage(119);
				} else {
					h.sendEmptyMessage(120);
				}
			}
		}.start();
	}

	/**
	 * Saves an image in the background to <ext>/youawifi/imgdownload/fileName, where WelcomeActivity reads it.
	 */
	public static void getImageFromInternetToLocal(final String url, final String fileName) {
		new Thread() {
			@Override
			public void run() {
				try {
					byte[] data = download(url);
					// A non-200 answer writes nothing and leaves any earlier file of that name as
					// it was.
					if (data == null) {
						return;
					}
					File dir = new File(Environment.getExternalStorageDirectory(), "youawifi/imgdownload");
					// mkdirs creates any missing parent folders; its result is ignored, and a real
					// failure surfaces as the FileOutputStream exception, which is then logged.
					dir.mkdirs();
					FileOutputStream out = new FileOutputStream(new File(dir, fileName));
					try {
						out.write(data);
					} finally {
						out.close();
					}
				} catch (Exception e) {
					log.error(e);
				}
			}
		}.start();
	}

	/** The body of a GET, or null unless the answer is 200. */
	private static byte[] download(String url) throws Exception {
		HttpGet get = new HttpGet(url);
		HttpResponse response = HttpClientFactory.getInstance().getHttpClient().execute(get);
		HttpEntity entity = response.getEntity();
		// The body is read whatever the status, so the entity is consumed before the status
		// decides what is returned.
		byte[] data = entity == null ? null : EntityUtils.toByteArray(entity);
		if (response.getStatusLine().getStatusCode() != 200) {
			return null;
		}
		return data;
	}
}
