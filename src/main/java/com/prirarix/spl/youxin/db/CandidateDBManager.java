/*
 * Stores and reads candidate records in CANDIDATE_INFO, one row per candidate phone number, each
 * with a recommender phone, a status and create and update times. The constructor takes the shared
 * helper from Constants.dataBaseHelper and makes sure the table exists, so any method can be
 * called right after construction. Writes go through execSQL with bound arguments, and reads map
 * cursor rows into CandidateInfo objects. The two list queries share one result list, and close()
 * shuts down the shared helper as well as the database.
 */
package com.prirarix.spl.youxin.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirarix.spl.youxin.domain.CandidateInfo;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LogUtil;

import java.util.ArrayList;

public class CandidateDBManager {

	private static LogUtil log = LogUtil.getLogger(CandidateDBManager.class);

	/** 查询结果集 */
	private ArrayList<CandidateInfo> result = new ArrayList<CandidateInfo>();

	private SQLiteDatabase db;

	private DataBaseHelper dataBaseHelper;

	public CandidateDBManager(Context context) {
		dataBaseHelper = Constants.dataBaseHelper;
		// Inserts, updates and deletes below also use this database. SQLiteOpenHelper returns the
		// same object as getWritableDatabase here, unless a problem forces it to open read-only.
		db = dataBaseHelper.getReadableDatabase();
		// Same schema as DataBaseHelper.createCandidateInfoTable, so change both together. "if not
		// exists" makes this a no-op when the table is already there.
		String sql = "create table if not exists CANDIDATE_INFO( "
				+ "CANDIDATE_PHONENUM varchar primary key,"// 考生手机号
				+ "RECOMMENDER_PHONENUM text," + // 推荐人手机号
				"CANDIDATE_STATUS integer," + // 当前考生状态
				"CREATE_TIME text," + // 创建时间
				"UPDATE_TIME text)";// 更新时间
		db.execSQL(sql);
	}

	/**
	 * 添加一条候选人信息
	 * 
	 * @param candidate
	 */
	public void add(CandidateInfo candidate) {
		// Values go in column order: candidate phone, recommender phone, status, create time,
		// update time. The candidate phone is the primary key, so adding a phone already stored
		// makes execSQL throw a constraint exception.
		String sql = "insert into CANDIDATE_INFO values(?,?,?,?,?)";
		db.execSQL(
				sql,
				new Object[] { candidate.getCandidate_phoneNum(), candidate.getRecommender_phoneNum(),
						candidate.getCandidate_status(), candidate.getCreateTime(), candidate.getLastUpdateTime() });
	}

	/**
	 * 根据考生号码删除
	 * 
	 * @param phonenum
	 */
	public void deleteByCandidate(String phonenum) {
		String sql = "delete from CANDIDATE_INFO where CANDIDATE_PHONENUM=?";
		// Removes at most one row, since the phone number is the key; an unknown number deletes
		// nothing.
		db.execSQL(sql, new Object[] { phonenum });
	}

	/**
	 * 删除所有
	 */
	public void deleteAll() {
		String sql = "delete from CANDIDATE_INFO";
		db.execSQL(sql);
	}

