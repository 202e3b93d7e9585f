/*
 * Keeps a log of one-key login attempts in the logindetail table and answers time-window questions
 * about it. add writes one row per attempt, and update later fills logouttime on the newest open
 * row for a user. The count, list, error and max queries all filter createtime with an exclusive
 * range. A row counts as a success when logintime is neither null nor empty, and error rows are
 * those with a non-empty error. Old rows are removed through deleteByExpiredTime, and the helper
 * is the shared one from Constants.
 */
package com.prirarix.spl.youxin.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirarix.spl.youxin.domain.OneKeyLoginDetail;
import com.prirarix.spl.youxin.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the logindetail table (one-key login successes and failures) through the shared
 * Constants.dataBaseHelper.
 */
public class OneKeyLoginDetailDBManager {
	
	private SQLiteDatabase db;
	private DataBaseHelper dataBaseHelper;
	
	public OneKeyLoginDetailDBManager(Context context) {
		dataBaseHelper = Constants.dataBaseHelper;
		// Re-run on every construction; create if not exists does nothing once the table is there.
		db = dataBaseHelper.getReadableDatabase();
		// Must match the logindetail schema in DataBaseHelper.onCreate.
		String sql = "create table if not exists logindetail(_id integer primary key autoincrement,userid varchar,logintime varchar,logouttime varchar,ip varchar,mac varchar,error text,createtime integer)";
		db.execSQL(sql);
	}
	
	/**
	 * 添加一条登录明细。成功记录带登录时间、ip、mac，失败记录只带错误信息
	 * 
	 * @param detail
	 */
	public void add(OneKeyLoginDetail detail) {
		// Columns are named, so this insert does not depend on the table's column order; _id comes
		// from autoincrement.
		String sql = "insert into logindetail(userid,logintime,logouttime,ip,mac,error,createtime) values(?,?,?,?,?,?,?)";
		db.execSQL(sql, new Object[] { detail.getUserId(), detail.getLoginTime(), detail.getLogoutTime(),
				detail.getIp(), detail.getMac(), detail.getError(), detail.getCreateTime() });
	}
	
	/**
	 * 记录下线时间：写入该用户最近一条尚未下线的成功登录记录
	 * 
	 * @param detail
	 */
	public void update(OneKeyLoginDetail detail) {
		// Targets the highest _id among this user's rows that have a login time and no logout;
		// e.g. open rows 4 and 7 give 7. When none match, the subquery yields null and no row is
		// updated.
		String sql = "update logindetail set logouttime=? where _id=(select max(_id) from logindetail where userid=? and logintime is not null and logouttime is null)";
		db.execSQL(sql, new Object[] { detail.getLogoutTime(), detail.getUserId() });
	}
	
	/**
	 * 删除比指定时间(秒)小的所有数据
	 * 
	 * @param expiredTime
	 */
	public void deleteByExpiredTime(long expiredTime) {
		String sql = "delete from logindetail where createtime < ?";
		// Strictly less than, so a row created exactly at expiredTime is kept.
		db.execSQL(sql, new Object[] { expiredTime });
	}
	
	/**
	 * 时间段内(不含两端)的记录数量
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public int getCountByCreateTime(long startTime, long endTime) {
		// Both ends exclusive; e.g. range 100 to 200 counts createtime 101 through 199 but not 100
		// or 200.
		String sql = "select count(1) from logindetail where createtime > ? and createtime < ?";
		return queryInt(sql, startTime, endTime);
	}
	
	/**
	 * 时间段内(不含两端)登录成功的记录数量
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public int getLoginSuccessCount(long startTime, long endTime) {
		// The empty-string test also leaves out rows whose logintime was stored as '' rather than
		// null.
		String sql = "select count(1) from logindetail where createtime > ? and createtime < ? and logintime is not null and logintime <> ''";
		return queryInt(sql, startTime, endTime);
	}
	
	/**
	 * 查询时间段内(不含两端)登录成功的记录，按创建时间排序
	 * 
	 * @param offset
	 * @param num
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public List<OneKeyLoginDetail> queryLoginSuccessList(int offset, int num, long startTime, long endTime) {
		List<OneKeyLoginDetail> result = new ArrayList<OneKeyLoginDetail>();
		// Oldest first, unlike the notice paging. The placeholders take limit before offset, so
		// num comes before offset in the array below, the reverse of the method's parameters.
		String sql = "select _id,userid,logintime,logouttime,ip,mac,error,createtime from logindetail where createtime > ? and createtime < ? and logintime is not null and logintime <> '' order by createtime limit ? offset ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(startTime), String.valueOf(endTime),
				String.valueOf(num), String.valueOf(offset) });
		
		while (cursor.moveToNext()) {
			OneKeyLoginDetail detail = new OneKeyLoginDetail();
			detail.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			detail.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
			detail.setLoginTime(cursor.getString(cursor.getColumnIndex("logintime")));
			detail.setLogoutTime(cursor.getString(cursor.getColumnIndex("logouttime")));
			detail.setIp(cursor.getString(cursor.getColumnIndex("ip")));
			detail.setMac(cursor.getString(cursor.getColumnIndex("mac")));
			detail.setError(cursor.getString(cursor.getColumnIndex("error")));
			detail.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
			result.add(detail);
		}
		
		cursor.close();
		
		return result;
	}
	
	/**
	 * 查询时间段内(不含两端)的登录错误信息
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public List<String> queryLoginErrors(long startTime, long endTime) {
		List<String> result = new ArrayList<String>();
		// No ORDER BY, so the order is whatever SQLite returns; repeated messages are all kept.
		String sql = "select error from logindetail where createtime > ? and createtime < ? and error is not null and error <> ''";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(startTime), String.valueOf(endTime) });
		
		while (cursor.moveToNext()) {
			result.add(cursor.getString(0));
		}
		
		cursor.close();
		
		return result;
	}
	
	/**
	 * 获取时间段内(不含两端)最大的创建时间，没有记录时为0
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public long getMaxCreateTime(long startTime, long endTime) {
		long max = 0;
		String sql = "select max(createtime) from logindetail where createtime > ? and createtime < ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(startTime), String.valueOf(endTime) });
		// max() over no rows still gives one row holding NULL, and getLong reads that NULL as 0,
		// which gives the documented 0.
		if (cursor.moveToNext()) {
			max = cursor.getLong(0);
		}
		
		cursor.close();
		return max;
	}
	
	/**
	 * Shared by the two count queries, which both bind startTime then endTime to their two
	 * placeholders.
	 */
	private int queryInt(String sql, long startTime, long endTime) {
		int count = 0;
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(startTime), String.valueOf(endTime) });
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		
		cursor.close();
		
		return count;
	}
	
	public void close() {
		// The helper is shared through Constants. Closing it closes the database for every manager
		// that uses it.
		if (dataBaseHelper != null) {
			dataBaseHelper.close();
		}
		if (db != null) {
			db.close();
		}
	}
	
}
