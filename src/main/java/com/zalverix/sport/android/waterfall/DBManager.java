package com.zalverix.sport.android.waterfall;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本地数据库 sport.db：运动轨迹表 running 在这里建好，提醒和日程表由 ShareData 自己建
 */
public class DBManager {

	private static final String DB_NAME = "sport.db";
	public static final String runningdb = "CREATE TABLE IF NOT EXISTS running (id INTEGER PRIMARY KEY AUTOINCREMENT, lng VARCHAR, lat VARCHAR, speed VARCHAR)";
	private Context context;

	public DBManager(Context context) {
		this.context = context;
	}

	public SQLiteDatabase getDatabase() {
		SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		db.execSQL(runningdb);
		return db;
	}
}
