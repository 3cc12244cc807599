/*
 * Process-wide helper for the "YSDK_R" database, version 1, whose report_cgi table stores rows of
 * key, type and blob. The single instance is created lazily on the first getInstance call with the
 * application from AppContext. Any version change in either direction drops the table and
 * recreates it empty.
 */
package com.tencent.ysdk.shell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ysdk.shell.framework.AppContext;

public class ReportDatabaseHelper extends BaseDbHelper {
    /**
     * volatile so the double-checked creation in getInstance never publishes a partly built
     * instance to other threads.
     */
    private volatile static ReportDatabaseHelper instance ;

    public static ReportDatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (SingletonLock.class) {
                if (instance == null) {
                    instance = new ReportDatabaseHelper(AppContext.getInstance().getApplication(), "YSDK_R", 1);
                }
            }
        }
        return instance;
    }

    private ReportDatabaseHelper(Context context, String dbName, int dbVersion) {
        super(context, dbName, dbVersion);
    }

    /**
     * 创建数据库
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        try {
            StringBuilder sb = new StringBuilder() ;
            sb.append("CREATE TABLE IF NOT EXISTS [report_cgi] (")
            .append("[ _id ] INTEGER PRIMARY KEY,")
            .append("key TEXT,")
            .append("type TEXT,")
            .append("blob BLOB);");
            // SQL failures here are printed and not rethrown.
            database.execSQL(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据库降到低版本
     */
    @Override
    @SuppressLint("Override")
    public void onDowngrade(SQLiteDatabase datebase, int oldVersion, int newVersion) {
        try {
            // Stored reports are discarded on any downgrade, and on any upgrade below.
            datebase.execSQL("DROP TABLE IF EXISTS report_cgi");
            onCreate(datebase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 升级数据库
     */
    @Override
    public void onUpgrade(SQLiteDatabase datebase, int oldVersion, int newVersion) {
        try {
            datebase.execSQL("DROP TABLE IF EXISTS report_cgi");
            onCreate(datebase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
