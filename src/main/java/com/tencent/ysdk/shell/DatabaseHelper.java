/*
 * Base SQLite helper for one table whose name and creation SQL come from subclasses, opened at
 * schema version 1. Any version mismatch, whether found in onOpen or reported by the framework,
 * drops the table and recreates it, so stored rows are discarded instead of migrated.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DatabaseHelper extends SQLiteOpenHelper {
	public abstract String getTableName();

	public abstract String getCreateTableSql();

	public DatabaseHelper(Context context,
			String name) {
		super(context, name, null, 1);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		try {
			// A stored version of 0 or below takes the upgrade path and one above 1 takes the
			// downgrade path; both end in drop and recreate, and errors are only printed.
			int version = db.getVersion();
			if (version <= 0)
				onUpgrade(db, version, 1);
			else if (version > 1)
				onDowngrade(db, version, 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		try {
			dropTable(db);

			createTable(db);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		try {
			dropTable(db);

			createTable(db);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void dropTable(SQLiteDatabase db)
	{
		try {
			String sql = "DROP TABLE IF EXISTS " + getTableName();

			db.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Errors from the creation SQL are not caught in this method, so in onCreate they reach the
	 * caller.
	 */
	private void createTable(SQLiteDatabase db) {
		String sql = getCreateTableSql();

		db.execSQL(sql);
	}
}
