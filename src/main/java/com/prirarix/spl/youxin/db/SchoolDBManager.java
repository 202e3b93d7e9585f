/*
 * Keeps a local table of school records keyed by SCHOOL_UUID and turns rows into School objects.
 * The constructor creates the table; add, update and the delete methods write rows, and
 * getSchoolByUuid, queryAll, getLatestUpdateTime and getAllCount read them. insertSchoolInfoByList
 * seeds the table, in one transaction, from the insert statements that SchoolData builds. The
 * readers select only some of the columns, so the logo, login, email and NAS fields that add
 * writes come back unset.
 */
package com.prirarix.spl.youxin.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirarix.spl.youxin.domain.School;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 学校信息表
 */
public class SchoolDBManager {
	
	private static LogUtil log=LogUtil.getLogger(SchoolDBManager.class);
	
	/**
	 * Every queryAll call reuses this list: a list returned earlier is the same object, and it is
	 * cleared and refilled on the next call.
	 */
	private ArrayList<School> result = new ArrayList<School>();
	private DataBaseHelper dataBaseHelper = Constants.dataBaseHelper;
	/**
	 * Opened at construction from the shared helper in Constants, which must already be set.
	 */
	private SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
	public SchoolDBManager(Context context){
		// CREATE_TIME and UPDATE_TIME are declared long, which SQLite gives NUMERIC affinity, so
		// quoted digit strings such as those SchoolData inserts are stored as numbers and sort
		// numerically.
		String sql = "create table if not exists SCHOOL_INFO( "+
					 "SCHOOL_UUID varchar primary key,"+
					 "NAME text,"+
					 "PINYIN text,"+
					 "SXNAME text,"+
					 "LOGOURL text,"+
					 "SELFURL text,"+
					 "EPORTALURL text,"+
					 "SAMURL text,"+
					 "LOGINNAME text,"+
					 "LOGINPWD text,"+
					 "EMAIL text,"+
					 "LOCATION text,"+
					 "SSID text,"+
					 "NAS_IP text,"+
					 "CREATE_TIME long,"+
					 "UPDATE_TIME long,"+
					 "HAS_SELF integer,"+
					 "SCHOOL_WT_URL text,"+
					 "SCHOOL_WT_CALLBACK text,"+
					 "DOU_SERVER_URL text)";
		db.execSQL(sql);
	}
	
	public void add(School school){
		// Twenty positional values with no column list, so their order must match the create
		// statement exactly; a second add with the same SCHOOL_UUID breaks the primary key, and
		// execSQL throws.
		String sql = "insert into SCHOOL_INFO values("+"?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"+")";
		db.execSQL(sql, new Object[]{school.getSchoolUuid(),school.getName(),school.getPinyin(),school.getSxName(),
				school.getLogoUrl(),school.getSelfUrl(),school.getEportalUrl(),school.getSamUrl(),
				school.getLoginName(), school.getLoginPwd(), school.getEmail(), school.getLocation(), school.getSchoolSsid(),
				school.getNasIp(), school.getCreateTime(), school.getUpdateTime(),school.getHasSelf(),
				school.getSchoolWtUrl(),school.getSchoolWtCallBack(),school.getDouServerUrl()});
	}
	
	public void deleteByUuid(String uuid){
		String sql = "delete from SCHOOL_INFO where SCHOOL_UUID=?";
		db.execSQL(sql,new Object[]{uuid});
	}
	
	/**
	 * delete all data of table
	 */
	public void deleteAll(){
		String sql = "delete from SCHOOL_INFO";
		db.execSQL(sql);
	}
	