	/**
	 * 根据考生手机来 获取考生的信息
	 * 
	 * @param candidatePhone
	 * @return
	 */
	public CandidateInfo getCandidateByCandidate(String candidatePhone) {
		String sql = "select CANDIDATE_PHONENUM,RECOMMENDER_PHONENUM,CANDIDATE_STATUS,CREATE_TIME,UPDATE_TIME from CANDIDATE_INFO where CANDIDATE_PHONENUM=?";
		Cursor cursor = db.rawQuery(sql, new String[] { candidatePhone });

		// The object is created before the loop, so an unknown phone still returns a CandidateInfo
		// with only default field values. The primary key allows at most one matching row.
		CandidateInfo candidate = new CandidateInfo();
		while (cursor.moveToNext()) {
			candidate.setCandidate_phoneNum(cursor.getString(cursor.getColumnIndex("CANDIDATE_PHONENUM")));
			candidate.setRecommender_phoneNum(cursor.getString(cursor.getColumnIndex("RECOMMENDER_PHONENUM")));
			candidate.setCandidate_status(cursor.getInt(cursor.getColumnIndex("CANDIDATE_STATUS")));
			candidate.setCreateTime(cursor.getString(cursor.getColumnIndex("CREATE_TIME")));
			candidate.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("UPDATE_TIME")));
		}

		cursor.close();

		return candidate;
	}

	/**
	 * 查询所有
	 * 
	 * @return
	 */
	public ArrayList<CandidateInfo> queryAll() {
		// result is a field, so each call clears and refills the same list that queryAll and
		// queryAllByRecommender returned earlier. A caller that keeps a list across calls sees it
		// change.
		result.clear();
		// UPDATE_TIME has text affinity, so rows sort by string comparison. For example, "99"
		// sorts after "100".
		String sql = "select CANDIDATE_PHONENUM,RECOMMENDER_PHONENUM,CANDIDATE_STATUS,CREATE_TIME,UPDATE_TIME from CANDIDATE_INFO order by UPDATE_TIME";
		Cursor cursor = db.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			CandidateInfo candidate = new CandidateInfo();
			candidate.setCandidate_phoneNum(cursor.getString(cursor.getColumnIndex("CANDIDATE_PHONENUM")));
			candidate.setRecommender_phoneNum(cursor.getString(cursor.getColumnIndex("RECOMMENDER_PHONENUM")));
			candidate.setCandidate_status(cursor.getInt(cursor.getColumnIndex("CANDIDATE_STATUS")));
			candidate.setCreateTime(cursor.getString(cursor.getColumnIndex("CREATE_TIME")));
			candidate.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("UPDATE_TIME")));

			result.add(candidate);
		}

		cursor.close();

		return result;

	}

	/**
	 * 查询所有某个推荐人的关系
	 * 
	 * @return
	 */
	public ArrayList<CandidateInfo> queryAllByRecommender(String recommender) {
		result.clear();
		// Maps rows the same way as queryAll but keeps only one recommender's candidates. No match
		// leaves the shared list empty.
		String sql = "select CANDIDATE_PHONENUM,RECOMMENDER_PHONENUM,CANDIDATE_STATUS,CREATE_TIME,UPDATE_TIME from CANDIDATE_INFO where RECOMMENDER_PHONENUM=? order by UPDATE_TIME";
		Cursor cursor = db.rawQuery(sql, new String[] { recommender });

		while (cursor.moveToNext()) {
			CandidateInfo candidate = new CandidateInfo();
			candidate.setCandidate_phoneNum(cursor.getString(cursor.getColumnIndex("CANDIDATE_PHONENUM")));
			candidate.setRecommender_phoneNum(cursor.getString(cursor.getColumnIndex("RECOMMENDER_PHONENUM")));
			candidate.setCandidate_status(cursor.getInt(cursor.getColumnIndex("CANDIDATE_STATUS")));
			candidate.setCreateTime(cursor.getString(cursor.getColumnIndex("CREATE_TIME")));
			candidate.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("UPDATE_TIME")));

			result.add(candidate);
		}

		cursor.close();

		return result;

	}

	/**
	 * 根据考生手机号修改推荐人、状态和更新时间
	 */
	public void update(String candidatePhone, String recommenderPhone, int candidateStatus, long updateTime) {
		String sql = "update CANDIDATE_INFO set RECOMMENDER_PHONENUM=?," + "CANDIDATE_STATUS=?," + "UPDATE_TIME=?"
				+ " where CANDIDATE_PHONENUM=?";
		// Arguments bind in placeholder order: recommender, status and update time, then the key
		// for the where clause. An unknown phone updates no rows, and CREATE_TIME is never
		// touched.
		db.execSQL(sql, new Object[] { recommenderPhone, candidateStatus, updateTime, candidatePhone });
	}

	/**
	 * 数据库中所有条目的数量
	 * 
	 * @return
	 */
	public int getAllCount() {
		// count(1) always yields exactly one row, so the result is 0 only for an empty table.
		String sql = "select count(1) from CANDIDATE_INFO";
		Cursor cursor = db.rawQuery(sql, null);

		int count = 0;
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}

		cursor.close();

		return count;
	}

	/**
	 * 关闭数据库和helper
	 */
	public void close() {
		// Closes the helper held in Constants.dataBaseHelper, which LogDBManager also takes its
		// database from.
		if (dataBaseHelper != null) {
			dataBaseHelper.close();
		}
		if (db != null) {
			db.close();
		}
	}

}
