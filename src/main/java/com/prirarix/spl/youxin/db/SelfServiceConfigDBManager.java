/*
 * Keeps the self-service settings as one row in the selfserviceconfig table and maps that row to a
 * SelfServiceConfig. The constructor creates the table. update replaces every row with the given
 * config, and getConfig reads it back, keeping the last row read and returning a default object
 * when the table is empty.
 */
package com.prirarix.spl.youxin.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirarix.spl.youxin.domain.SelfServiceConfig;
import com.prirarix.spl.youxin.util.Constants;

public class SelfServiceConfigDBManager{
	private DataBaseHelper dataBaseHelper = Constants.dataBaseHelper;
	private SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
	public SelfServiceConfigDBManager(Context context){
		String sql = "create table if not exists selfserviceconfig("
				+ "_id integer primary key autoincrement," 
				+ "url varchar," 
				+ "isrememberuserid varchar," 
				+ "userid varchar," 
				+ "schoolUuid varchar," 
				+ "schoolSsid varchar," 
				+ "hasSelf integer,"
				+ "schoolWtUrl text,"
				+ "schoolWtCallback text)";
		db.execSQL(sql);
	}
	public SelfServiceConfig getConfig(){
		SelfServiceConfig config = new SelfServiceConfig();
	    String sql = "select _id,url,isrememberuserid,userid,schoolUuid,schoolSsid,hasSelf,schoolWtUrl,schoolWtCallback from selfserviceconfig";
	    Cursor cursor = db.rawQuery(sql, null);
	    while(cursor.moveToNext()){
	    	config.setId(cursor.getInt(cursor.getColumnIndex("_id")));
	    	config.setUrl(cursor.getString(cursor.getColumnIndex("url")));
	    	// The value is stored as the text of a Boolean; Boolean.parseBoolean turns anything
	    	// but "true" (ignoring case), including NULL, into false.
	    	config.setRememberUserid(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isrememberuserid"))));
	    	config.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
	    	config.setSchoolUuid(cursor.getString(cursor.getColumnIndex("schoolUuid")));
	    	config.setSchoolSsid(cursor.getString(cursor.getColumnIndex("schoolSsid")));
	    	// hasSelf is parsed from its text, so a NULL in that column makes parseInt throw.
	    	config.setHasSelf(Integer.parseInt(cursor.getString(cursor.getColumnIndex("hasSelf"))));
	    	config.setSchoolWtUrl(cursor.getString(cursor.getColumnIndex("schoolWtUrl")));
	    	config.setSchoolWtCallBack(cursor.getString(cursor.getColumnIndex("schoolWtCallback")));
	    }
		cursor.close();
	    return config;
	}
	public void update(SelfServiceConfig config){
		if(!getConfig().getSchoolUuid().equals(config.getSchoolUuid())){
		}
		// Deleting before inserting leaves exactly one row, so getConfig sees only the newest
		// config.
		String sql = "delete from selfserviceconfig";
		db.execSQL(sql);
		sql = "insert into selfserviceconfig values(null,?,?,?,?,?,?,?,?)";
		// isRememberUserid() is written as the text "true" or "false", the form getConfig parses
		// back.
		db.execSQL(sql,new Object[]{config.getUrl(),config.isRememberUserid().toString(),config.getUserId(),config.getSchoolUuid(),config.getSchoolSsid(), config.getHasSelf(), config.getSchoolWtUrl(), config.getSchoolWtCallBack()});
		if(Constants.mainActivity != null){
		}
	}
	public void close() {
		if (dataBaseHelper != null) {
			dataBaseHelper.close();
		}
		if (db != null) {
			db.close();
		}
	}
}
