/*
 * Stores saved Wi-Fi entries in a SQLite table named ssid, one row per network name, password,
 * type code and last-success time, and maps rows to SSID objects. The constructor creates the
 * table if needed, so it must run before any other method, and every method then works on the
 * database opened from the helper held in Constants. List readers collect every matching row into
 * a new list. Single-entry lookups fill one SSID object, keeping the values of the last matching
 * row and returning an empty object when none match.
 */
package com.prirarix.spl.youxin.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirarix.spl.youxin.domain.SSID;
import com.prirarix.spl.youxin.util.Constants;

import java.util.ArrayList;

public class SSIDDBManager{
	/**
	 * Field initializers run before the constructor body, so db is opened from the shared helper
	 * before the table is created; Constants.dataBaseHelper must already be set when this class is
	 * built, or this line throws a NullPointerException.
	 */
	private DataBaseHelper dataBaseHelper = Constants.dataBaseHelper;
	private SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
	public SSIDDBManager(Context context){
		// The "if not exists" clause lets every new manager run this against a database that
		// already holds the table.
		String sql = "create table if not exists ssid(_id integer primary key autoincrement,ssid varchar,pwd varchar,type integer,lastsuccesstime integer)";
		db.execSQL(sql);
	}
	public void add(SSID ssid){
		// The null first value lets SQLite assign _id; the four placeholders follow the column
		// order of the create statement, so a schema change must update both.
		String sql = "insert into ssid values(null,?,?,?,?)";
		db.execSQL(sql,new Object[]{ssid.getSsid(),ssid.getPwd(),ssid.getType(),ssid.getLastsuccesstime()});
	}
	public void update(SSID ssid){
		String sql = "update ssid set ssid=?,pwd=?,type=?,lastsuccesstime=?where _id=?";
		// _id comes last to fill the where placeholder; an id that matches no row leaves the table
		// unchanged.
		db.execSQL(sql,new Object[]{ssid.getSsid(),ssid.getPwd(),ssid.getType(),ssid.getLastsuccesstime(),ssid.getId()});
	}
	public void deleteBySsidAndType(String sid,int type){
		String sql = "delete from ssid where ssid=? and type = ?";
		// Removes every row with both this name and this type code; rows with the same name under
		// other types stay.
		db.execSQL(sql,new Object[]{sid,type});
	}
	public void deleteAll(){
		String sql = "delete from ssid";
		db.execSQL(sql);
	}
	public ArrayList<SSID> queryAll(){
		ArrayList<SSID> result = new ArrayList<SSID>();
	    String sql = "select _id,ssid,pwd,type,lastsuccesstime from ssid";
	    Cursor cursor = db.rawQuery(sql, null);
	    while(cursor.moveToNext()){
	    	SSID ssid = new SSID();
	    	ssid.setId(cursor.getInt(cursor.getColumnIndex("_id")));
	    	ssid.setSsid(cursor.getString(cursor.getColumnIndex("ssid")));
	    	ssid.setPwd(cursor.getString(cursor.getColumnIndex("pwd")));
	    	// The integer type column is read with getShort, so setType receives it as a short.
	    	ssid.setType(cursor.getShort(cursor.getColumnIndex("type")));
	    	ssid.setLastsuccesstime(cursor.getLong(cursor.getColumnIndex("lastsuccesstime")));
	    	result.add(ssid);
	    }
	    cursor.close();
	    return result;
	}
	public ArrayList<SSID> getSuSsids(){
		ArrayList<SSID> result = new ArrayList<SSID>();
	    String sql = "select _id,ssid,pwd,type,lastsuccesstime from ssid where type=?";
	    // The type code is bound as a string, and it still matches the integer column because
	    // SQLite applies the column's integer affinity to the compared value.
	    Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(SSID.SU_WIFI)});
	    while(cursor.moveToNext()){
	    	SSID ssid = new SSID();
	    	ssid.setId(cursor.getInt(cursor.getColumnIndex("_id")));
	    	ssid.setSsid(cursor.getString(cursor.getColumnIndex("ssid")));
	    	ssid.setPwd(cursor.getString(cursor.getColumnIndex("pwd")));
	    	ssid.setType(cursor.getShort(cursor.getColumnIndex("type")));
	    	ssid.setLastsuccesstime(cursor.getLong(cursor.getColumnIndex("lastsuccesstime")));
	    	result.add(ssid);
	    }
	    cursor.close();
	    return result;
	}
	public ArrayList<SSID> getOneKeySsids(){
		ArrayList<SSID> result = new ArrayList<SSID>();
	    String sql = "select _id,ssid,pwd,type,lastsuccesstime from ssid where type=?";
	    Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(SSID.ONE_KEY)});
	    while(cursor.moveToNext()){
	    	SSID ssid = new SSID();
	    	ssid.setId(cursor.getInt(cursor.getColumnIndex("_id")));
	    	ssid.setSsid(cursor.getString(cursor.getColumnIndex("ssid")));
	    	ssid.setPwd(cursor.getString(cursor.getColumnIndex("pwd")));
	    	ssid.setType(cursor.getShort(cursor.getColumnIndex("type")));
	    	ssid.setLastsuccesstime(cursor.getLong(cursor.getColumnIndex("lastsuccesstime")));
	    	result.add(ssid);
	    }
	    cursor.close();
	    return result;
	}
	//获取确认勾选了"一键连接时不再提醒"时连接的WIFI信息
	public SSID getOneKeyStoreSsid(){
	    String sql = "select _id,ssid,pwd,type,lastsuccesstime from ssid where type=?";
	    Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(SSID.ONE_KEY_STORE)});
	    // Created before the loop and reused, so when several rows match, the last one read wins;
	    // when none match, the caller gets a blank SSID rather than null.
	    SSID ssid = new SSID();
	    while(cursor.moveToNext()){
	    	ssid.setId(cursor.getInt(cursor.getColumnIndex("_id")));
	    	ssid.setSsid(cursor.getString(cursor.getColumnIndex("ssid")));
	    	ssid.setPwd(cursor.getString(cursor.getColumnIndex("pwd")));
	    	ssid.setType(cursor.getShort(cursor.getColumnIndex("type")));
	    	ssid.setLastsuccesstime(cursor.getLong(cursor.getColumnIndex("lastsuccesstime")));
	    }
	    cursor.close();
	    return ssid;
	}
	//获取勾选"连接后始终记住以后不再提醒"时连接的WIFI信息
	public SSID getSuWifiConnectedSsid(String sid){
	    String sql = "select _id,ssid,pwd,type,lastsuccesstime from ssid where ssid=? and type=?";
	    SSID ssid = new SSID();
	    // A null or empty name returns the blank SSID without querying the database.
	    if(sid==null||"".equals(sid)){
	    	return ssid;
	    }
	    Cursor cursor = db.rawQuery(sql, new String[]{sid,String.valueOf(SSID.SU_CONNECT_STORE)});
	    while(cursor.moveToNext()){
	    	ssid.setId(cursor.getInt(cursor.getColumnIndex("_id")));
	    	ssid.setSsid(cursor.getString(cursor.getColumnIndex("ssid")));
	    	ssid.setPwd(cursor.getString(cursor.getColumnIndex("pwd")));
	    	ssid.setType(cursor.getShort(cursor.getColumnIndex("type")));
	    	ssid.setLastsuccesstime(cursor.getLong(cursor.getColumnIndex("lastsuccesstime")));
	    }
	    cursor.close();
	    return ssid;
	}
	//用于在应用重启之后判断当前连接是否是一键连接(SSID的type=SSID.SU_CONNECT_LAST_STORE)
	public SSID getSuWifiRestartSsid(){
	    String sql = "select _id,ssid,pwd,type,lastsuccesstime from ssid where type=?";
	    // The same rule as getOneKeyStoreSsid applies: the last matching row wins, and a blank
	    // SSID comes back when no row matches.
	    Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(SSID.SU_CONNECT_LAST_STORE)});
	    SSID ssid = new SSID();
	    while(cursor.moveToNext()){
	    	ssid.setId(cursor.getInt(cursor.getColumnIndex("_id")));
	    	ssid.setSsid(cursor.getString(cursor.getColumnIndex("ssid")));
	    	ssid.setPwd(cursor.getString(cursor.getColumnIndex("pwd")));
	    	ssid.setType(cursor.getShort(cursor.getColumnIndex("type")));
	    	ssid.setLastsuccesstime(cursor.getLong(cursor.getColumnIndex("lastsuccesstime")));
	    }
	    cursor.close();
	    return ssid;
	}
	public void close() {
		// Closes the helper taken from Constants, which the other managers also read, and then
		// this manager's database handle.
		if (dataBaseHelper != null) {
			dataBaseHelper.close();
		}
		if (db != null) {
			db.close();
		}
	}
}
