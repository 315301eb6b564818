package com.syritec.kaonaer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syritec.kaonaer.util.SharePreferenceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataBaseHelper extends SQLiteOpenHelper {
	private static final String TAG = "DataBaseHelper";
    private SharePreferenceUtil spUtil;
    private Context context;
    private String db_name = "kaonaer.db";
    private int version;

    
   public static final String TABLE_USER_CONFIG = "userconfig";


	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		spUtil = new SharePreferenceUtil(context);
		this.context = context;
		// name replaces the default db_name and also names the legacy file copied below.
		this.db_name = name;
		// Kept for the legacy-copy check below. This is the requested version, not the one on
		// disk.
		this.version = version;
        // The copy runs only for version 9 or lower, only when this legacy file exists and only
        // while the app database file is missing or empty, before any connection is opened.
        String oldPath = spUtil.getBasePath() + "/database/" + db_name;
        File old_db = new File(oldPath);
        // copy an existing database from the old location into the app database
        if (version <= 9 && old_db.exists() && name != null
                && context.getDatabasePath(name).length() == 0) {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                File outFile = context.getDatabasePath(name);
                outFile.getParentFile().mkdirs();
                fis = new FileInputStream(oldPath);
                fos = new FileOutputStream(outFile);

                byte[] buffer = new byte[1024];
                int byteCount;
                while ((byteCount = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteCount);
                }
            } catch (IOException e) {
                // A failed copy is only logged, and onCreate still creates the table.
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) fos.close();
                    if (fis != null) fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// IF NOT EXISTS lets this run without failing when a copied database already holds the
		// table, and again from onUpgrade. An existing table keeps its old columns. userId is
		// UNIQUE, so a second row for the same user is rejected.
		db.execSQL("CREATE TABLE IF NOT EXISTS ["+TABLE_USER_CONFIG+"] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,[userId] VARCHAR(20) UNIQUE,[nickname] VARCHAR(20),[password] VARCHAR(20),[isCurrent] INTEGER,[goodat] VARCHAR(4),[inclass] VARCHAR(5),[edu] INTEGER,[wenli] INTEGER," +
				"[head_icon_path] VARCHAR(30),[mobile] VARCHAR(30),[logintime] VARCHAR(30),[reserveA] VARCHAR(20),[reserveB] VARCHAR(20),[reserveC] VARCHAR(20)" +
				",[P_qct] VACHAR(20),[P_act] VARCHAR(20),[P_adopt] VARCHAR(5),[P_atts] VARCHAR(20),[P_funs] VARCHAR(20),[P_qaclass] VARCHAR(20),[P_photo] VARCHAR(20),[P_qamin] VARCHAR(20),[P_qamax] VARCHAR(20),[P_redbagid] VARCHAR(20),[P_qaalias] VARCHAR(20),[P_wdexp] VARCHAR(20),[P_bean] VARCHAR(20),[P_protect] INTEGER,[P_history] INTEGER,[QQ_openId] VARCHAR(32),[login_type] INTEGER,[cancel_share_count] INTEGER,[cancel_share_date] VARCHAR(20));");

    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change reruns onCreate, which only creates the table if it is missing.
        if (oldVersion != newVersion) onCreate(db);
    }

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
	
	/**
	 * 检测数据表中是否存在制定列
	 * @param db 当前数据库
	 * @param tableName 表名
	 * @param columnName 列名
	 * @return true 存在 false 不存在
	 */
	private boolean checkColumnExist1(SQLiteDatabase db, String tableName, String columnName){
	       // Any error, such as a missing table, is swallowed and reported as false.
	       boolean result = false ;
	        Cursor cursor = null ;
	        // tableName is concatenated into the SQL rather than bound, so it must be a plain
	        // table name.
	        try{
	            // only the column layout is needed, no rows
	            cursor = db.rawQuery( "SELECT * FROM " + tableName + " LIMIT 0", null );
	            if ( cursor != null && cursor.getColumnIndex(columnName) != -1)  {
	                result = true ;
	            }    
	        }catch (Exception e){
	        } finally{
	            if ( cursor != null && !cursor.isClosed())  {
	                cursor.close() ;
	            }
	        }

	        return result ;
	 }
}
