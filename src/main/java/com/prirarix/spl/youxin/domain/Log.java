/*
 * Plain data holder for one log entry, with a getter and setter for each field and no checks or
 * logic of its own; strings stay null and numbers 0 until set.
 */
package com.prirarix.spl.youxin.domain;

/**
 * One row of the log table. Serialised by Gson inside upload.LogObj, so the field names are the
 * JSON keys.
 */
public class Log {

	private int id;
	private int logType;
	private String tag;
	private String msg;
	/** 创建时间(秒) */
	private long createTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLogType() {
		return logType;
	}

	public void setLogType(int logType) {
		this.logType = logType;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public long getCreateTime() {
		return createTime;
	}

	/**
	 * Takes seconds, as the field note says, not the milliseconds of System.currentTimeMillis.
	 */
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

}
