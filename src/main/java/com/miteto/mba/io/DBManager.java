/*
 * Wraps one SQLite database behind a process-wide singleton. `init` builds the helper, opens a
 * read handle and a write handle, and loads a shared-preferences file, after which `getInstance`
 * hands out that same object. Through this class, write methods run on `writeDb` under
 * `WRITE_LOCK` and read methods run on `readDb` under `READ_LOCK`, so at most one write and one
 * read run at a time. Every operation that throws reopens its handle and tries exactly once more;
 * a second failure is swallowed and a fallback result is returned. Several methods paste table,
 * column and ordering names straight into raw SQL text, so callers must pass plain identifiers.
 */
package com.miteto.mba.io;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syritec.kaonaer.util.SharePreUtil;

public class DBManager {

	/**
	 * Repeats 17 of the table-name constants below; the collection, history, user-info,
	 * system-info and sc_att tables are left out.
	 */
	public static final String[] CACHE_TABLES = {"adtable", "case_dt_table", "case_ls_table", "dp_dt_table","news_dt_table","news_table", "index_markup_dt_table" , "tea_dt_table", "tea_ls_table", "video_dt_table", "video_table", "video_smn_table", "bbs_table", "school_table", "school_dt_table", "dp_list_table" , "write_list_table"};

	/**
	 * Table names, used as the table argument of the methods below and inside `DBOpenHelper`'s
	 * CREATE statements.
	 */
	public static final String AD_TABLE = "adtable";
	public static final String CASE_DT_TABLE = "case_dt_table";
	public static final String CASE_LS_TABLE = "case_ls_table";
	public static final String DP_DT_TABLE = "dp_dt_table";
	public static final String NEWS_DT_TABLE = "news_dt_table";
	public static final String NEWS_TABLE = "news_table";
	public static final String INDEX_MARKUP_TABLE = "index_markup_dt_table";
	public static final String TEA_DT_TABLE = "tea_dt_table";
	public static final String TEA_LS_TABLE = "tea_ls_table";
	public static final String VIDEO_DT_TABLE = "video_dt_table";
	public static final String VIDEO_TABLE = "video_table";
	public static final String VIDEO_COLL_TABLE = "video_coll_table";
	public static final String VIDEO_HISTORY_TABLE = "video_history_table";
	public static final String VIDEO_SEL_MENU_TABLE = "video_smn_table";
	public static final String USERINFO_TABLE = "userinfo_table";
	public static final String BBS_TABLE = "bbs_table";
	public static final String SCHOOL_TABLE = "school_table";
	public static final String SCHOOL_DT_TABLE = "school_dt_table";
	public static final String SYSINFO_TABLE = "sys_info_table";
	public static final String SCATT_TABLE = "sc_att_table";
	public static final String DP_LIST_TABLE = "dp_list_table";
	public static final String WRTI_LIST_TABLE = "write_list_table";
	
	/**
	 * Set by the first `init` call and null before it.
	 */
	private static DBManager instance = null;
	/**
	 * Guards every use of `writeDb`. `initReadDb` also takes it, nested inside `READ_LOCK`, so
	 * reopening the read handle waits for any write in progress.
	 */
	private static final Object WRITE_LOCK = new Object();
	/**
	 * Guards every use of `readDb`. No code holding `WRITE_LOCK` ever takes this lock, so the
	 * `READ_LOCK`-then-`WRITE_LOCK` nesting in `initReadDb` cannot form a cycle.
	 */
	private static final Object READ_LOCK = new Object();
	/**
	 * Preferences file named by `SharePreUtil.SP_NAME`, opened once in the constructor and handed
	 * out by `getSp`.
	 */
	private SharedPreferences sp = null;
	private SQLiteDatabase readDb = null;
	private SQLiteDatabase writeDb = null;
	/**
	 * Kept so `initReadDb` and `initWriteDb` can reopen handles later.
	 */
	private DBOpenHelper helper = null;

