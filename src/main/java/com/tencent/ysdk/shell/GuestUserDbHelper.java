/*
 * Single SQLite helper for the "GuestUser" database at version 1, holding the guest_user_info
 * table keyed by a unique, non-null open_id. Any version change, up or down, drops the table and
 * recreates it empty, so stored guest rows do not survive a schema change. The instance is created
 * on the first getInstance call, from the AppContext context.
 */
package com.tencent.ysdk.shell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ysdk.shell.framework.AppContext;

public class GuestUserDbHelper extends BaseDbHelper {

    private GuestUserDbHelper(Context context, String name, int version) {
        super(context, name, version);
    }

    /**
     * Downgrade and upgrade rebuild the table the same way; errors are only printed, leaving the
     * database as far as the statements got.
     */
    @Override
    @SuppressLint("Override")
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL("DROP TABLE IF EXISTS guest_user_info");
            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL("DROP TABLE IF EXISTS guest_user_info");
            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * update_at defaults to the current timestamp on insert; create_at has no default and stays
     * null unless written.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS [guest_user_info] ("
                    + "[open_id] NVARCHAR(128)  UNIQUE NOT NULL,"
                    + "[pf] NVARCHAR(64)  NULL,"
                    + "[pf_key] NVARCHAR(128)  NULL,"
                    + "[regc] NVARCHAR(64)  NULL,"
                    + "[is_active] BOOLEAN  NULL,"
                    + "[create_at] TIMESTAMP  NULL,"
                    + "[update_at] TIMESTAMP DEFAULT CURRENT_TIMESTAMP NULL)");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static volatile GuestUserDbHelper instance;

    /**
     * The volatile field lets the outer check skip locking once the helper exists, and the inner
     * check stops two threads that both saw null from creating two helpers.
     */
    public static GuestUserDbHelper getInstance() {
        // 双重检查锁定
        if (instance == null) {
            synchronized (GuestUserDbHelper.class) {
                if (instance == null) {
                    instance = new GuestUserDbHelper(AppContext.getInstance().getContext(),
                            "GuestUser", 1);

                }
            }
        }
        return instance;
    }
}
