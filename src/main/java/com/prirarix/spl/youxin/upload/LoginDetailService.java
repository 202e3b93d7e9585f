package com.prirarix.spl.youxin.upload;

import com.prirarix.spl.youxin.domain.OneKeyLoginDetail;
import com.prirarix.spl.youxin.util.CalendarUtil;
import com.prirarix.spl.youxin.util.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** 
 * Description : LoginDetail info service
 */
public class LoginDetailService {
	
	private long lastCreateTime; 	//the appropriate create time from database
	public static final int NUM = 20;	//a limited number
	
	/**
	 * Get the login detail data recorded since the stored last create time, if any
	 * @return
	 */
	public LoginInfo getLoginInfo() {
		// Stays null when the range holds no records; otherwise a LoginInfo is returned.
		LoginInfo result = null;
		
		 //Get the start query datetime
        long startTime = Constants.sysInfoSpre.getLong("lastCreateTime", 0);
        //Get the end query datetime
        long endTime = CalendarUtil.getCurrentTime();
        
		// The range starts at the "lastCreateTime" preference, which means all records when it is
		// absent (0), and ends now.
		int num = Constants.getDetailDBManager().getCountByCreateTime(
				startTime, endTime);
		if (num > 0) {
			result = new LoginInfo();
			List<OneKeyLoginDetail> list = new ArrayList<OneKeyLoginDetail>();
			num = Constants.getDetailDBManager().getLoginSuccessCount(startTime, endTime);
			// Caps the uploaded successes at NUM; e.g. 35 successes send only 20 details.
			num = num > NUM ? NUM : num; //constraint of number
			
			if (num > 0) {
				list = Constants.getDetailDBManager().queryLoginSuccessList(0, num,startTime, endTime);
			}
			
			// With no successes, online_details and login_count are left unset.
			if (!list.isEmpty()) {
				LoginDetail[] online_details = new LoginDetail[list.size()];
				for (int i = 0; i < list.size(); i++) {
				LoginDetail objLoginDetail = new LoginDetail();
				objLoginDetail.setLogin_time(list.get(i).getLoginTime());
				objLoginDetail.setLogout_time(list.get(i).getLogoutTime());
				objLoginDetail.setIp(list.get(i).getIp());
				objLoginDetail.setMac(list.get(i).getMac());
				
				online_details[i] = objLoginDetail;}
				result.setOnline_details(online_details);
				result.setLogin_count(list.size());
			}

			// Errors cover the whole range regardless of the NUM cap.
			List<String> error = Constants.getDetailDBManager().queryLoginErrors(startTime, endTime);
			if (!error.isEmpty()){
				String[] errors = new String[error.size()];
				int index = 0;
				for (String item : error) {
					errors[index++] = item;
				}
				result.setErrors(errors);
			}
			
			result.setTimestamp(CalendarUtil.getFullTime(
					Calendar.getInstance().getTimeInMillis()));
			// Keeps the newest create time in the range in this field only; this method does not
			// write the preference back.
			lastCreateTime = Constants.getDetailDBManager().getMaxCreateTime(
					startTime, endTime);
		}	
		
		return result;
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
}
