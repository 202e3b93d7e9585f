/*
 * Builds a UserInfo from the given user id, the chosen school, the Wi-Fi addresses, the device
 * build, the app version and the saved push channel id, all read at call time.
 */
package com.prirarix.spl.youxin.upload;

import android.os.Build;

import com.prirarix.spl.youxin.util.Constants;

/** 
 * Description : User info service
 */
public class UserInfoService {
	
	/**
	 * Gather the profile of the given user and this device; never null
	 * @param userId
	 * @return
	 */
	public UserInfo getUserInfo(String userId) {
		UserInfo userInfo = new UserInfo();
		userInfo.setUser_id(userId);
		userInfo.setSchool_id(Constants.getSelfServiceConfigDBManager().getConfig().getSchoolUuid());
		// Without a WifiAdmin, mac and ip are not set and stay null rather than empty.
		if (Constants.wifiAdmin != null) {
			userInfo.setMac(Constants.wifiAdmin.getMacAddress());
			userInfo.setIp(Constants.wifiAdmin.getIPAddressStr());
		}
		userInfo.setPhone_model(Build.MODEL);
		userInfo.setOs_version(Build.VERSION.RELEASE);
		userInfo.setApp_version(Constants.VERSION_NAME);
		userInfo.setTerminal_type(Constants.terminalType);
		// sysInfoSpre must already be set, or this line throws NullPointerException. A missing
		// channelId gives "".
		userInfo.setChannel_id(Constants.sysInfoSpre.getString("channelId", ""));
		return userInfo;
	}
}
