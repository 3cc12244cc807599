/*
 * Provides the concrete Room database for FelisDatabase, which holds a single table,
 * o7_analytics_events, and hands out its DAO. createOpenHelper wires a RoomOpenHelper delegate
 * that creates the table, drops it on destructive migration and checks the on-disk schema against
 * the expected column list. On open, the delegate records the connection and starts invalidation
 * tracking before forwarding to any registered callbacks. The invalidation tracker, clearAllTables
 * and the lazily built O7AnalyticsEventsDaoImpl all work on that same table, and one DAO instance
 * is created per database object and shared by later calls.
 */
package com.ixtenix.felis.core.analytics.tracker.o7.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao;
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FelisDatabase_Impl extends FelisDatabase {
  // Cached DAO; it is volatile so that a thread reading it outside the lock in eventsDao sees a
  // fully published instance.
  public volatile O7AnalyticsEventsDao _analyticsEventsDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    // Schema version 2 is handed to the delegate. The first string after the delegate is the same
    // hash that createAllTables writes into room_master_table, so the stored hash can be checked
    // against it when an existing file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        // Only seqNum is assigned automatically. The NOT NULL columns here must match the notNull
        // flags checked in onValidateSchema, or validation on open fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `o7_analytics_events` (`seqNum` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gid` TEXT NOT NULL, `eid` TEXT NOT NULL, `rts` INTEGER, `p1` TEXT, `p2` TEXT, `p3` INTEGER, `p4` INTEGER, `p5` TEXT, `data` TEXT, `reportingId` TEXT, `res` INTEGER, `appVersion` TEXT NOT NULL, `sid` INTEGER NOT NULL, `usid` INTEGER, `wifi` INTEGER NOT NULL, `rtzo` INTEGER NOT NULL, `oDE` INTEGER, `immediate` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row for the fixed id, so running creation again
        // overwrites the hash instead of duplicating it.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f035bbac3f3ab6f0a6ba25f56b70172b')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        // Runs when the schema is rebuilt destructively. Only the data table is dropped, and every
        // registered callback is then told through onDestructiveMigration.
        db.execSQL("DROP TABLE IF EXISTS `o7_analytics_events`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // The open connection is stored first, so the database object is usable by the time the
        // invalidation tracker is set up and the callbacks receive onOpen.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
        // Clears FTS sync triggers before migrations run; onPostMigrate has nothing to do for this
        // schema.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
        // Capacity 19 matches the number of columns put below. Each entry gives the name, SQL
        // type, not-null flag and primary-key position.
        final HashMap<String, TableInfo.Column> _columnsO7AnalyticsEvents = new HashMap<String, TableInfo.Column>(19);
        // seqNum is the only column with primary-key position 1; every other column uses 0,
        // meaning it is not part of the key.
        _columnsO7AnalyticsEvents.put("seqNum", new TableInfo.Column("seqNum", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsO7AnalyticsEvents.put("gid", new TableInfo.Column("gid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsO7AnalyticsEvents.put("eid", new TableInfo.Column("eid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsO7AnalyticsEvents.put("rts", new TableInfo.Column("rts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsO7AnalyticsEvents.put("p1", new TableInfo.Column("p1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsO7AnalyticsEvents.put("p2", new TableInfo.Column("p2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsO7AnalyticsEvents.put("p3", new TableInfo.Column("p3", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsO7AnalyticsEvents.put("p4", new TableInfo.Column("p4", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsO7AnalyticsEvents.put("p5", new TableInfo.Column("p5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsO7AnalyticsEvents.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsO7AnalyticsEvents.put("reportingId", new TableInfo.Column("reportingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsO7AnalyticsEvents.put("res", new TableInfo.Column("res", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsO7AnalyticsEvents.put("appVersion", new TableInfo.Column("appVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsO7AnalyticsEvents.put("sid", new TableInfo.Column("sid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsO7AnalyticsEvents.put("usid", new TableInfo.Column("usid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsO7AnalyticsEvents.put("wifi", new TableInfo.Column("wifi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsO7AnalyticsEvents.put("rtzo", new TableInfo.Column("rtzo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsO7AnalyticsEvents.put("oDE", new TableInfo.Column("oDE", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsO7AnalyticsEvents.put("immediate", new TableInfo.Column("immediate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty sets declare that the table must have no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysO7AnalyticsEvents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesO7AnalyticsEvents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoO7AnalyticsEvents = new TableInfo("o7_analytics_events", _columnsO7AnalyticsEvents, _foreignKeysO7AnalyticsEvents, _indicesO7AnalyticsEvents);
        // TableInfo.read inspects the actual table in db. If, for example, gid allowed NULL in the
        // file, equals would fail and the message would list both the expected and the found
        // layout.
        final TableInfo _existingO7AnalyticsEvents = TableInfo.read(db, "o7_analytics_events");
        if (!_infoO7AnalyticsEvents.equals(_existingO7AnalyticsEvents)) {
          return new RoomOpenHelper.ValidationResult(false, "o7_analytics_events(com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent).\n"
                  + " Expected:\n" + _infoO7AnalyticsEvents + "\n"
                  + " Found:\n" + _existingO7AnalyticsEvents);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f035bbac3f3ab6f0a6ba25f56b70172b", "80b3b1a9c61f8fe3a1310f48a46af7b1");
    // The helper is built by whatever factory the configuration carries, using the config's
    // context and file name with the Room callback above attached.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so the tracker watches only
    // o7_analytics_events.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "o7_analytics_events");
  }

  @Override
  public void clearAllTables() {
    // This is blocking work, so it is rejected on the main thread before any database access.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The rows are deleted inside a transaction; endTransaction in finally rolls back unless
      // setTransactionSuccessful was reached, so a failure leaves the table as it was.
      _db.execSQL("DELETE FROM `o7_analytics_events`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction, a full WAL checkpoint writes pending pages back to the main file
      // and VACUUM then shrinks it. VACUUM is skipped while a caller still holds an outer
      // transaction, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so this list is empty and the required spec set below is
    // empty too.
    return new ArrayList<Migration>();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO's converter requirements come from O7AnalyticsEventsDaoImpl itself, keyed by the DAO
    // interface.
    _typeConvertersMap.put(O7AnalyticsEventsDao.class, O7AnalyticsEventsDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public O7AnalyticsEventsDao eventsDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second null test
    // inside the lock stops two threads from each building a DAO.
    if (_analyticsEventsDao != null) {
      return _analyticsEventsDao;
    } else {
      synchronized(this) {
        if(_analyticsEventsDao == null) {
          _analyticsEventsDao = new O7AnalyticsEventsDaoImpl(this);
        }
        return _analyticsEventsDao;
      }
    }
  }
}
