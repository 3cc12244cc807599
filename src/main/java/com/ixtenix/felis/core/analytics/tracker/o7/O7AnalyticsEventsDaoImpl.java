/*
 * Keeps queued analytics events in the o7_analytics_events SQLite table through Room, with each
 * row keyed by seqNum. Inserts go through insertionAdapter, reads run cursor queries that map
 * columns back into O7AnalyticsEvent, and deletes remove either the lowest-seqNum row or an
 * explicit list of seqNums. Every query runs through CoroutinesRoom.execute, so callers suspend
 * and receive the result through their Continuation. The overflow-insert and batch-send methods
 * run the interface's default bodies inside a Room transaction, so the calls those bodies make
 * back into this class share that transaction.
 */
package com.ixtenix.felis.core.analytics.tracker.o7;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class O7AnalyticsEventsDaoImpl implements O7AnalyticsEventsDao {
    /**
     * Every statement is compiled against this database, and each write opens its transactions on
     * it.
     */
    public final RoomDatabase database;
    /**
     * Despite its name, this adapter runs an UPDATE keyed by seqNum, and the only value it changes
     * is the immediate flag.
     */
    public final EntityDeletionOrUpdateAdapter<O7AnalyticsEventUpdate> deletionAdapter;
    /**
     * Compiled DELETE of the single oldest row, reused across calls; each acquire must be paired
     * with a release, as deleteOldest does.
     */
    public final SharedSQLiteStatement deleteOldestStatement;
    /**
     * Writes one whole O7AnalyticsEvent row; the bind positions in bind() must stay in step with
     * the column list in createQuery().
     */
    public final EntityInsertionAdapter<O7AnalyticsEvent> insertionAdapter;

    public O7AnalyticsEventsDaoImpl(@NonNull RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<O7AnalyticsEvent>(database) {
            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, @NonNull O7AnalyticsEvent entity) {
                // Index n binds the nth column of the INSERT list, so a column added in the middle
                // shifts every later index.
                statement.bindLong(1, entity.getSequenceNumber());
                statement.bindString(2, entity.getGroupId());
                statement.bindString(3, entity.getEventId());
                // Nullable boxed fields bind SQL NULL instead of being unboxed, which would throw
                // on null; required fields such as gid, eid, appVersion and sid are bound
                // directly.
                if (entity.getTimeStamp() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.getTimeStamp().longValue());
                }
                if (entity.getParam1() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getParam1());
                }
                if (entity.getParam2() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getParam2());
                }
                if (entity.getParam3() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getParam3().longValue());
                }
                if (entity.getParam4() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.getParam4().longValue());
                }
                if (entity.getParam5() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getParam5());
                }
                if (entity.getData() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getData());
                }
                if (entity.getReportingId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getReportingId());
                }
                if (entity.getElapsedTime() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, entity.getElapsedTime().longValue());
                }
                statement.bindString(13, entity.getAppVersion());
                statement.bindLong(14, entity.getSessionId());
                if (entity.getEngineSessionId() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, entity.getEngineSessionId().longValue());
                }
                statement.bindLong(16, entity.getNetwork());
                statement.bindLong(17, entity.getTimeZoneOffset());
                // isOnDemand has three states: null stays NULL, true becomes 1 and false becomes
                // 0, which is how getEventsBatch reads oDE back.
                Integer num = null;
                Boolean bool = entity.getIsOnDemand();
                if (bool != null) {
                    num = Integer.valueOf(bool.booleanValue() ? 1 : 0);
                }
                if (num == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, num.intValue());
                }
                // immediate is a plain boolean, so it is always stored as 1 or 0, the values
                // hasImmediateEvents tests with == 1.
                statement.bindLong(19, entity.isImmediate() ? 1 : 0);
            }

            @Override
            @NonNull
            public String createQuery() {
                // nullif(?, 0) turns a bound seqNum of 0 into NULL, so an event built with 0 does
                // not store 0 and its key is left for the database to fill; OR ABORT makes a
                // conflicting row fail the insert with an exception.
                return "INSERT OR ABORT INTO `o7_analytics_events` (`seqNum`,`gid`,`eid`,`rts`,`p1`,`p2`,`p3`,`p4`,`p5`,`data`,`reportingId`,`res`,`appVersion`,`sid`,`usid`,`wifi`,`rtzo`,`oDE`,`immediate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<O7AnalyticsEventUpdate>(database) {
            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, @NonNull O7AnalyticsEventUpdate entity) {
                // The same seqNum fills both the SET slot and the WHERE slot, so the row keeps its
                // key and only immediate is rewritten; a seqNum that matches no row updates
                // nothing.
                statement.bindLong(1, entity.getSequenceNumber());
                statement.bindLong(2, entity.getImmediate() ? 1 : 0);
                statement.bindLong(3, entity.getSequenceNumber());
            }

            @Override
            @NonNull
            public String createQuery() {
                return "UPDATE OR ABORT `o7_analytics_events` SET `seqNum` = ?,`immediate` = ? WHERE `seqNum` = ?";
            }
        };
        this.deleteOldestStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                // The subquery picks the smallest seqNum, so each call removes at most one row,
                // the oldest; on an empty table nothing is deleted.
                return "DELETE FROM o7_analytics_events WHERE seqNum IN (SELECT seqNum FROM o7_analytics_events ORDER BY seqNum ASC LIMIT 1)";
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed because every column maps to a String, a number or a
        // boolean stored as an integer.
        return Collections.emptyList();
    }

    @Override
    public Object hasImmediateEvents(Continuation<? super Boolean> continuation) {
        // EXISTS yields a single 0 or 1, and LIMIT 1 lets the scan stop at the first immediate
        // row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT EXISTS (SELECT * FROM o7_analytics_events WHERE `immediate` == 1 LIMIT 1)", 0);
        // false means no transaction is opened for this read, and the cancellation signal lets a
        // cancelled coroutine abort the running query.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<Boolean>() {
            @Override
            @NonNull
            public Boolean call() throws Exception {
                Cursor _cursor = DBUtil.query(O7AnalyticsEventsDaoImpl.this.database, _statement, false, null);
                try {
                    if (_cursor.moveToFirst()) {
                        // Column 0 holds the EXISTS result; any nonzero value means at least one
                        // event has immediate set.
                        return Boolean.valueOf(_cursor.getInt(0) != 0);
                    }
                    return Boolean.FALSE;
                } finally {
                    // The cursor and the pooled query are released in finally, so both are
                    // returned even when reading throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object countEvents(Continuation<? super Integer> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM o7_analytics_events", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<Integer>() {
            @Override
            @NonNull
            public Integer call() throws Exception {
                Cursor _cursor = DBUtil.query(O7AnalyticsEventsDaoImpl.this.database, _statement, false, null);
                try {
                    // COUNT(*) always produces one row, so the 0 fallback only covers a cursor
                    // with no rows at all.
                    return Integer.valueOf(_cursor.moveToFirst() ? _cursor.getInt(0) : 0);
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * The new event and the item cap are passed unchanged to the interface default, and
     * withTransaction makes all the DAO calls that default makes commit or roll back together.
     */
    @Override
    public Object insertWithOverflow2(final O7AnalyticsEvent newElement, final int maxItemCount, Continuation<? super Unit> continuation) {
        // Runs the interface's default implementation inside a Room transaction.
        return RoomDatabaseKt.withTransaction(this.database, transactionContinuation -> insertWithOverflowInTransaction(newElement, maxItemCount, transactionContinuation), continuation);
    }

    @Override
    public Object deleteOldest(Continuation<? super Unit> $completion) {
        // true asks Room to run this write on its transaction executor.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // The shared statement is acquired on each call and released in the outer finally,
                // even when the delete or the transaction fails.
                SupportSQLiteStatement _stmt = O7AnalyticsEventsDaoImpl.this.deleteOldestStatement.acquire();
                try {
                    O7AnalyticsEventsDaoImpl.this.database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        // If this line is not reached because executeUpdateDelete threw,
                        // endTransaction rolls the delete back.
                        O7AnalyticsEventsDaoImpl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        O7AnalyticsEventsDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    O7AnalyticsEventsDaoImpl.this.deleteOldestStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object delete(final List<Integer> eventIds, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // One placeholder is built per id: for example, ids [3, 7, 9] give "IN (?,?,?)",
                // with 3, 7 and 9 bound at indexes 1 to 3.
                StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                _stringBuilder.append("DELETE FROM o7_analytics_events WHERE seqNum in (");
                StringUtil.appendPlaceholders(_stringBuilder, eventIds.size());
                _stringBuilder.append(")");
                // The statement is compiled fresh on each call because its placeholder count
                // depends on the size of the list.
                SupportSQLiteStatement _stmt = O7AnalyticsEventsDaoImpl.this.database.compileStatement(_stringBuilder.toString());
                int _argIndex = 1;
                for (Integer _item : eventIds) {
                    // A null element in eventIds would throw here when unboxed, before any
                    // transaction begins.
                    _stmt.bindLong(_argIndex, _item.intValue());
                    _argIndex++;
                }
                O7AnalyticsEventsDaoImpl.this.database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    O7AnalyticsEventsDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    O7AnalyticsEventsDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getEventsBatch(int limit, Continuation<? super List<O7AnalyticsEvent>> continuation) {
        // Rows come back smallest seqNum first, so each batch takes the oldest keys; with a limit
        // of 0 the result is an empty list.
        final RoomSQLiteQuery _statement2 = RoomSQLiteQuery.acquire("SELECT * FROM o7_analytics_events ORDER BY seqNum ASC LIMIT (?)", 1);
        _statement2.bindLong(1, limit);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<O7AnalyticsEvent>>() {
            @Override
            @NonNull
            public List<O7AnalyticsEvent> call() throws Exception {
                Cursor _cursor = DBUtil.query(O7AnalyticsEventsDaoImpl.this.database, _statement2, false, null);
                try {
                    // Column indexes are looked up by name once per query, and a missing column
                    // throws rather than letting the code read the wrong field.
                    int _cursorIndexOfSeqNum = CursorUtil.getColumnIndexOrThrow(_cursor, "seqNum");
                    int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
                    int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eid");
                    int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "rts");
                    int _cursorIndexOfParam1 = CursorUtil.getColumnIndexOrThrow(_cursor, "p1");
                    int _cursorIndexOfParam2 = CursorUtil.getColumnIndexOrThrow(_cursor, "p2");
                    int _cursorIndexOfParam3 = CursorUtil.getColumnIndexOrThrow(_cursor, "p3");
                    int _cursorIndexOfParam4 = CursorUtil.getColumnIndexOrThrow(_cursor, "p4");
                    int _cursorIndexOfParam5 = CursorUtil.getColumnIndexOrThrow(_cursor, "p5");
                    int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    int _cursorIndexOfReportingId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportingId");
                    int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "res");
                    int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
                    int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
                    int _cursorIndexOfEngineSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "usid");
                    int _cursorIndexOfNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi");
                    int _cursorIndexOfTimeZoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "rtzo");
                    int _cursorIndexOfIsOnDemand = CursorUtil.getColumnIndexOrThrow(_cursor, "oDE");
                    int _cursorIndexOfImmediate = CursorUtil.getColumnIndexOrThrow(_cursor, "immediate");
                    // The list is sized to the row count so it does not have to grow while it
                    // fills.
                    ArrayList<O7AnalyticsEvent> _result = new ArrayList<>(_cursor.getCount());
                    while (true) {
                        String str;
                        // The loop ends only when the cursor runs out of rows; it returns whatever
                        // was collected, which is an empty list for an empty table.
                        if (!_cursor.moveToNext()) {
                            return _result;
                        }
                        int _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSeqNum);
                        String _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                        String _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
                        Long l = null;
                        // Each nullable column is checked with isNull first, because getLong and
                        // getString cannot tell a stored NULL from a real value.
                        Long _tmpTimeStamp = _cursor.isNull(_cursorIndexOfTimeStamp) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfTimeStamp));
                        String _tmpParam1 = _cursor.isNull(_cursorIndexOfParam1) ? null : _cursor.getString(_cursorIndexOfParam1);
                        if (_cursor.isNull(_cursorIndexOfParam2)) {
                            str = null;
                        } else {
                            str = _cursor.getString(_cursorIndexOfParam2);
                        }
                        Long _tmpParam3 = _cursor.isNull(_cursorIndexOfParam3) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfParam3));
                        Long _tmpParam4 = _cursor.isNull(_cursorIndexOfParam4) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfParam4));
                        String _tmpParam5 = _cursor.isNull(_cursorIndexOfParam5) ? null : _cursor.getString(_cursorIndexOfParam5);
                        String _tmpData = _cursor.isNull(_cursorIndexOfData) ? null : _cursor.getString(_cursorIndexOfData);
                        String _tmpReportingId = _cursor.isNull(_cursorIndexOfReportingId) ? null : _cursor.getString(_cursorIndexOfReportingId);
                        if (!_cursor.isNull(_cursorIndexOfElapsedTime)) {
                            l = Long.valueOf(_cursor.getLong(_cursorIndexOfElapsedTime));
                        }
                        Long _tmpElapsedTime = l;
                        String _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
                        long _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
                        Long _tmpEngineSessionId = _cursor.isNull(_cursorIndexOfEngineSessionId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfEngineSessionId));
                        // Arguments follow the constructor order; oDE maps NULL to null and any
                        // nonzero value to true, while immediate maps any nonzero value to true.
                        _result.add(new O7AnalyticsEvent(_tmpSequenceNumber, _tmpGroupId, _tmpEventId, _tmpTimeStamp, _tmpParam1, str, _tmpParam3, _tmpParam4, _tmpParam5, _tmpData, _tmpReportingId, _tmpElapsedTime, _tmpAppVersion, _tmpSessionId, _tmpEngineSessionId, _cursor.getInt(_cursorIndexOfNetwork), _cursor.getInt(_cursorIndexOfTimeZoneOffset), _cursor.isNull(_cursorIndexOfIsOnDemand) ? null : Boolean.valueOf(_cursor.getInt(_cursorIndexOfIsOnDemand) != 0), _cursor.getInt(_cursorIndexOfImmediate) != 0));
                    }
                } finally {
                    _cursor.close();
                    _statement2.release();
                }
            }
        }, continuation);
    }

    /**
     * getEventsBatch is a suspending function supplied by the caller that yields a list of
     * seqNums; the interface default and the DAO calls it makes all run inside the one transaction
     * opened here.
     */
    @Override
    public Object sendEventsBatch2(final Function1<? super Continuation<? super List<Integer>>, ? extends Object> getEventsBatch, Continuation<? super Unit> continuation) {
        // Runs the interface's default implementation inside a Room transaction.
        return RoomDatabaseKt.withTransaction(this.database, transactionContinuation -> sendEventsBatchInTransaction(getEventsBatch, transactionContinuation), continuation);
    }

    @Override
    public Object insert(final O7AnalyticsEvent newEvent, Continuation<? super Unit> $completion) {
        // Inserts a single event in its own transaction; a constraint conflict throws from insert,
        // so setTransactionSuccessful is skipped and endTransaction rolls the insert back.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                O7AnalyticsEventsDaoImpl.this.database.beginTransaction();
                try {
                    O7AnalyticsEventsDaoImpl.this.insertionAdapter.insert(newEvent);
                    O7AnalyticsEventsDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    O7AnalyticsEventsDaoImpl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Forwards to the Kotlin default body with this as the DAO, so the default's calls come back
     * to this class's methods; it is only called from the transaction block in
     * insertWithOverflow2.
     */
    public final Object insertWithOverflowInTransaction(O7AnalyticsEvent newElement, int maxItemCount, Continuation $completion) {
        return O7AnalyticsEventsDao.DefaultImpls.insertWithOverflow(this, newElement, maxItemCount, $completion);
    }

    /**
     * Forwards to the default sendEventsBatch body in the same way; it is only called from the
     * transaction block in sendEventsBatch2, so its reads and deletes share one transaction.
     */
    public final Object sendEventsBatchInTransaction(Function1 getEventsBatch, Continuation $completion) {
        return O7AnalyticsEventsDao.DefaultImpls.sendEventsBatch(this, getEventsBatch, $completion);
    }
}