	/**
	 * Building the helper runs its constructor first, which on a first run already opens the
	 * database to create the user-info table. The two get calls then open the handles every method
	 * below shares.
	 */
	private DBManager(Context context) {
		helper = new DBOpenHelper(context);
		readDb = helper.getReadableDatabase();
		writeDb = helper.getWritableDatabase();
		sp = context.getSharedPreferences(SharePreUtil.SP_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Only the first call builds the instance; the context passed to later calls is ignored.
	 */
	public static void init(Context context) {
		if (instance == null) {
			instance = new DBManager(context);
		}
	}

	/**
	 * Returns null until `init` has run.
	 */
	public static DBManager getInstance() {
		return instance;
	}

	/**
	 * Closes both handles and ignores errors. Later calls on this instance hit closed handles,
	 * throw, and so go through their reopen-and-retry path.
	 */
	public void release() {
		try {
			if (readDb != null) {
				readDb.close();
			}
		} catch (Exception e) {
		}
		try {
			if (writeDb != null) {
				writeDb.close();
			}
		} catch (Exception e) {
		}
	}

	public void beginTrans() {
	}

	public void endTrans() {
	}

	public void rollBack() {
	}

	/**
	 * Returns the new row id, or -1 when `SQLiteDatabase.insert` reports failure or when both the
	 * first try and the retry throw; nothing is rethrown.
	 */
	public long insert(String table, String nullColumnHack, ContentValues values) {
		long id = -1;
		synchronized (WRITE_LOCK) {
			try {
				id = writeDb.insert(table, nullColumnHack, values);
			} catch (Exception e) {
				e.printStackTrace();
				// Reopens the handle before the single retry. A handle closed earlier, for example
				// by `release`, throws on use and lands here.
				initWriteDb();
				try {
					id = writeDb.insert(table, nullColumnHack, values);
				} catch (Exception e1) {
				}
			}
		}

		return id;
	}

	/**
	 * Returns the number of rows removed, or 0 when both attempts throw. A null `whereClause`
	 * removes every row, as `deleteAll` does.
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {
		int deletedCount = 0;
		synchronized (WRITE_LOCK) {
			try {
				deletedCount = writeDb.delete(table, whereClause, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
				initWriteDb();
				try {
					deletedCount = writeDb.delete(table, whereClause, whereArgs);
				} catch (Exception e1) {
				}
			}
		}

		return deletedCount;
	}

	/**
	 * Returns the number of rows changed, or 0 when both attempts throw.
	 */
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		int updatedCount = 0;
		synchronized (WRITE_LOCK) {
			try {
				updatedCount = writeDb.update(table, values, whereClause, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
				initWriteDb();
				try {
					updatedCount = writeDb.update(table, values, whereClause, whereArgs);
				} catch (Exception e1) {
				}
			}
		}
		return updatedCount;
	}

	/**
	 * Returns an open cursor that the caller must close, or null when both attempts throw. The
	 * lock covers only the query call; reading the cursor afterwards happens outside it.
	 */
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		Cursor cur = null;
		synchronized (READ_LOCK) {
			try {
				cur = readDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
			} catch (Exception e) {
				// `initReadDb` takes `WRITE_LOCK` as well, so this recovery waits for any running
				// write.
				initReadDb();
				try {
					cur = readDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
				} catch (Exception e1) {
				}
				e.printStackTrace();
			}
			return cur;
		}
	}

	/**
	 * Same as `query` with all columns, no grouping and no order. The selection's `?` placeholders
	 * are filled from `selectionArgs`.
	 */
	public Cursor queryBySeletion(String table, String selection, String[] selectionArgs) {
		Cursor cur = null;
		synchronized (READ_LOCK) {
			try {
				cur = readDb.query(table, null, selection, selectionArgs, null, null, null);
			} catch (Exception e) {
				initReadDb();
				try {
					cur = readDb.query(table, null, selection, selectionArgs, null, null, null);
				} catch (Exception e1) {
				}
				e.printStackTrace();
			}
			return cur;
		}
	}

	/**
	 * Returns up to `num` rows with the largest `orderBy` values. For example, table `news_table`,
	 * `num` 20 and `orderBy` `local_id` give the 20 most recently inserted rows, newest first.
	 * `orderBy` gets " desc" appended, so it must carry no direction of its own.
	 */
	public Cursor queryTopX(String table, int num, String orderBy) {
		Cursor cur = null;
		synchronized (READ_LOCK) {
			try {
				cur = readDb.rawQuery("select * from " + table + " order by " + orderBy + " desc limit " + num + ";",
						null);
			} catch (Exception e) {
				initReadDb();
				try {
					cur = readDb.rawQuery("select * from " + table + " order by " + orderBy + " desc limit " + num
							+ ";", null);
				} catch (Exception e1) {
				}
				e.printStackTrace();
			}
			return cur;
		}
	}

	/**
	 * Returns the row count, which is 0 for an empty table because `count(*)` always yields one
	 * row; -1 only when no cursor could be obtained. The cursor is read and closed here, outside
	 * `READ_LOCK`.
	 */
	public int selectCount(String table) {
		Cursor cur = null;
		int ret = -1;
		synchronized (READ_LOCK) {
			try {
				cur = readDb.rawQuery("select count(*) from " + table, null);
			} catch (Exception e) {
				initReadDb();
				try {
					cur = readDb.rawQuery("select count(*) from " + table, null);
				} catch (Exception e1) {
				}
				e.printStackTrace();
			}
		}
		if (cur != null && cur.moveToNext()) {
			// With no alias, the result column is named by the expression text itself, which is
			// why it is looked up as `count(*)`.
			ret = cur.getInt(cur.getColumnIndex("count(*)"));
		}
		if (cur != null) {
			cur.close();
		}

		return ret;
	}

	/**
	 * Deletes at most `x` rows whose `oldIdName` value is at least `oldIdValue`. For example,
	 * `oldIdValue` 5 with `x` 10 removes up to 10 rows with ids 5 or above. Only `oldIdValue` is a
	 * bound argument; the names and `x` are spliced into the text. The subquery has no ORDER BY,
	 * so when more than `x` rows qualify, SQLite picks which ones fall within the limit.
	 */
	public int deleteOldIdLimit(String table, String oldIdName, int oldIdValue, int x) {
		int deletedCount = 0;
		synchronized (WRITE_LOCK) {
			try {
				deletedCount = writeDb.delete(table, oldIdName + " in (select " + oldIdName + " from " + table
						+ " where " + oldIdName + " >= ? limit " + x + ")", new String[]{oldIdValue + ""});
			} catch (Exception e) {
				e.printStackTrace();
				initWriteDb();
				try {
					deletedCount = writeDb.delete(table, oldIdName + " in (select " + oldIdName + " from " + table
							+ " where " + oldIdName + " >= ? limit " + x + ")", new String[]{oldIdValue + ""});
				} catch (Exception e1) {
				}
			}
		}

		return deletedCount;
	}

	/**
	 * Returns the smallest value in the named column, read through the alias `mc`, or -1 when no
	 * cursor or row is available. The cursor is closed here.
	 */
	public int findOldestId(String table, String cumlunname) {
		Cursor cur = null;
		int ret = -1;
		synchronized (READ_LOCK) {
			try {
				// `min` over an empty table still yields one row, holding NULL, so the row check
				// below passes in that case too.
				cur = readDb.rawQuery("select min(" + cumlunname + ") as mc from " + table, null);
			} catch (Exception e) {
				initReadDb();
				try {
					cur = readDb.rawQuery("select min(" + cumlunname + ") as mc from " + table, null);
				} catch (Exception e1) {
				}
				e.printStackTrace();
			}
		}

		if (cur != null && cur.moveToNext()) {
			ret = cur.getInt(cur.getColumnIndex("mc"));
		}
		if (cur != null) {
			cur.close();
		}

		return ret;
	}

	/**
	 * Pages backwards: returns up to `num` rows whose `rowName` is below `localId`, largest
	 * `orderBy` first. With both names set to `local_id`, `localId` 41 and `num` 20 return rows 40
	 * down to 21 where they exist. Passing the last row's `local_id` fetches the next older page.
	 */
	public Cursor queryXFromNum(String table, int num, int localId, String rowName, String orderBy) {
		Cursor cur = null;
		synchronized (READ_LOCK) {
			try {
				cur = readDb.rawQuery("select * from " + table + " where " + rowName + "<" + localId + " order by "
						+ orderBy + " desc limit " + num + ";", null);
			} catch (Exception e) {
				initReadDb();
				try {
					cur = readDb.rawQuery("select * from " + table + " where " + rowName + "<" + localId + " order by "
							+ orderBy + " desc limit " + num + ";", null);
				} catch (Exception e1) {
				}
				e.printStackTrace();
			}
			return cur;
		}
	}

	/**
	 * Returns every row and column as an open cursor for the caller to close, or null when both
	 * attempts fail.
	 */
	public Cursor queryAll(String table) {
		Cursor cur = null;
		synchronized (READ_LOCK) {
			try {
				cur = readDb.query(table, null, null, null, null, null, null);
			} catch (Exception e) {
				initReadDb();
				e.printStackTrace();
				try {
					cur = readDb.query(table, null, null, null, null, null, null);
				} catch (Exception e1) {
				}
			}
			return cur;
		}
	}

	/**
	 * Removes all rows and returns how many were removed, or 0 when both attempts throw; the table
	 * itself stays.
	 */
	public int deleteAll(String table) {
		int deletedCount = 0;
		synchronized (WRITE_LOCK) {
			try {
				deletedCount = writeDb.delete(table, null, null);
			} catch (Exception e) {
				e.printStackTrace();
				initWriteDb();
				try {
					deletedCount = writeDb.delete(table, null, null);
				} catch (Exception e1) {
				}
			}
		}
		return deletedCount;
	}

	/**
	 * Returns the preferences opened in the constructor; every caller shares the same object.
	 */
	public SharedPreferences getSp() {
		return sp;
	}

	/**
	 * Opens the database file at version 1 and, through a separate preferences file, records
	 * whether its constructor has run before. On the first construction it creates the user-info
	 * table itself.
	 */
	class DBOpenHelper extends SQLiteOpenHelper {

		public String platformId = "";
		private static final String DB_FILENAME = "comboyahcampuseek.db";
		private static final int DB_VERSION = 1;
		/**
		 * Keys inside the `KEY_DB_INFO` preferences file: the stored schema version and whether
		 * the first-run setup has happened.
		 */
		private static final String KEY_DB_VERSION = "KEY_DB_VERSION";
		private static final String KEY_DB_INFO = "KEY_DB_INFO";
		private static final String KEY_IS_CREATE = "KEY_IS_CREATE";

		// 创建广告图
		private static final String CREATE_AD_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ AD_TABLE
				+ "(local_id integer primary key autoincrement, id text, imgUrl text,"
				+ "descrption text,clickUrl text,title text,otherId text default '0', "
				+ "action integer, type integer default 0);";

		// 指定老师视频表
		private static final String CREATE_TEALS_TABLE = "CREATE TABLE IF NOT EXISTS " + TEA_LS_TABLE
				+ "(local_id integer primary key autoincrement, id text, name text,imgUrl text,"
				+ "teachWhat text,teachWhere text,content text, videoList text, classCount integer default 0);";

		// 经典案例表
		private static final String CREATE_CASE_LS_TABLE = "CREATE TABLE IF NOT EXISTS " + CASE_LS_TABLE
				+ "(local_id integer primary key autoincrement, id text, imgUrl text,"
				+ "tname text,relativedVideoList text,schoolName text,signName text,content text );";

		// 指定老师视频表详情表
		private static final String CREATE_TEADT_TABLE = "CREATE TABLE IF NOT EXISTS " + TEA_DT_TABLE
				+ "(local_id integer primary key autoincrement, id text, name text,imgUrl text,"
				+ "teachWhat text,teachWhere text,content text, videoList text, classCount integer default 0);";

		// 经典案例表详情表
		private static final String CREATE_CASE_DT_TABLE = "CREATE TABLE IF NOT EXISTS " + CASE_DT_TABLE
				+ "(local_id integer primary key autoincrement, id text, imgUrl text,"
				+ "tname text,schoolName text,relativedVideoList text,signName text,content text );";

		// 名校专业表
		private static final String CREATE_DPLIST_TABLE = "CREATE TABLE IF NOT EXISTS " + DP_LIST_TABLE
				+ "(local_id integer primary key autoincrement, id text, imgUrl text,"
				+ "dplName text,address text,content text,teacherList text, videoList text, ctime text, teaCount integer, dYear integer, classCount integer default 0);";

		// 名校专业表详情表
		private static final String CREATE_DPDT_TABLE = "CREATE TABLE IF NOT EXISTS " + DP_DT_TABLE
				+ "(local_id integer primary key autoincrement, id text, imgUrl text,"
				+ "dplName text,address text,content text,teacherList text, videoList text, teaCount integer, ctime text, dYear integer, classCount integer default 0);";

		// 微课堂首页推荐列表
		private static final String CREATE_INMARUP_TABLE = "CREATE TABLE IF NOT EXISTS " + INDEX_MARKUP_TABLE
				+ "(local_id integer primary key autoincrement, recommendVideoList text, recommendNewsList text);";

		// 资讯表
		private static final String CREATE_NEWS_TABLE = "CREATE TABLE IF NOT EXISTS " + NEWS_TABLE
				+ "(local_id integer primary key autoincrement, id text, title text,dtcontent text,descrip text,"
				+ "createTime text,type integer default 1, imgUrl text, author text, groupId integer default -1, "
				+ "readCount integer default 0);";

		// 资讯详情表
		private static final String CREATE_NEWSDT_TABLE = "CREATE TABLE IF NOT EXISTS " + NEWS_DT_TABLE
				+ "(local_id integer primary key autoincrement, id text, title text,dtcontent text,descrip text,"
				+ "createTime text,type integer default 1, imgUrl text, author text, groupId integer default -1, "
				+ "readCount integer default 0);";

		// 创建全部视频的表
		private static final String CREATE_VIDEO_TABLE = "CREATE TABLE IF NOT EXISTS " + VIDEO_TABLE
				+ "(local_id integer primary key autoincrement, id text, descript text,"
				+ "name text,teacher text,createTime text,type text, imgUrl text, "
				+ "videoUrl text, orgName text, tearcherId text, key text,orgId text, "
				+ "relativedVideoList text, videoTime integer default 0);";

		// 收藏的视频表
		private static final String CREATE_VIDEO_COLL_TABLE = "CREATE TABLE IF NOT EXISTS " + VIDEO_COLL_TABLE
				+ "(local_id integer primary key autoincrement, id text, descript text,"
				+ "name text,teacher text,createTime text,type text, imgUrl text, "
				+ "videoUrl text, orgName text, tearcherId text, key text,orgId text, "
				+ "relativedVideoList text, videoTime integer default 0);";

		// 视频历史表
		private static final String CREATE_VIDEO_HIS_TABLE = "CREATE TABLE IF NOT EXISTS " + VIDEO_HISTORY_TABLE
				+ "(local_id integer primary key autoincrement, id text, descript text,"
				+ "name text,teacher text,createTime text,type text, imgUrl text, "
				+ "videoUrl text, orgName text, tearcherId text, key text,orgId text, "
				+ "relativedVideoList text, videoTime integer default 0);";
		// 创建保存用户信息的表
		private static final String CREATE_USERINFO_TABLE = "CREATE TABLE IF NOT EXISTS " + USERINFO_TABLE
				+ "(local_id integer primary key autoincrement, id text, nickName text,avatar text,"
				+ "gender integer default 1,age integer,country text,platformId text,province text,subject text default \"1\" ,"
				+ "examYear text, finishPhone integer default 2, finishGuidBranch integer default 2,"
				+ " token text, weixinNum text, QQNum text, regTime text, usertStatus text, loginplatform text, "
				+ "cellphoneNum text);";
		// 视频选择菜单表
		private static final String CREATE_VIDEO_SEL_MENU_TABLE = "CREATE TABLE IF NOT EXISTS " + VIDEO_SEL_MENU_TABLE
				+ "(local_id integer primary key autoincrement, menuName text, type integer," + "id text);";

		// 创建bbs首页表格
		private static final String CREATE_BBS_TABLE = "CREATE TABLE IF NOT EXISTS " + BBS_TABLE
				+ "(local_id integer primary key autoincrement, id text, title text,content text,"
				+ "createTime text,comments integer default 0,likes integer default 0,"
				+ "imgUrls text, headIcon text, userName text, isLike integer default 0);";

		// 创建学校表
		private static final String CREATE_SCHOOL_TABLE = "CREATE TABLE IF NOT EXISTS " + SCHOOL_TABLE
				+ "(local_id integer primary key autoincrement, id text, imgUrl text,"
				+ "schoolName text,extime text,content text,applyTime text,"
				+ "videoList text,needCount integer default 0,cost text,type integer default 0);";

		// 创建学校详情表格
		private static final String CREATE_SCHOOL_DT_TABLE = "CREATE TABLE IF NOT EXISTS " + SCHOOL_DT_TABLE
				+ "(local_id integer primary key autoincrement, id text, imgUrl text,"
				+ "schoolName text,extime text,content text,applyTime text,"
				+ "videoList text,needCount integer default 0,cost text,type integer default 0);";

		// 创建系统消息或提醒的表
		private static final String CREATE_SYSINFO_TABLE = "CREATE TABLE IF NOT EXISTS " + SYSINFO_TABLE
				+ "(local_id integer primary key autoincrement, id text, imgUrl text,descrption text,"
				+ "clickUrl text,time text,title text,otherId text default '0', "
				+ "action integer, type integer default 0);";

		/**
		 * Holds only an `id` per row besides `local_id`.
		 */
		private static final String CREATE_SCATT_TABLE = "CREATE TABLE IF NOT EXISTS " + SCATT_TABLE
				+ "(local_id integer primary key autoincrement, id text);";

		/**
		 * Rows keep a remote `fileUrl` next to `fileLocalPath`, plus a `downloadStatus` that
		 * starts at 0; `type` defaults to 1.
		 */
		private static final String CREATE_WRI_TABLE = "CREATE TABLE IF NOT EXISTS " + WRTI_LIST_TABLE
				+ "(local_id integer primary key autoincrement, id text, title text,contentDes text,"
				+ "createTime text,imgUrl text,fileUrl text,fileLocalPath text,downloadStatus integer default 0,type integer default 1);";

		/**
		 * `super` only records the file name and version; the database is opened by the first
		 * get...Database call.
		 */
		private DBOpenHelper(Context context) {
			super(context, DB_FILENAME, null, DB_VERSION);
			boolean isCreate = false;
			isCreate = context.getSharedPreferences(KEY_DB_INFO, Context.MODE_PRIVATE).getBoolean(
					KEY_IS_CREATE, false);
			// Seen before: the stored version is raised to `DB_VERSION` only if it is lower. For
			// example, a stored 1 with `DB_VERSION` 1 writes nothing.
			if (isCreate) {
				int currentVersion = context.getSharedPreferences(KEY_DB_INFO, Context.MODE_PRIVATE).getInt(
						KEY_DB_VERSION, 1);
				if (currentVersion < DB_VERSION) {
					context.getSharedPreferences(KEY_DB_INFO, Context.MODE_PRIVATE).edit()
							.putInt(KEY_DB_VERSION, DB_VERSION).commit();
				}
			} else {
				// 首次运行时只创建用户信息表
				context.getSharedPreferences(KEY_DB_INFO, Context.MODE_PRIVATE).edit()
						.putInt(KEY_DB_VERSION, DB_VERSION).commit();
				// Both values go through `commit`, which writes them before returning.
				context.getSharedPreferences(KEY_DB_INFO, Context.MODE_PRIVATE).edit().putBoolean(KEY_IS_CREATE, true)
						.commit();
				// IF NOT EXISTS lets this succeed even when the file already holds the table.
				// Opening the writable database here also creates the file.
				getWritableDatabase().execSQL(CREATE_USERINFO_TABLE);
			}
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
        }

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * Closes and reopens `readDb` under `WRITE_LOCK` while the caller already holds `READ_LOCK`.
	 * Failures are swallowed, so `readDb` may stay a closed handle; the caller's retry then throws
	 * and the caller returns its fallback.
	 */
	private void initReadDb() {
		synchronized (WRITE_LOCK) {
			try {
				if (readDb != null) {
					readDb.close();
				}
			} catch (Exception e) {
			}

			try {
				readDb = helper.getReadableDatabase();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Takes no lock itself; every caller invokes it while holding `WRITE_LOCK`. A failed reopen is
	 * swallowed, just as in `initReadDb`.
	 */
	private void initWriteDb() {
		try {
			if (writeDb != null) {
				writeDb.close();
			}
		} catch (Exception e) {
		}

		try {
			writeDb = helper.getWritableDatabase();
		} catch (Exception e) {

		}
	}
}
