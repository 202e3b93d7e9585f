/*
 * Uploads one crash log file on a background thread and deletes the local copy once the server
 * replies with status code 0. A caller hands the file to doupload, which starts the task;
 * doInBackground posts it to the crash upload endpoint, and onPostExecute reads the result back on
 * the main thread.
 */
package com.prirarix.spl.youxin.crash.asysc;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.crash.UploadUtil;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LogUtil;

import java.io.File;

/**
 * 异步方式上传崩溃日志文件
 *
 */
public class UploadCrashFileAsysc extends AsyncTask<String, Object, BackResult> {

	private static LogUtil log = LogUtil.getLogger(UploadCrashFileAsysc.class);

	private File file;
	
	private BackResult backresult;
	

	@Override
	protected BackResult doInBackground(String... params) {
		// 上传数据
		backresult = UploadUtil.post(file, Constants.SERVICE_URL_INDEX + "/uploadCrash");
		return backresult;
	}

	@Override
	protected void onPostExecute(BackResult result) {
		if (result.getStatusCode() == 0) {
			log.debug("发送崩溃日志" + file.getName() + "成功");
			// 发送成功就删除本地
			if (file != null && file.exists()) {
				file.delete();
				log.debug("本地删除已经发送的崩溃日志" + file.getName());
			}
		} else {
			log.debug("发送崩溃日志" + file.getName() + "失败");
		}

	}

	/**
	 * 调用对外方法
	 * @param file
	 */
	public void doupload(File file,String path) {
		this.file = file;
		// An AsyncTask instance can be executed only once, so each upload needs a new
		// UploadCrashFileAsysc.
		execute();
	}
}
