/*
 * Provides one shared SQLite helper for the "YSDK_R" database, which holds the report_cgi table of
 * key, type and blob rows. It is created lazily with the application from GlobalContext, so that
 * context must be ready before the first getInstance call. Any change of schema version, up or
 * down, drops the table and creates it again, so stored rows are thrown away rather than migrated.
 */
package com.tencent.ysdk.shell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ysdk.shell.framework.GlobalContext;

public class ReportDbHelper extends BaseDbHelper {

    /**
     * volatile is what lets the double-checked lock publish a fully built instance to other
     * threads.
     */
    private static volatile ReportDbHelper instance = null;

    public static ReportDbHelper getInstance() {
        if (instance == null) {
            synchronized (DbLock.class) {
                // The second null check runs under the lock, so two threads that both passed the
                // first check still make only one helper.
                if (instance == null) {
                    instance = new ReportDbHelper(
                            GlobalContext.get().getApplication(),
                            "YSDK_R",
                            1);
                }
            }
        }
        return instance;
    }

    private ReportDbHelper(Context context, String name, int version) {
        super(context, name, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // SQL errors are printed and swallowed, so a failed create does not reach the caller.
            db.execSQL("CREATE TABLE IF NOT EXISTS [report_cgi] (" +
                    "[ _id ] INTEGER PRIMARY KEY," +
                    "key TEXT," +
                    "type TEXT," +
                    "blob BLOB);");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("Override")
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // A downgrade, like an upgrade, drops all report rows and rebuilds the empty table
            // through onCreate.
            db.execSQL("DROP TABLE IF EXISTS report_cgi");
            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL("DROP TABLE IF EXISTS report_cgi");
            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
