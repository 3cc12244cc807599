/*
 * Keeps one process-wide SQLite helper for the WXUser database at version 4, holding a
 * wx_user_info table of user, token and profile columns keyed by a unique open_id. getInstance
 * builds it lazily from AppContext's context. onCreate makes the table, and any version change in
 * either direction drops it and rebuilds it empty.
 */
package com.tencent.ysdk.shell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ysdk.shell.framework.AppContext;

public class WxUserDatabase extends BaseDbHelper
{
  /**
   * volatile so the double-checked lock in getInstance publishes a fully built instance to other
   * threads.
   */
  private static volatile WxUserDatabase instance;

  private WxUserDatabase(Context context, String DB_name, int version)
  {
    super(context, DB_name, version);
  }

  public static WxUserDatabase getInstance()
  {
    if (null == instance)
    {
      synchronized (WxUserDatabase.class)
      {
        if (null == instance)
        {
          instance = new WxUserDatabase(AppContext.getInstance().getContext(), "WXUser", 4);
        }
      }
    }

    return instance;
  }

  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase)
  {
    // Exceptions are printed and swallowed, so a failed create does not reach the caller.
    try {
      sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS [wx_user_info] ([open_id] NVARCHAR(128)  UNIQUE NOT NULL,[user_id] NVARCHAR(128)  NULL,[access_token_expire] REAL  NULL,[access_token] VARCHAR(256)  NULL,[refresh_token] VARCHAR(256)  NULL,[refresh_token_expire] REAL  NULL,[pf] NVARCHAR(64)  NULL,[pf_key] NVARCHAR(128)  NULL,[regc] NVARCHAR(64)  NULL,[nickname] NVARCHAR(64)  NULL,[age] INTEGER  NULL,[pictureUrl] VARCHAR(256)  NULL,[gender] INTEGER DEFAULT '''-1''' NULL,[country] NVARCHAR(64)  NULL,[province] NVARCHAR(64)  NULL,[city] NVARCHAR(64)  NULL,[is_active] BOOLEAN  NULL,[create_at] TIMESTAMP  NULL,[update_at] TIMESTAMP DEFAULT CURRENT_TIMESTAMP NULL)");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  @SuppressLint({"Override"})
  public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
  {
    try {
      // Stored rows are discarded, and nothing is migrated.
      sqLiteDatabase.execSQL("DROP TABLE IF EXISTS wx_user_info");
      onCreate(sqLiteDatabase);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
  {
    try {
      sqLiteDatabase.execSQL("DROP TABLE IF EXISTS wx_user_info");
      onCreate(sqLiteDatabase);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
