/*
 * Implements FelisDatabase for Room. An open delegate creates, drops and checks the
 * o7_analytics_events table, and it writes the schema identity that Room compares when it opens
 * the file. The invalidation tracker, clear, converter and auto-migration hooks all name that one
 * table or nothing. Only upgrades through FelisDatabase's own migrations are possible, because no
 * auto-migrations are declared. The DAO is built lazily against this instance and reused.
 */
package com.ixtenix.felis.core.analytics.tracker.o7.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao_Impl

import kotlin.reflect.KClass

public class FelisDatabase_Impl : FelisDatabase() {
    /**
     * The DAO is built on first use and holds this database. The default lazy mode is
     * synchronized, so concurrent first calls still share one instance.
     */
    private val daoLazy: Lazy<O7AnalyticsEventsDao> = lazy {
        O7AnalyticsEventsDao_Impl(this)
    }

    protected override fun createOpenDelegate(): RoomOpenDelegate {
        // The version must match @Database on FelisDatabase. The first hash is the same value that
        // createAllTables stores in room_master_table, which lets Room detect a file whose schema
        // differs.
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2, "f035bbac3f3ab6f0a6ba25f56b70172b", "8032fd45bd145c86d52be15f8e7c7891") {
            public override fun createAllTables(connection: SQLiteConnection) {
                // The column list, nullability and primary key here must agree with the expected
                // TableInfo in onValidateSchema, or validation fails after creation.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `o7_analytics_events` (`seqNum` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gid` TEXT NOT NULL, `eid` TEXT NOT NULL, `rts` INTEGER, `p1` TEXT, `p2` TEXT, `p3` INTEGER, `p4` INTEGER, `p5` TEXT, `data` TEXT, `reportingId` TEXT, `res` INTEGER, `appVersion` TEXT NOT NULL, `sid` INTEGER NOT NULL, `usid` INTEGER, `wifi` INTEGER NOT NULL, `rtzo` INTEGER NOT NULL, `oDE` INTEGER, `immediate` INTEGER NOT NULL)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE on the fixed id keeps exactly one identity row, so running
                // creation again overwrites the row rather than duplicating it.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f035bbac3f3ab6f0a6ba25f56b70172b')")
            }

            // Only the events table is dropped; room_master_table is left in place.
            public override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `o7_analytics_events`")
            }

            public override fun onCreate(connection: SQLiteConnection) {
            }

            public override fun onOpen(connection: SQLiteConnection) {
                // The tracker is initialised on each open so that observers of o7_analytics_events
                // are notified after writes.
                internalInitInvalidationTracker(connection)
            }

            public override fun onPreMigrate(connection: SQLiteConnection) {
                // This runs before any migration step, for example TrimOldEventsMigration when
                // upgrading from version 1.
                dropFtsSyncTriggers(connection)
            }

            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // This builds the expected schema and compares it with the real one after create or
            // migrate. Each Column takes the name, type, not-null flag, primary-key position and
            // default. For example, seqNum is not null at key position 1, rts is nullable at
            // position 0 (not in the key), and no column has a default.
            public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val _columnsO7AnalyticsEvents: MutableMap<String, TableInfo.Column> = LinkedHashMap()
                _columnsO7AnalyticsEvents.put("seqNum", TableInfo.Column("seqNum", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsO7AnalyticsEvents.put("gid", TableInfo.Column("gid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsO7AnalyticsEvents.put("eid", TableInfo.Column("eid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsO7AnalyticsEvents.put("rts", TableInfo.Column("rts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsO7AnalyticsEvents.put("p1", TableInfo.Column("p1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsO7AnalyticsEvents.put("p2", TableInfo.Column("p2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsO7AnalyticsEvents.put("p3", TableInfo.Column("p3", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsO7AnalyticsEvents.put("p4", TableInfo.Column("p4", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsO7AnalyticsEvents.put("p5", TableInfo.Column("p5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsO7AnalyticsEvents.put("data", TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsO7AnalyticsEvents.put("reportingId", TableInfo.Column("reportingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsO7AnalyticsEvents.put("res", TableInfo.Column("res", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsO7AnalyticsEvents.put("appVersion", TableInfo.Column("appVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsO7AnalyticsEvents.put("sid", TableInfo.Column("sid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsO7AnalyticsEvents.put("usid", TableInfo.Column("usid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsO7AnalyticsEvents.put("wifi", TableInfo.Column("wifi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsO7AnalyticsEvents.put("rtzo", TableInfo.Column("rtzo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsO7AnalyticsEvents.put("oDE", TableInfo.Column("oDE", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsO7AnalyticsEvents.put("immediate", TableInfo.Column("immediate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // Both sets stay empty because the table declares no foreign keys or indices, so
                // the comparison expects none.
                val _foreignKeysO7AnalyticsEvents: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
                val _indicesO7AnalyticsEvents: MutableSet<TableInfo.Index> = LinkedHashSet()
                val _infoO7AnalyticsEvents: TableInfo = TableInfo("o7_analytics_events", _columnsO7AnalyticsEvents, _foreignKeysO7AnalyticsEvents, _indicesO7AnalyticsEvents)
                // This reads the table as it exists on disk. Any difference in columns, keys or
                // indices yields a failed result whose message shows the expected and the found
                // schemas together.
                val _existingO7AnalyticsEvents: TableInfo = read(connection, "o7_analytics_events")
                if (!_infoO7AnalyticsEvents.equals(_existingO7AnalyticsEvents)) {
                    return RoomOpenDelegate.ValidationResult(false, "o7_analytics_events(com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent).\n" +
                            " Expected:\n" + _infoO7AnalyticsEvents + "\n" +
                            " Found:\n" + _existingO7AnalyticsEvents)
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    protected override fun createInvalidationTracker(): InvalidationTracker {
        // There are no shadow or view tables, so only o7_analytics_events is watched directly.
        val _shadowTablesMap: MutableMap<String, String> = LinkedHashMap()
        val _viewTables: MutableMap<String, Set<String>> = LinkedHashMap()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "o7_analytics_events")
    }

    public override fun clearAllTables() {
        // false tells performClear there are no foreign keys to handle while it deletes every row
        // from the table.
        super.performClear(false, "o7_analytics_events")
    }

    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = LinkedHashMap()
        // This maps the DAO class to the converter classes its implementation reports, so Room can
        // check that they were supplied.
        _typeConvertersMap.put(O7AnalyticsEventsDao::class, O7AnalyticsEventsDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        // The set is empty because no auto-migration specs exist.
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = LinkedHashSet()
        return _autoMigrationSpecsSet
    }

    public override
            fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
            List<Migration> {
        // No auto-migrations are returned, so the only upgrade path from version 1 is the
        // hand-written TrimOldEventsMigration.
        val _autoMigrations: MutableList<Migration> = ArrayList()
        return _autoMigrations
    }

    public override fun getEventsDao(): O7AnalyticsEventsDao = daoLazy.value
}
