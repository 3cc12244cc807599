/*
 * Implements the analytics event DAO over Room. Each query method prepares its SQL on a connection
 * from performSuspending, binds its arguments, steps the statement and closes it in a finally
 * block. Events are written through an insert adapter whose nineteen bound values follow the
 * table's column order. getOldestEvents reads them back, finding columns by name and passing the
 * values to the constructor in the same order. insertWithOverflow and sendEventsBatch run the
 * interface's own default bodies inside performInTransactionSuspending, so the database steps they
 * take commit or roll back as one. Read queries pass isReadOnly true with no transaction; writes
 * pass false and true.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

public class O7AnalyticsEventsDao_Impl(
  __db: RoomDatabase,
) : O7AnalyticsEventsDao {
  private val __db: RoomDatabase

  /**
   * Built once in init. Its query and its bind must change together with O7AnalyticsEvent's fields
   * and the table's columns, because the values at positions 1 to 19 pair with the columns by
   * index.
   */
  private val __insertAdapterOfO7AnalyticsEvent: EntityInsertAdapter<O7AnalyticsEvent>

  /**
   * Finds a row by sequence number and binds that same number to both SET and WHERE, so only the
   * immediate column's value actually changes.
   */
  private val __updateAdapterOfO7AnalyticsEventUpdate: EntityDeleteOrUpdateAdapter<O7AnalyticsEventUpdate>

  init {
    this.__db = __db
    this.__insertAdapterOfO7AnalyticsEvent = object : EntityInsertAdapter<O7AnalyticsEvent>() {
      // INSERT OR ABORT makes a constraint conflict fail the statement with an exception instead
      // of replacing the existing row. nullif(?, 0) stores NULL in seqNum for an event whose
      // sequence number is 0; any other number is inserted as given.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `o7_analytics_events` (`seqNum`,`gid`,`eid`,`rts`,`p1`,`p2`,`p3`,`p4`,`p5`,`data`,`reportingId`,`res`,`appVersion`,`sid`,`usid`,`wifi`,`rtzo`,`oDE`,`immediate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: O7AnalyticsEvent) {
        // Placeholder indices start at 1 and follow the column list above. Nullable fields bind
        // NULL when they are absent; the other fields bind directly.
        statement.bindLong(1, entity.sequenceNumber.toLong())
        statement.bindText(2, entity.groupId)
        statement.bindText(3, entity.eventId)
        val _tmpTimeStamp: Long? = entity.timeStamp
        if (_tmpTimeStamp == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpTimeStamp)
        }
        val _tmpParam1: String? = entity.param1
        if (_tmpParam1 == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpParam1)
        }
        val _tmpParam2: String? = entity.param2
        if (_tmpParam2 == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpParam2)
        }
        val _tmpParam3: Long? = entity.param3
        if (_tmpParam3 == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpParam3)
        }
        val _tmpParam4: Long? = entity.param4
        if (_tmpParam4 == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpParam4)
        }
        val _tmpParam5: String? = entity.param5
        if (_tmpParam5 == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpParam5)
        }
        val _tmpData: String? = entity.data
        if (_tmpData == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpData)
        }
        val _tmpReportingId: String? = entity.reportingId
        if (_tmpReportingId == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpReportingId)
        }
        val _tmpElapsedTime: Long? = entity.elapsedTime
        if (_tmpElapsedTime == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpElapsedTime)
        }
        statement.bindText(13, entity.appVersion)
        statement.bindLong(14, entity.sessionId)
        val _tmpEngineSessionId: Long? = entity.engineSessionId
        if (_tmpEngineSessionId == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpEngineSessionId)
        }
        statement.bindLong(16, entity.network.toLong())
        statement.bindLong(17, entity.timeZoneOffset.toLong())
        // The nullable Boolean is stored as 1, 0 or NULL, so true becomes 1 and null becomes NULL.
        // getOldestEvents reverses this mapping and reads any non-zero value as true.
        val _tmpIsOnDemand: Int? = entity.isOnDemand?.let { if (it) 1 else 0 }
        if (_tmpIsOnDemand == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmpIsOnDemand.toLong())
        }
        // immediate is non-null, so this column always gets 1 or 0, and hasImmediateEvents matches
        // on 1.
        statement.bindLong(19, if (entity.immediate) 1L else 0L)
      }
    }
    this.__updateAdapterOfO7AnalyticsEventUpdate = object :
        EntityDeleteOrUpdateAdapter<O7AnalyticsEventUpdate>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `o7_analytics_events` SET `seqNum` = ?,`immediate` = ? WHERE `seqNum` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: O7AnalyticsEventUpdate) {
        // Index 3 feeds the WHERE clause. If no row has this sequence number, the statement
        // changes nothing.
        statement.bindLong(1, entity.sequenceNumber.toLong())
        statement.bindLong(2, if (entity.immediate) 1L else 0L)
        statement.bindLong(3, entity.sequenceNumber.toLong())
      }
    }
  }

  /**
   * Runs the interface's default insertWithOverflow inside one transaction. Whatever database
   * calls it makes commit together, or roll back together if it throws.
   */
  public override suspend fun insertWithOverflow(event: O7AnalyticsEvent, overflowLimit: Int): Unit = performInTransactionSuspending(__db) {
    super@O7AnalyticsEventsDao_Impl.insertWithOverflow(event, overflowLimit)
  }

  /**
   * The arguments false and true mark this as a write that runs inside a transaction. The adapter
   * binds the event and executes the INSERT once.
   */
  public override suspend fun insertEvent(event: O7AnalyticsEvent): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfO7AnalyticsEvent.insert(_connection, event)
  }

  public override suspend fun deleteByIds(sequenceNumbers: List<Int>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM o7_analytics_events WHERE seqNum in (")
    val _inputSize: Int = sequenceNumbers.size
    // Writes one ? per id, so [3, 7, 9] gives IN (?,?,?). An empty list gives IN (), which SQLite
    // accepts and which matches no rows.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Ids bind in list order starting at index 1. A repeated id matches the same row again, so
        // each row is deleted at most once.
        for (_item: Int in sequenceNumbers) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Wraps the interface's default sendEventsBatch in one transaction. An exception thrown while it
   * runs propagates out and rolls back any writes made inside that transaction.
   */
  public override suspend fun sendEventsBatch(eventsBatch: suspend () -> List<Int>) {
    performInTransactionSuspending(__db) {
      super@O7AnalyticsEventsDao_Impl.sendEventsBatch(eventsBatch)
    }
  }

  public override suspend fun hasImmediateEvents(): Boolean {
    // EXISTS yields a single row holding 0 or 1, and LIMIT 1 lets the inner scan stop at the first
    // immediate row.
    val _sql: String = "SELECT EXISTS (SELECT * FROM o7_analytics_events WHERE `immediate` == 1 LIMIT 1)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Boolean
        // A missing row is treated as false. Otherwise the value is read as a long, and any
        // non-zero value counts as true.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getEventCount(): Int {
    // COUNT(*) returns one row even for an empty table, where it gives 0; the else branch covers a
    // missing row. A count beyond the Int range would be truncated by toInt.
    val _sql: String = "SELECT COUNT(*) FROM o7_analytics_events"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getOldestEvents(limit: Int): List<O7AnalyticsEvent> {
    // Sorting by ascending seqNum puts the lowest numbers first: with rows 5, 2 and 9 and a limit
    // of 2, the result is event 2 and then event 5. SQLite treats a negative limit as no limit and
    // a limit of 0 as no rows.
    val _sql: String = "SELECT * FROM o7_analytics_events ORDER BY seqNum ASC LIMIT (?)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        // Column positions are looked up by name once, before the row loop. A renamed or missing
        // column throws here instead of leading to a wrong value being read.
        val _columnIndexOfSequenceNumber: Int = getColumnIndexOrThrow(_stmt, "seqNum")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "gid")
        val _columnIndexOfEventId: Int = getColumnIndexOrThrow(_stmt, "eid")
        val _columnIndexOfTimeStamp: Int = getColumnIndexOrThrow(_stmt, "rts")
        val _columnIndexOfParam1: Int = getColumnIndexOrThrow(_stmt, "p1")
        val _columnIndexOfParam2: Int = getColumnIndexOrThrow(_stmt, "p2")
        val _columnIndexOfParam3: Int = getColumnIndexOrThrow(_stmt, "p3")
        val _columnIndexOfParam4: Int = getColumnIndexOrThrow(_stmt, "p4")
        val _columnIndexOfParam5: Int = getColumnIndexOrThrow(_stmt, "p5")
        val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
        val _columnIndexOfReportingId: Int = getColumnIndexOrThrow(_stmt, "reportingId")
        val _columnIndexOfElapsedTime: Int = getColumnIndexOrThrow(_stmt, "res")
        val _columnIndexOfAppVersion: Int = getColumnIndexOrThrow(_stmt, "appVersion")
        val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "sid")
        val _columnIndexOfEngineSessionId: Int = getColumnIndexOrThrow(_stmt, "usid")
        val _columnIndexOfNetwork: Int = getColumnIndexOrThrow(_stmt, "wifi")
        val _columnIndexOfTimeZoneOffset: Int = getColumnIndexOrThrow(_stmt, "rtzo")
        val _columnIndexOfIsOnDemand: Int = getColumnIndexOrThrow(_stmt, "oDE")
        val _columnIndexOfImmediate: Int = getColumnIndexOrThrow(_stmt, "immediate")
        val _result: MutableList<O7AnalyticsEvent> = mutableListOf()
        while (_stmt.step()) {
          val _item: O7AnalyticsEvent
          val _tmpSequenceNumber: Int
          // seqNum is read as a long and narrowed to Int, matching the Int that the insert adapter
          // writes.
          _tmpSequenceNumber = _stmt.getLong(_columnIndexOfSequenceNumber).toInt()
          val _tmpGroupId: String
          _tmpGroupId = _stmt.getText(_columnIndexOfGroupId)
          val _tmpEventId: String
          _tmpEventId = _stmt.getText(_columnIndexOfEventId)
          // Each nullable column is checked with isNull first, because getLong on a NULL value
          // returns 0 rather than null.
          val _tmpTimeStamp: Long?
          if (_stmt.isNull(_columnIndexOfTimeStamp)) {
            _tmpTimeStamp = null
          } else {
            _tmpTimeStamp = _stmt.getLong(_columnIndexOfTimeStamp)
          }
          val _tmpParam1: String?
          if (_stmt.isNull(_columnIndexOfParam1)) {
            _tmpParam1 = null
          } else {
            _tmpParam1 = _stmt.getText(_columnIndexOfParam1)
          }
          val _tmpParam2: String?
          if (_stmt.isNull(_columnIndexOfParam2)) {
            _tmpParam2 = null
          } else {
            _tmpParam2 = _stmt.getText(_columnIndexOfParam2)
          }
          val _tmpParam3: Long?
          if (_stmt.isNull(_columnIndexOfParam3)) {
            _tmpParam3 = null
          } else {
            _tmpParam3 = _stmt.getLong(_columnIndexOfParam3)
          }
          val _tmpParam4: Long?
          if (_stmt.isNull(_columnIndexOfParam4)) {
            _tmpParam4 = null
          } else {
            _tmpParam4 = _stmt.getLong(_columnIndexOfParam4)
          }
          val _tmpParam5: String?
          if (_stmt.isNull(_columnIndexOfParam5)) {
            _tmpParam5 = null
          } else {
            _tmpParam5 = _stmt.getText(_columnIndexOfParam5)
          }
          val _tmpData: String?
          if (_stmt.isNull(_columnIndexOfData)) {
            _tmpData = null
          } else {
            _tmpData = _stmt.getText(_columnIndexOfData)
          }
          val _tmpReportingId: String?
          if (_stmt.isNull(_columnIndexOfReportingId)) {
            _tmpReportingId = null
          } else {
            _tmpReportingId = _stmt.getText(_columnIndexOfReportingId)
          }
          val _tmpElapsedTime: Long?
          if (_stmt.isNull(_columnIndexOfElapsedTime)) {
            _tmpElapsedTime = null
          } else {
            _tmpElapsedTime = _stmt.getLong(_columnIndexOfElapsedTime)
          }
          val _tmpAppVersion: String
          _tmpAppVersion = _stmt.getText(_columnIndexOfAppVersion)
          val _tmpSessionId: Long
          _tmpSessionId = _stmt.getLong(_columnIndexOfSessionId)
          val _tmpEngineSessionId: Long?
          if (_stmt.isNull(_columnIndexOfEngineSessionId)) {
            _tmpEngineSessionId = null
          } else {
            _tmpEngineSessionId = _stmt.getLong(_columnIndexOfEngineSessionId)
          }
          val _tmpNetwork: Int
          _tmpNetwork = _stmt.getLong(_columnIndexOfNetwork).toInt()
          val _tmpTimeZoneOffset: Int
          _tmpTimeZoneOffset = _stmt.getLong(_columnIndexOfTimeZoneOffset).toInt()
          val _tmpIsOnDemand: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfIsOnDemand)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfIsOnDemand).toInt()
          }
          // Any non-zero value counts as true, so a stored 2 also reads as true; NULL stays null.
          _tmpIsOnDemand = _tmp?.let { it != 0 }
          val _tmpImmediate: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfImmediate).toInt()
          _tmpImmediate = _tmp_1 != 0
          // The arguments are positional and must stay in O7AnalyticsEvent's constructor order.
          _item = O7AnalyticsEvent(_tmpSequenceNumber,_tmpGroupId,_tmpEventId,_tmpTimeStamp,_tmpParam1,_tmpParam2,_tmpParam3,_tmpParam4,_tmpParam5,_tmpData,_tmpReportingId,_tmpElapsedTime,_tmpAppVersion,_tmpSessionId,_tmpEngineSessionId,_tmpNetwork,_tmpTimeZoneOffset,_tmpIsOnDemand,_tmpImmediate)
          _result.add(_item)
        }
        // An empty table or a limit of 0 returns an empty list, never null.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteOldestEvent() {
    // The subquery picks the single lowest seqNum. When the table has rows, exactly one is
    // deleted; when it is empty, nothing happens.
    val _sql: String = "DELETE FROM o7_analytics_events WHERE seqNum IN (SELECT seqNum FROM o7_analytics_events ORDER BY seqNum ASC LIMIT 1)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    // This DAO needs no type converters.
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
