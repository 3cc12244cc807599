/*
 * Base SQLite helper whose subclasses list schema classes, each created by reflection per
 * operation to give create SQL, alter SQL, hooks and a table name. onCreate runs every create
 * statement and then each schema's onTableCreated. onUpgrade walks the versions one step at a time
 * through each table's alter hooks and SQL. onDowngrade empties each table and runs the creates
 * again. onOpen compares the stored version with getSchemaVersion and runs the upgrade or
 * downgrade itself when they differ.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {
  public BaseDatabaseHelper(Context c, String n, SQLiteDatabase.CursorFactory f, int v) {
    super(c, n, f, v);
  }

  /**
   * Each class must implement TableSchema and have a public no-argument constructor; otherwise
   * reflective creation fails and the error is only printed.
   */
  public abstract Class[] getTables();

  public abstract int getSchemaVersion();

  /**
   * Synchronized, and waits in 10 ms steps until no other thread holds the database lock.
   */
  @Override
  public synchronized SQLiteDatabase getReadableDatabase() {
    SQLiteDatabase db = super.getReadableDatabase();
    while ((!db.isDbLockedByCurrentThread()) && (db.isDbLockedByOtherThreads())) {
      SystemClock.sleep(10L);
    }
    return db;
  }

  @Override
  public synchronized SQLiteDatabase getWritableDatabase() {
    SQLiteDatabase db = super.getWritableDatabase();
    while ((!db.isDbLockedByCurrentThread()) && (db.isDbLockedByOtherThreads())) {
      SystemClock.sleep(10L);
    }
    return db;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    createTables(db);
    for (Class table : getTables()) {
      try {
        TableSchema schema = (TableSchema) table.newInstance();
        schema.onTableCreated();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Moves one version per pass, and every table finishes a step before any table starts the
    // next. From 2 to 4, all tables run 2→3, then all run 3→4, so schemas only describe single
    // steps.
    for (int version = oldVersion; version < newVersion; version++) {
      for (Class table : getTables()) {
        try {
          TableSchema schema = (TableSchema) table.newInstance();
          schema.beforeTableAlter(version, version + 1, db);
          String[] sql = schema.getAlterSQL(version, version + 1);
          if (sql != null) {
            for (int i = 0; i < sql.length; i++) {
              try {
                // A failing statement is printed and the remaining statements still run.
                db.execSQL(sql[i]);
              } catch (SQLException e2) {
                e2.printStackTrace();
              }
            }
          }
          schema.afterTableAlter(version, version + 1, db);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // dropTables deletes each table's rows, and createTables then runs the create statements.
    dropTables(db);
    createTables(db);
  }

  private void createTables(SQLiteDatabase db) {
    for (Class table : getTables()) {
      String sql = null;
      try {
        TableSchema schema = (TableSchema) table.newInstance();
        sql = schema.createTableSQL();
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Null or empty SQL, as left by a failed instantiation, is skipped.
      if ((sql != null) && (sql.length() > 0)) {
        db.execSQL(sql);
      }
    }
  }

  private void dropTables(SQLiteDatabase db) {
    for (Class table : getTables()) {
      try {
        TableSchema schema = (TableSchema) table.newInstance();
        String tableName = schema.tableName();
        db.delete(tableName, null, null);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onOpen(SQLiteDatabase db) {
    super.onOpen(db);
    int version = db.getVersion();
    // Version 0 is what SQLite reports before a version has been set, and that case is skipped.
    // Otherwise the stored version is compared with getSchemaVersion, which need not equal the
    // version given to the constructor.
    if (version != 0) {
      if (version < getSchemaVersion()) {
        onUpgrade(db, version, getSchemaVersion());
      } else if (version > getSchemaVersion()) {
        onDowngrade(db, version, getSchemaVersion());
      }
    }
  }
}
