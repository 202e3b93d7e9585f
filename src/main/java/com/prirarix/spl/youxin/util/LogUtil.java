/*
 * Sets up log4j file logging and offers two channels. Instances wrap a log4j Logger for debug and
 * error text, while addLog stores a Log record through Constants.logDBManager. init must run
 * first: it saves the Context that deleteLog needs. It points the log file at external storage
 * when mounted, otherwise at the app's files directory. deleteLog rebuilds the same path and
 * deletes that file.
 */
package com.prirarix.spl.youxin.util;

import android.content.Context;
import android.os.Environment;

import com.prirarix.spl.youxin.domain.Log;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class LogUtil {
	private Logger log;
	public static Context mcontext;
	
	/**
	 * 供调用的类外部调用的初始化方法
	 * @param context
	 */
	public static void init(Context context) {
		mcontext = context;
		final LogConfigurator logConfigurator = new LogConfigurator();
		logConfigurator.setRootLevel(Level.DEBUG);
		logConfigurator.setLevel("org.apache", Level.DEBUG);
		logConfigurator.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
		logConfigurator.setMaxBackupSize(0);
		// 5 * 1024 * 1024 = 5,242,880 bytes per log file.
		logConfigurator.setMaxFileSize(1024 * 1024 * 5);
		logConfigurator.setImmediateFlush(true);
		String logFile;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			logFile = Environment.getExternalStorageDirectory()
					+ File.separator + Constants.appName
					+ File.separator + "log" + File.separator + "log.txt";
		} else {
			logFile = context.getFilesDir().getAbsolutePath() + File.separator
					+ "log.txt";
		}
		logConfigurator.setFileName(logFile);
		logConfigurator.setResetConfiguration(false);
		logConfigurator.configure();

    }
	/**
	 * 构造方法
	 * @param loggerClass 调用的类
	 */
	public LogUtil(Class loggerClass) {
		log = Logger.getLogger(loggerClass);
	}
	/**
	 * 外部调用本类的方法
	 * @param loggerClass 调用的类
	 * @return 本类的实例
	 */
	public static LogUtil getLogger(Class loggerClass) {
		return new LogUtil(loggerClass);
	}
	/**
	 * 对外部的异常等日志进行记录
	 * @param ex
	 */
	public void error(Throwable ex) {
		// Logs with a null message, so the throwable and its stack trace carry all the
		// information.
		log.error(null, ex);
	}
	
	/**
	 * 记录调试日志
	 * @param info 
	 */
	public void debug(String info) {
		log.debug(info);
	}

	
	public void addLog(String msg) {
		Log log = new Log();
		log.setLogType(1);
		log.setMsg(msg);
		// Creation time is stored in whole seconds, and the record is dropped without notice when
		// logDBManager is null.
		log.setCreateTime(System.currentTimeMillis() / 1000);
		if(Constants.logDBManager!= null){
			Constants.logDBManager.add(log);
		}
	}
	
	public void addLog(String tag, String msg) {
		Log log = new Log();
		log.setLogType(1);
		log.setTag(tag);
		log.setMsg(msg);
		log.setCreateTime(System.currentTimeMillis() / 1000);
		if(Constants.logDBManager!= null){
			Constants.logDBManager.add(log);
		}
	}
	
	public static void deleteLog(){
		String logFile;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			logFile = Environment.getExternalStorageDirectory()
					+ File.separator + Constants.appName
					+ File.separator + "log" + File.separator + "log.txt";
		} else {
			// Relies on mcontext set by init; this branch must match init's so the deleted file is
			// the one being written.
			logFile = mcontext.getFilesDir().getAbsolutePath() + File.separator
					+ "log.txt";
		}
		File file = new File(logFile);
		if (file.exists()) {
			file.delete();
		}
	}
}
