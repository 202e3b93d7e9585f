/*
 * Keeps application log entries in the log table, each with a type, a tag, a message and a
 * createtime number. The constructor takes the shared helper from Constants.dataBaseHelper and
 * ensures the table exists with the same columns DataBaseHelper.onCreate uses. Adds, deletes and
 * single-row lookups bind their arguments. The time-window queries write their bounds into the SQL
 * text and exclude both ends. Every read closes its cursor before returning.
 */
package com.prirarix.spl.youxin.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirarix.spl.youxin.domain.Log;
import com.prirarix.spl.youxin.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class LogDBManager {
	
	private SQLiteDatabase db;
	private DataBaseHelper dataBaseHelper;
	
	public LogDBManager(Context context) {
		dataBaseHelper = Constants.dataBaseHelper;
		db = dataBaseHelper.getReadableDatabase();
		String sql = "create table if not exists log(_id integer primary key autoincrement,logtype integer,tag varchar,msg text,createtime integer)";
		db.execSQL(sql);
	}
	
	/**
	 * 添加一条日志记录
	 * 
	 * @param log
	 */
	public void add(Log log) {
		// null for _id lets SQLite assign the next autoincrement id; the other values follow
		// column order.
		String sql = "insert into log values(null,?,?,?,?)";
		db.execSQL(sql, new Object[] { log.getLogType(), log.getTag(),
				log.getMsg(), log.getCreateTime() });
	}
	
	/**
	 * 根据id删除
	 * 
	 * @param id
	 */
	public void deleteById(int id) {
		String sql = "delete from log where _id=?";
		db.execSQL(sql, new Object[] { id });
	}
	
	/**
	 * 删除所有
	 */
	public void deleteAll() {
		String sql = "delete from log";
		db.execSQL(sql);
	}
	
	/**
	 * 删除比指定时间小的所有数据
	 * 
	 * @param expiredTime
	 */
	public void deleteByExpiredTime(long expiredTime) {
		// The comparison is strictly less than, so an entry whose createtime equals expiredTime is
		// kept.
		String sql = "delete from log where createtime < ?";
		db.execSQL(sql, new Object[] { expiredTime });
	}
	
	/**
	 * 查询所有
	 * 
	 * @return
	 */
	public List<Log> queryAll() {
		// A new list is built on each call, unlike CandidateDBManager's shared list; it is empty
		// when the table is.
		List<Log> result = new ArrayList<Log>();
		String sql = "select _id,logtype,tag,msg,createtime from log";
		Cursor cursor = db.rawQuery(sql, null);
		
		while (cursor.moveToNext()) {
			Log log = new Log();
			log.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			log.setLogType(cursor.getInt(cursor.getColumnIndex("logtype")));
			log.setTag(cursor.getString(cursor.getColumnIndex("tag")));
			log.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
			log.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
			result.add(log);
		}
		
		cursor.close();
		
		return result;
		
	}
	
	/**
	 * 查询某个时间段的需上报的记录
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public List<Log> queryUploadList(long startTime, long endTime) {
		List<Log> result = new ArrayList<Log>();
		// Both bounds are exclusive, and the longs are written into the SQL as numbers. For
		// example, startTime 100 and endTime 200 select createtime 101 through 199, and equal
		// bounds select nothing.
		String sql = "select _id,logtype,tag,msg,createtime from log where createtime > " + startTime + " and createtime < " + endTime;
		Cursor cursor = db.rawQuery(sql, null);
		
		while (cursor.moveToNext()) {
			Log log = new Log();
			log.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			log.setLogType(cursor.getInt(cursor.getColumnIndex("logtype")));
			log.setTag(cursor.getString(cursor.getColumnIndex("tag")));
			log.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
			log.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
			result.add(log);
		}
		
		cursor.close();
		
		return result;
	}
	
	/**
	 * 根据ID获取log
	 * 
	 * @param id
	 * @return
	 */
	public Log getLogById(int id) {
		// Stays null when no row has this id, so callers must check for null.
		Log log = null;
		String sql = "select _id,logtype,tag,msg,createtime from log where _id=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(id) });
		
		if (cursor.moveToNext()) {
			log = new Log();
			log.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			log.setLogType(cursor.getInt(cursor.getColumnIndex("logtype")));
			log.setTag(cursor.getString(cursor.getColumnIndex("tag")));
			log.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
			log.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
		}
		
		cursor.close();
		
		return log;
	}
	
	/**
	 * 获取时间段内最大的创建时间
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public long getMaxCreateTime(long startTime, long endTime) {
		long count = 0;
		// Uses the same exclusive bounds as queryUploadList and getCountByCreateTime, so all three
		// agree on which entries fall in a window.
		String sql = "select max(createtime) from log where createtime > "
				+ startTime + " and createtime < " + endTime;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			count = cursor.getLong(0);
		}
		
		cursor.close();
		return count;
	}
	
	/**
	 * 根据上报时间获取上报数量
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public int getCountByCreateTime(long startTime, long endTime) {
		int count = 0;
		// Counts exactly the rows queryUploadList would return for the same bounds.
		String sql = "select count(1) from log where createtime > "
				+ startTime + " and createtime < " + endTime;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		
		cursor.close();
		
		return count;
	}
	
	/**
	 * 数据库中所有条目的数量
	 * 
	 * @return
	 */
	public int getAllCount() {
		int count = 0;
		String sql = "select count(1) from log";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		
		cursor.close();
		
		return count;
	}
	
	public void close() {
		// Also closes the shared helper, which CandidateDBManager takes its database from as well.
		if (dataBaseHelper != null) {
			dataBaseHelper.close();
		}
		if (db != null) {
			db.close();
		}
	}
	
}
