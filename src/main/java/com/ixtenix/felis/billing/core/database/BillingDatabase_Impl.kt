/*
 * Implements the database declared by BillingDatabase. The open delegate creates the purchases
 * table and its three indexes and records the identity hash. On open, it checks that the existing
 * table still matches the expected columns and indexes. Around that, the class points the
 * invalidation tracker at purchases and clears that table on request. It also reports which
 * converters the DAO needs, declares no automatic migrations, and hands out one lazily built DAO
 * to every caller.
 */
package com.ixtenix.felis.billing.core.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import app.purchase.db.PurchaseDao
import app.purchase.db.PurchaseDao_Impl
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName"])
internal class BillingDatabase_Impl : BillingDatabase() {
  /**
   * Built on first access and then reused, so every purchaseDao() call returns the same instance
   * bound to this database.
   */
  private val purchaseDaoLazy: Lazy<PurchaseDao> = lazy { PurchaseDao_Impl(this) }

  public override fun createOpenDelegate(): RoomOpenDelegate {
    // The version here must equal the @Database version. The first hash must equal the one
    // createAllTables writes, because Room compares the stored hash against it on open to catch a
    // schema change made without a version bump.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3,
        "af92dc2423397fcf3eb0bcb8da8e1a9b", "12f0021dbc7f1533dc9b76cd5b816793") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Column names and nullability must stay in step with the Purchase entity and with
        // onValidateSchema; for example, pId and t are NOT NULL while tId and p may hold null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `purchases` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pId` TEXT NOT NULL, `tId` TEXT, `t` TEXT NOT NULL, `p` TEXT, `prS` INTEGER NOT NULL, `vS` INTEGER NOT NULL, `vD` TEXT, `iP` INTEGER NOT NULL, `c` TEXT, `pT` TEXT)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_purchases_pId` ON `purchases` (`pId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_purchases_pId_t` ON `purchases` (`pId`, `t`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_purchases_pId_prS` ON `purchases` (`pId`, `prS`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Stores the same identity hash that is passed to the delegate constructor; OR REPLACE
        // keeps a single row when the tables are created again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'af92dc2423397fcf3eb0bcb8da8e1a9b')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only purchases is dropped; room_master_table stays in place.
        connection.execSQL("DROP TABLE IF EXISTS `purchases`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Registers the invalidation tracker on each opened connection so that later writes to
        // purchases can notify observers.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes any full-text-search sync triggers before migrations run.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo from the entity's shape, reads the real one from the
      // connection and compares the two; any difference in columns, foreign keys or indexes makes
      // the schema invalid.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsPurchase: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, SQL type, not-null flag, position in the primary key (0 when not
        // part of it), default value and origin; only id has position 1.
        _columnsPurchase.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("pId", TableInfo.Column("pId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("tId", TableInfo.Column("tId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("t", TableInfo.Column("t", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("p", TableInfo.Column("p", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("prS", TableInfo.Column("prS", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("vS", TableInfo.Column("vS", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("vD", TableInfo.Column("vD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("iP", TableInfo.Column("iP", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("c", TableInfo.Column("c", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchase.put("pT", TableInfo.Column("pT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPurchase: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPurchase: MutableSet<TableInfo.Index> = mutableSetOf()
        // Each index gives its name, unique flag, columns and sort orders; all three are
        // non-unique and ascending, matching the CREATE INDEX statements in createAllTables.
        _indicesPurchase.add(TableInfo.Index("index_purchases_pId", false, listOf("pId"),
            listOf("ASC")))
        _indicesPurchase.add(TableInfo.Index("index_purchases_pId_t", false, listOf("pId", "t"),
            listOf("ASC", "ASC")))
        _indicesPurchase.add(TableInfo.Index("index_purchases_pId_prS", false, listOf("pId", "prS"),
            listOf("ASC", "ASC")))
        val _infoPurchase: TableInfo = TableInfo("purchases", _columnsPurchase, _foreignKeysPurchase,
            _indicesPurchase)
        val _existingPurchase: TableInfo = read(connection, "purchases")
        // On a mismatch, the message lists the expected table and then what was found, so a failed
        // open shows both.
        if (!_infoPurchase.equals(_existingPurchase)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |purchases(com.ixtenix.felis.billing.core.database.Purchase).
              | Expected:
              |""".trimMargin() + _infoPurchase + """
              |
              | Found:
              |""".trimMargin() + _existingPurchase)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // There are no shadow tables or views, so the tracker watches only purchases.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "purchases")
  }

  public override fun clearAllTables() {
    // False says no foreign keys need handling while clearing, which matches a table that declares
    // none.
    super.performClear(false, "purchases")
  }

  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Maps the DAO to the converter classes it needs, which lets Room check that matching
    // converters were supplied.
    _typeConvertersMap.put(PurchaseDao::class, PurchaseDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Both this and createAutoMigrations return empty collections, so no version step has an
   * automatic migration.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun purchaseDao(): PurchaseDao = purchaseDaoLazy.value
}
