package com.fennoto.common.market.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库管理器.
 
 */
public final class DbManager {

	/**
	 * 数据库.
	 */
	private static SQLiteDatabase database = null;
	
	/**
	 * 构造函数.
	 * @param ct 原生程序环境上下文.
	 */
	public DbManager(Context ct) {		
		
		// The database is static and opened only by the first instance. Every later Context is
		// ignored. The static methods below throw NullPointerException until one DbManager has
		// been constructed.
		if (DbManager.database == null) {
			
			DbManager.database = (new DbOpenHelper(ct)).getWritableDatabase();
		}
		
		return;
	}
	
	/**
	 * 执行带参数的SQL语句.
	 * @param sql SQL语句.
	 * @param args 参数列表.
	 */
	public final static void executeWithArgs(String sql, Object[] args) {
		
		DbManager.database.execSQL(sql, args);
		
		return;
	}
	
	/**
	 * 检查表格是否存在.
	 * @param table 表名.
	 */
	public final static boolean tableExists(String table) {
		
		boolean found = false;
		
		// 表名作为绑定参数传入
		String sql = "select count(*) xcount  from sqlite_master where type ='table' and name =? ";
		// String.valueOf turns a null table name into the text "null", so a null name looks up a
		// table called "null".
		Cursor cursor = DbManager.database.rawQuery(sql, new String[] { String.valueOf(table) });
		
		// count(*) always yields one row. A value above 0 means the table exists.
		if (cursor.moveToNext() && cursor.getInt(0) > 0) {
			found = true;
		}
			
		cursor.close();
		return found;
	}
	
	/**
	 * 执行SQL语句.
	 * @param sql SQL语句.
	 */
	public final static void execute(String sql){
		
		DbManager.database.execSQL(sql);
		return;
	}
	
	/**
	 * 执行查询.
	 * @param sql SQL语句.
	 * @return cursor 查询结果.
	 */
	public final static Cursor query(String sql) {
		
		// The caller owns the returned cursor and must close it.
		Cursor cursor = DbManager.database.rawQuery(sql, null);
		
		return cursor;
	}	
}
