package com.fennoto.common.market.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库定义.

 */
final class DbOpenHelper extends SQLiteOpenHelper {

	/**
	 * 构造函数.
	 * @param ct 原生程序环境上下文.
	 */
	DbOpenHelper(Context ct) {
		
		// 数据库版本号来自资源 database_version (StartActivity)
		super(ct, ServerConfigHelper.databaseName, null,ServerConfigHelper.databaseVersion);
		
		return;
	}
	
	/**
	 * 数据表创建辅助方法.
	 * @param db SQLite数据库.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		
		// No tables are created here, so a new database starts empty. Callers check with
		// tableExists and create tables themselves.
		return;
	}
	
	/**
	 * 数据库升级辅助方法.
	 * @param db SQLite数据库.
	 * @param oldVersion 当前的数据库版本.
	 * @param newVersion 最新的数据库版本.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
