/*
 * Runs SQL on one notice table: inserting notices, deleting one or all, paging them newest first,
 * and counting all or unread rows. Every instance takes the same helper from
 * Constants.dataBaseHelper, which must be set before construction, and makes sure the table
 * exists. Each query opens a cursor, copies its rows into Notice objects or an int, and closes it
 * before returning.
 */
package com.prirarix.spl.youxin.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirarix.spl.youxin.domain.Notice;
import com.prirarix.spl.youxin.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the notice table through the shared Constants.dataBaseHelper.
 */
public class NoticeDBManager {
	
	private SQLiteDatabase db;
	private DataBaseHelper dataBaseHelper;
	
	public NoticeDBManager(Context context) {
		dataBaseHelper = Constants.dataBaseHelper;
		// A readable database from SQLiteOpenHelper is normally writable as well; the inserts and
		// deletes below rely on that.
		db = dataBaseHelper.getReadableDatabase();
		// Must match the notice schema in DataBaseHelper.onCreate, because add() inserts by column
		// position.
		String sql = "create table if not exists notice(_id integer primary key autoincrement,title varchar,content text,isread integer,imgurl text,localimgurl text,directurl text,createtime integer)";
		db.execSQL(sql);
	}
	
	/**
	 * 添加一条公告
	 * 
	 * @param notice
	 */
	public void add(Notice notice) {
		// Values follow column order: title, content, isread, imgurl, localimgurl, directurl,
		// createtime (seconds).
		String sql = "insert into notice values(null,?,?,?,?,?,?,?)";
		// Values are passed as bind arguments, not joined into the SQL text.
		db.execSQL(sql, new Object[] { notice.getTitle(), notice.getContent(), notice.getIsread(),
				notice.getImgUrl(), notice.getLocalImgUrl(), notice.getDirectUrl(), notice.getCreateTime() });
	}
	
	/**
	 * 根据id删除
	 * 
	 * @param id
	 */
	public void deleteById(int id) {
		String sql = "delete from notice where _id=?";
		// An id with no row deletes nothing and raises no error.
		db.execSQL(sql, new Object[] { id });
	}
	
	/**
	 * 删除所有
	 */
	public void deleteAll() {
		// Does not reset the autoincrement counter, so new ids keep rising after the table is
		// emptied.
		String sql = "delete from notice";
		db.execSQL(sql);
	}
	
	/**
	 * 分页查询，按创建时间倒序
	 * 
	 * @param page
	 * @return
	 */
	public List<Notice> queryByPage(Page page) {
		List<Notice> result = new ArrayList<Notice>();
		// Order among rows with equal createtime is not set by this query.
		String sql = "select _id,title,content,isread,imgurl,localimgurl,directurl,createtime from notice order by createtime desc limit ? offset ?";
		// E.g. getPageSize 10 and getStartIndex 20 return rows 21 to 30 of the newest-first order.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(page.getPageSize()),
				String.valueOf(page.getStartIndex()) });
		
		while (cursor.moveToNext()) {
			Notice notice = new Notice();
			// Columns are looked up by name, so reading does not depend on the select list order.
			notice.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			notice.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
			notice.setIsread(cursor.getInt(cursor.getColumnIndex("isread")));
			notice.setImgUrl(cursor.getString(cursor.getColumnIndex("imgurl")));
			notice.setLocalImgUrl(cursor.getString(cursor.getColumnIndex("localimgurl")));
			notice.setDirectUrl(cursor.getString(cursor.getColumnIndex("directurl")));
			notice.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
			result.add(notice);
		}
		
		cursor.close();
		
		return result;
	}
	
	/**
	 * 数据库中所有条目的数量
	 * 
	 * @return
	 */
	public int getAllCount() {
		int count = 0;
		String sql = "select count(1) from notice";
		Cursor cursor = db.rawQuery(sql, null);
		// count(1) always returns one row, so count stays 0 only for an empty table.
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		
		cursor.close();
		
		return count;
	}
	
	/**
	 * 未读公告的数量
	 * 
	 * @return
	 */
	public int getNOReadCount() {
		int count = 0;
		String sql = "select count(1) from notice where isread=?";
		// Bound as text; SQLite applies the integer column's affinity, so it still matches
		// numerically.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(Notice.NOTREAD) });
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
