package com.prirarix.spl.youxin.db;

import java.util.ArrayList;
import java.util.List;

public class SchoolData {

	/**
	 * Returns full insert statements that name every column; insertSchoolInfoByList runs them.
	 * Running them twice hits the SCHOOL_UUID primary key and throws.
	 */
	public static List getAllSchool(){
		
		List<String> inserts=new ArrayList<String>();
		inserts.add("insert into SCHOOL_INFO (SCHOOL_UUID, NAME, PINYIN,SXNAME, LOGOURL, SELFURL, EPORTALURL, SAMURL, LOGINNAME, LOGINPWD, EMAIL, LOCATION, SSID, NAS_IP, CREATE_TIME, UPDATE_TIME,HAS_SELF,SCHOOL_WT_URL,SCHOOL_WT_CALLBACK,DOU_SERVER_URL)values('2488','优信工厂','yxgc','yxgc','','http://192.168.3.33:8080/selfservice','http://192.168.3.2/eportal/user.do','','','','','','YOUR-WIFI','','1401789411','1401789611',0,'http://login.example/weblt/do_login.jsp','youxin','http://wifi.example/youxin')");
		
		return inserts;
	}	
	
}
