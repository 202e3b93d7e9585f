package com.prirarix.spl.youxin.upload;

import com.prirarix.spl.youxin.domain.Log;
import com.prirarix.spl.youxin.util.CalendarUtil;
import com.prirarix.spl.youxin.util.Constants;

import java.util.ArrayList;
import java.util.List;

/** 
 * Description : Log info service
 */
public class LogService {
	
	private long lastCreateTime;	//the appropriate create time from database
	private long endTime;	//limit the end time of query
	
	/**
	 * Get all log data recorded up to now, if any
	 * @return
	 */
	public List<Log> getLogList() {
		// Callers get an empty list, not null, when nothing is found.
		List<Log> logList = new ArrayList<Log>();
		
        //Get the end query datetime
        endTime = CalendarUtil.getCurrentTime();
        
		// Counts rows from time 0 up to now and queries only if the count is positive. endTime
		// stays in the field so getEndTime reports the bound used.
		int num = Constants.getLogDBManager().getCountByCreateTime(
				0, endTime);
		if (num > 0) {
			logList = Constants.getLogDBManager().queryUploadList(
					0, endTime);
		}	
		
		return logList;
	}
	
	/**
	 * Set the appropriate create time from database
	 * @param lastCreateTime
	 */
	public void setLastCreateTime(long lastCreateTime) {
		this.lastCreateTime = lastCreateTime;
	}

	/**
	 * Get the appropriate create time from database
	 * @return
	 */
	public long getLastCreateTime() {
		return lastCreateTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
