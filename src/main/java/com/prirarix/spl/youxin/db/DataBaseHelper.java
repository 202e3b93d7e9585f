/*
 * Owns the app's SQLite file and its schema. onCreate builds every table when the file is first
 * created, and onUpgrade runs chained per-version steps. Both call deleteCache, which runs the
 * CrashHandler and LogUtil cleanup methods and re-initialises LogUtil. isTableExist lets callers
 * probe the schema at runtime. The managers in this package take this helper from
 * Constants.dataBaseHelper and repeat some create-if-not-exists statements, so table definitions
 * here must match theirs.
 */
package com.prirarix.spl.youxin.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prirarix.spl.youxin.crash.CrashHandler;
import com.prirarix.spl.youxin.util.LogUtil;

public class DataBaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "youa.db";// 数据库名称
	/**
	 * SQLiteOpenHelper compares this number with the version stored in the file. A new file gets
	 * onCreate and a lower stored version gets onUpgrade, so raise it with every schema change.
	 */
	private static final int VERSION = 1;// 数据库版本号
	private LogUtil log = LogUtil.getLogger(DataBaseHelper.class);
	private Context context;
	
	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
		this.context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// These are plain create statements because onCreate runs only when the file is first
		// created.
		String sql = "create table suggest(_id integer primary key autoincrement,submitdate integer,username text,phonenumber text,mailaddress text,suggesttext text)";
		db.execSQL(sql);
		
		sql = "create table notice(_id integer primary key autoincrement,title varchar,content text,isread integer,imgurl text,localimgurl text,directurl text,createtime integer)";
		db.execSQL(sql);
		
		sql = "create table log(_id integer primary key autoincrement,logtype integer,tag varchar,msg text,createtime integer)";
		db.execSQL(sql);
		
		sql = "create table logindetail(_id integer primary key autoincrement,userid varchar,logintime varchar,logouttime varchar,ip varchar,mac varchar,error text,createtime integer)";
		db.execSQL(sql);
		sql = "create table recommended(_id integer primary key autoincrement,localPath text,internetPath text,appName text,rating text,downloadUrl text,desc text)";
		db.execSQL(sql);
		
		// The helper methods use create if not exists, so they do nothing when the table is
		// already present.
		createSchoolInfoTable(db);// 建立学校信息表
		createSelfServiceConfigTable(db);// 自服务信息列表
		sql = "create table if not exists ssid(_id integer primary key autoincrement,ssid varchar,pwd varchar,type integer,lastsuccesstime integer)";
		db.execSQL(sql);
		sql = "create table if not exists switchauth(_id integer primary key autoincrement,switchAuthName varchar,userName varchar,userPass varchar,wifiType integer,wifiName varchar,wifiPass varchar)";
		// This definition matches the one in CandidateDBManager's constructor; keep the two
		// identical.
		createCandidateInfoTable(db);// 创建候选人的信息表
		
		db.execSQL(sql);
		db.execSQL(sql);
		// Runs after the tables are built, so a fresh install also starts with the cleanup done
		// and LogUtil freshly initialised.
		deleteCache();
	}
	
	/**
	 * 这里已封装了每一个版本升级
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Cleanup runs on every upgrade, before any schema step.
		deleteCache();
		LogUtil.getLogger(DataBaseHelper.class).debug("newVersion=" + newVersion + " and oldVersion=" + oldVersion);
		
		// The steps are cumulative rather than else-if. Upgrading from version 1 runs all three in
		// order, and from version 2 only the second and third, so each step must assume the schema
		// left by the one before.
		if (oldVersion < 2)// 从1升级到2
		{
			upgradeIfOldVersion1(db);
		}
		
		if (oldVersion < 3)// 从2升级到3
		{
			upgradeIfOldVersion2(db);
		}
		
		if (oldVersion < 4)// 从3升级到4
		{
			upgradeIfOldVersion3(db);
		}
		
	}
	
	/**
	 * This step is empty, as are the next two, so an upgrade currently changes no tables.
	 */
	private void upgradeIfOldVersion1(SQLiteDatabase db) {
		
	}
	
	private void upgradeIfOldVersion2(SQLiteDatabase db) {
		
	}
	
	private void upgradeIfOldVersion3(SQLiteDatabase db) {
		
	}
	
	/**
	 * 建立学校信息表
	 * 
	 * @param db
	 */
	private void createSchoolInfoTable(SQLiteDatabase db) {
		String sql = "create table if not exists SCHOOL_INFO( "
				+ "SCHOOL_UUID varchar primary key,"// 学校UUID
				+ "NAME text," + // 学校名称
				"PINYIN text," + // 学校拼音
				"SXNAME text," +
				"LOGOURL text," +
				"SELFURL text," +
				"EPORTALURL text," +
				"SAMURL text," +
				"LOGINNAME text," +
				"LOGINPWD text," +
				"EMAIL text," +
				"LOCATION text," +
				"SSID text," +
				"NAS_IP text," + // nas_ip
				"CREATE_TIME long," + // 创建时间
				"UPDATE_TIME long," + // 更新时间
				"HAS_SELF integer," + // 是否有自服务
				"SCHOOL_WT_URL text," +
				"SCHOOL_WT_CALLBACK text," +
				"DOU_SERVER_URL text)";
		db.execSQL(sql);
	}
	
	private void createSelfServiceConfigTable(SQLiteDatabase db) {
		String sql = "create table if not exists selfserviceconfig(_id integer primary key autoincrement," +
				"url varchar," +
				"isrememberuserid varchar," +
				"userid varchar," +
				"schoolUuid varchar," +
				"schoolSsid varchar," +
				"hasSelf integer," + // 是否有自服务
				"schoolWtUrl text," +
				"schoolWtCallback text)";
		db.execSQL(sql);
	}
	
	/**
	 * 数据库中是否存在指定的表
	 * 
	 * @param tableName
	 *            表名
	 * @return
	 */
	public boolean isTableExist(String tableName) {
		boolean result = false;
		// A null name returns false without a query; any other name is trimmed before matching.
		if (tableName == null) {
			return false;
		}
		// Any exception, including failure to open the database, is swallowed and the result stays
		// false.
		try {
			
			// Counts sqlite_master entries of type table with exactly this name; indexes and views
			// are not counted.
			String sql = "select count(1) as c from sqlite_master where type ='table' and name =?";
			Cursor cursor = getReadableDatabase().rawQuery(sql, new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
			cursor.close();
		} catch (Exception e) {
			
		}
		return result;
	}
	
	/**
	 * 检测本地数据库某个表中的某个字段是否存在
	 * 
	 * @param db
	 *            当前数据库引用
	 * @param tableName
	 *            表名
	 * @param columnName
	 *            列名
	 * @return
	 */
	private boolean checkColumnExist(SQLiteDatabase db, String tableName,
			String columnName) {
		boolean result = false;
		Cursor cursor = null;
		
		try {
			// 只取列信息，不取数据
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0",
					null);
			result = (cursor != null && cursor.getColumnIndex(columnName) != -1);
			
		} catch (Exception e) {
			log.debug("checkColumnExists " + e.getMessage());
		} finally {
			// Closing in finally releases the cursor on both the success and the exception path.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * 建立候选人的关系表
	 * 
	 * @param db
	 */
	private void createCandidateInfoTable(SQLiteDatabase db) {
		String sql = "create table if not exists CANDIDATE_INFO( "
				+ "CANDIDATE_PHONENUM varchar primary key,"// 考生手机号
				+ "RECOMMENDER_PHONENUM text," + // 推荐人手机号
				"CANDIDATE_STATUS integer," + // 当前考生状态
				"CREATE_TIME text," + // 创建时间
				"UPDATE_TIME text)";// 更新时间
		db.execSQL(sql);
	}
	
	/**
	 * 删除缓存的相关信息(如需添加其他的需要在这里修改即可)
	 */
	public void deleteCache() {
		// The cleanup runs before LogUtil.init, so logging restarts on the emptied state; init
		// uses the context stored by the constructor.
		CrashHandler.deleteCrashLog();
		CrashHandler.deleteImage();
		LogUtil.deleteLog();
		LogUtil.init(context);
	}
}
