/*
 * Sends one file in a single multipart POST over HttpURLConnection and reduces the outcome to a
 * BackResult. The body is written by hand: an opening boundary line, the part headers, the raw
 * file bytes, then the closing boundary. Only after the stream is closed is the response code
 * read, and every exception is turned into a failed result.
 */
package com.prirarix.spl.youxin.crash;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.util.LogUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a file as multipart/form-data (part "file").
 */
public class UploadUtil {

	private static LogUtil log = LogUtil.getLogger(UploadUtil.class);

	/**
	 * Milliseconds, applied to both connecting and reading, so a stalled server fails after about
	 * 10 s at each stage.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * statusCode 0 when the server answers 200, otherwise 1 with the reason in error. Never null.
	 */
	public static BackResult post(File file, String url) {
		BackResult result = new BackResult();
		// Taken from the clock; the same string opens the part and, with a trailing --, closes the
		// body.
		String boundary = "----" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.writeBytes("--" + boundary + "\r\n");
			// Encoded as UTF-8 because writeBytes would drop the high byte of each char in a
			// non-ASCII file name.
			out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n").getBytes("UTF-8"));
			out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
			InputStream in = new FileInputStream(file);
			try {
				// Streams the file in 4 KB chunks into the request body.
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			} finally {
				in.close();
			}
			out.writeBytes("\r\n--" + boundary + "--\r\n");
			out.close();
			// Any status but 200, other 2xx included, is a failure; e.g. 201 gives statusCode 1
			// and error "HTTP 201".
			int code = conn.getResponseCode();
			if (code == 200) {
				result.setStatusCode(0);
			} else {
				result.setStatusCode(1);
				result.setError("HTTP " + code);
			}
		} catch (Exception e) {
			log.error(e);
			result.setStatusCode(1);
			// String.valueOf turns a null message into the text "null", so error is never left
			// null.
			result.setError(String.valueOf(e.getMessage()));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}
}