	public School getSchoolByUuid(String uuid){
		String sql = "select NAME,PINYIN,SXNAME,SELFURL,EPORTALURL,LOCATION,SCHOOL_UUID,SSID,UPDATE_TIME,HAS_SELF,SCHOOL_WT_URL,SCHOOL_WT_CALLBACK , DOU_SERVER_URL from SCHOOL_INFO where SCHOOL_UUID=?";
	    Cursor cursor = db.rawQuery(sql, new String[]{uuid});
	    // With no matching row the loop is skipped and a blank School comes back; SCHOOL_UUID is
	    // the primary key, so at most one row fills the object.
	    School school = new School();
	    while(cursor.moveToNext()){
	    	school.setName(cursor.getString(cursor.getColumnIndex("NAME")));
	    	school.setPinyin(cursor.getString(cursor.getColumnIndex("PINYIN")));
	    	school.setSxName(cursor.getString(cursor.getColumnIndex("SXNAME")));
	    	school.setSelfUrl(cursor.getString(cursor.getColumnIndex("SELFURL")));
	    	school.setEportalUrl(cursor.getString(cursor.getColumnIndex("EPORTALURL")));
	    	school.setLocation(cursor.getString(cursor.getColumnIndex("LOCATION")));
	    	school.setSchoolUuid(cursor.getString(cursor.getColumnIndex("SCHOOL_UUID")));
	    	school.setSchoolSsid(cursor.getString(cursor.getColumnIndex("SSID")));
        	// A NULL in UPDATE_TIME makes the parse throw NumberFormatException. As in queryAll,
        	// HAS_SELF is parsed only when non-empty.
        	school.setUpdateTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("UPDATE_TIME"))));
        	// HAS_SELF is read as text first because parseInt would throw on a NULL; when the text
        	// is empty, the School keeps its default.
        	if(StringUtil.isNotEmpty(cursor.getString(cursor.getColumnIndex("HAS_SELF")))){
        		school.setHasSelf(Integer.parseInt(cursor.getString(cursor.getColumnIndex("HAS_SELF"))));
        	}
        	school.setSchoolWtUrl(cursor.getString(cursor.getColumnIndex("SCHOOL_WT_URL")));
        	school.setSchoolWtCallBack(cursor.getString(cursor.getColumnIndex("SCHOOL_WT_CALLBACK")));
        	school.setDouServerUrl(cursor.getString(cursor.getColumnIndex("DOU_SERVER_URL")));
	    }
	    cursor.close();
		return school;
	}
	
	/**
	 * @return the latest update_time of table, or current time if the table is empty
	 * 
	 * return :update_time(s)
	 * 
	 */
	public long getLatestUpdateTime(){
	    // Descending order puts the largest UPDATE_TIME first, so only the first row needs to be
	    // read.
	    String sql = "select UPDATE_TIME from SCHOOL_INFO order by UPDATE_TIME desc";
	    Cursor cursor = db.rawQuery(sql, null);
	    School school = new School();
	    if(cursor.moveToNext()){
	    	// SQLite sorts NULL below every value, so with descending order this row holds NULL
	    	// only when every row does, and parseLong then throws.
	    	school.setUpdateTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("UPDATE_TIME"))));
			cursor.close();
			return school.getUpdateTime();
	    }else{
			cursor.close();
			// Dividing by 1000 turns milliseconds into seconds, the unit the method documents for
			// stored times.
			return System.currentTimeMillis() / 1000;
	    } 
	}
	
	/**
	 * return all rows of table SCHOOL_INFO
	 * 
	 */
	public ArrayList<School> queryAll(){
		result.clear();
	    // Ordering by SCHOOL_UUID gives callers the same row order on every call.
	    String sql = "select NAME,PINYIN,SXNAME,SELFURL,EPORTALURL,LOCATION,SCHOOL_UUID,SSID,UPDATE_TIME,HAS_SELF,SCHOOL_WT_URL,SCHOOL_WT_CALLBACK , DOU_SERVER_URL from SCHOOL_INFO order by SCHOOL_UUID";
	    Cursor cursor = db.rawQuery(sql, null);
	    while(cursor.moveToNext()){
	    	School school = new School();
	    	school.setName(cursor.getString(cursor.getColumnIndex("NAME")));
	    	school.setPinyin(cursor.getString(cursor.getColumnIndex("PINYIN")));
	    	school.setSxName(cursor.getString(cursor.getColumnIndex("SXNAME")));
	    	school.setSelfUrl(cursor.getString(cursor.getColumnIndex("SELFURL")));
	    	school.setEportalUrl(cursor.getString(cursor.getColumnIndex("EPORTALURL")));
	    	school.setLocation(cursor.getString(cursor.getColumnIndex("LOCATION")));
	    	school.setSchoolUuid(cursor.getString(cursor.getColumnIndex("SCHOOL_UUID")));
	    	school.setSchoolSsid(cursor.getString(cursor.getColumnIndex("SSID")));
	    	school.setUpdateTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("UPDATE_TIME"))));
	    	if(StringUtil.isNotEmpty(cursor.getString(cursor.getColumnIndex("HAS_SELF")))){
	    		school.setHasSelf(Integer.parseInt(cursor.getString(cursor.getColumnIndex("HAS_SELF"))));
	    	}
	    	school.setSchoolWtUrl(cursor.getString(cursor.getColumnIndex("SCHOOL_WT_URL")));
	    	school.setSchoolWtCallBack(cursor.getString(cursor.getColumnIndex("SCHOOL_WT_CALLBACK")));
	    	school.setDouServerUrl(cursor.getString(cursor.getColumnIndex("DOU_SERVER_URL")));
	    	result.add(school);
	    }
	    cursor.close();
		return result;
	}
	
	/**
	 * Changes only the eight listed columns of the row with this uuid; name, pinyin and the other
	 * fields stay as they are, and an unknown uuid changes nothing.
	 */
	public void update(String uuid,String selfUrl,String schoolSsid,Long updateTime,Integer hasSelf, String schoolWtUrl,String schoolWtCallBack, String eportalUrl, String douServerUrl){
		String sql = "update SCHOOL_INFO set SELFURL=?,SSID=?,UPDATE_TIME=?,HAS_SELF=?,SCHOOL_WT_URL=?,SCHOOL_WT_CALLBACK=?,EPORTALURL=?,DOU_SERVER_URL=? where SCHOOL_UUID=?";
		db.execSQL(sql,new Object[]{selfUrl,schoolSsid,updateTime,hasSelf,schoolWtUrl, schoolWtCallBack, eportalUrl, douServerUrl, uuid});
		
	}
	
	public int getAllCount(){
		int count = 0;
		// count(1) always yields exactly one row, so the starting zero is returned only if the
		// cursor cannot move.
		String sql = "select count(1) from SCHOOL_INFO";
	    Cursor cursor = db.rawQuery(sql, null);
	    if(cursor.moveToNext()){
	    	count = cursor.getInt(0);
	    }
	    cursor.close();
		return count;
	}
	
	public void close() {
		if (dataBaseHelper != null) {
			// Closes the helper shared through Constants as well as this manager's handle.
			dataBaseHelper.close();
		}
		if (db != null) {
			db.close();
		}
	}

	public void insertSchoolInfoByList(){
		long start=System.currentTimeMillis();
		// getAllSchool returns a raw List, which is taken here as a list of insert strings.
		List<String> schoollist=SchoolData.getAllSchool();
		long end=System.currentTimeMillis();
		log.debug("set list "+(end-start));
		start=System.currentTimeMillis();
		// The single transaction makes the inserts all-or-nothing: if any statement throws,
		// setTransactionSuccessful is skipped and endTransaction rolls every insert back. Both
		// logged timings are in milliseconds.
		db.beginTransaction();
		try{
			if(schoollist!=null&&schoollist.size()>0){
				for(String sql:schoollist){
					db.execSQL(sql);
				}
			}
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
		end=System.currentTimeMillis();
		log.debug("填到库中"+(end-start));
	}
	
}
