/*
 * Records crashes to disk and manages those records. init installs one process-wide handler and
 * keeps whatever handler was installed before it. On a crash, saveCrashInfoToFile builds the whole
 * report in memory and writes one .cr file into the folder picked by getCrashDir, and the previous
 * handler still runs afterwards. The listing, upload and delete helpers all read that same folder,
 * so the storage state at call time decides which files they see. mContext is static and is filled
 * by init or by the first getCrashReportFiles call that has a non-null context.
 */
package com.prirarix.spl.youxin.crash;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.prirarix.spl.youxin.crash.asysc.UploadCrashFileAsysc;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes every uncaught exception to a crash file (device info and stack), then hands it to the previous handler.
 * The files are uploaded later through sendPreviousReportsToServer.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static LogUtil log = LogUtil.getLogger(CrashHandler.class);

	/**
	 * Only names ending in this suffix count as reports; any other file in the folder is ignored
	 * by the listing.
	 */
	private static final String CRASH_SUFFIX = ".cr";

	/** True once the upload prompt was declined or done in this session. */
	public static boolean issendCrash = false;

	private static CrashHandler instance;

	/**
	 * Static so the static helpers can reach the files folder; holds the application context taken
	 * in init, not the caller's.
	 */
	private static Context mContext;

	/**
	 * The handler in place before init; null when none was installed, in which case only the file
	 * is written.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
		// Guards against a second init call, which would otherwise store this handler as its own
		// predecessor and forward to itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// A failure while saving is logged and swallowed so the previous handler still receives
		// the original exception.
		try {
			saveCrashInfoToFile(ex);
		} catch (Exception e) {
			log.error(e);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfoToFile(Throwable ex) throws Exception {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// The report is key=value header lines, a blank line, then the stack trace.
		pw.println("time=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		pw.println("versionName=" + Constants.VERSION_NAME);
		pw.println("versionCode=" + Constants.VERSION_CODE);
		pw.println("model=" + Build.MODEL);
		pw.println("manufacturer=" + Build.MANUFACTURER);
		pw.println("sdk=" + Build.VERSION.SDK_INT);
		pw.println("release=" + Build.VERSION.RELEASE);
		pw.println();
		ex.printStackTrace(pw);
		pw.close();
		File dir = getCrashDir();
		// null only when external storage is not mounted and no context is known yet; the crash is
		// then not recorded.
		if (dir == null) {
			return;
		}
		// Creates the folder on the first crash. The result is not checked, so a failure shows up
		// as the FileOutputStream exception caught in uncaughtException.
		dir.mkdirs();
		// The millisecond timestamp keeps names distinct; two crashes in the same millisecond
		// would share one name.
		FileOutputStream out = new FileOutputStream(new File(dir, "crash-" + System.currentTimeMillis() + CRASH_SUFFIX));
		try {
			out.write(sw.toString().getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/** <ext>/youawifi/crash, or the app's files folder when there is no external storage. */
	private static File getCrashDir() {
		// The choice is made on every call, so files written while storage was mounted are not
		// listed after it is removed, and the reverse.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return new File(Environment.getExternalStorageDirectory(), "youawifi" + File.separator + "crash");
		}
		// Falls back to LogUtil.mcontext when init has not run.
		Context context = mContext != null ? mContext : LogUtil.mcontext;
		if (context == null) {
			return null;
		}
		return new File(context.getFilesDir(), "crash");
	}

	/** Names of the saved crash files; empty when there are none. */
	public static String[] getCrashReportFiles(Context context) {
		// Lets a caller that runs before init still reach the internal fallback folder.
		if (mContext == null && context != null) {
			mContext = context.getApplicationContext();
		}
		File dir = getCrashDir();
		String[] names = dir == null ? null : dir.list();
		if (names == null) {
			return new String[0];
		}
		// Compacts matching names to the front of the listing array in place, then copies the
		// first n; e.g. [a.cr, b.txt, c.cr] gives [a.cr, c.cr].
		int n = 0;
		for (String name : names) {
			if (name.endsWith(CRASH_SUFFIX)) {
				names[n++] = name;
			}
		}
		String[] result = new String[n];
		System.arraycopy(names, 0, result, 0, n);
		return result;
	}

	/** Uploads every saved crash file, one task per file; each file is deleted once its upload succeeds. */
	public void sendPreviousReportsToServer() {
		// Set before the uploads start; nothing here waits for them to finish.
		issendCrash = true;
		// The folder is fetched once and joined with each listed name; it matches the listed
		// folder as long as the storage state does not change between the two calls.
		File dir = getCrashDir();
		for (String name : getCrashReportFiles(mContext)) {
			File file = new File(dir, name);
			new UploadCrashFileAsysc().doupload(file, file.getAbsolutePath());
		}
	}

	/**
	 * Deletes every .cr file in the current crash folder, whether uploaded or not; delete results
	 * are ignored.
	 */
	public static void deleteCrashLog() {
		File dir = getCrashDir();
		for (String name : getCrashReportFiles(mContext)) {
			new File(dir, name).delete();
		}
	}

	/** Deletes the downloaded images in <ext>/youawifi/imgdownload. */
	public static void deleteImage() {
		// listFiles returns null when the folder is absent or unreadable, which is handled below;
		// a subfolder is removed only if it is empty.
		File[] files = new File(Environment.getExternalStorageDirectory(), "youawifi" + File.separator + "imgdownload").listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			f.delete();
		}
	}
}
