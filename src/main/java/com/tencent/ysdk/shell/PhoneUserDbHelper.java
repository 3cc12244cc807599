/*
 * Gives one lazily created SQLite helper for the PhoneUser database at version 1 and defines its
 * phone_user_info table of per-open-id tokens and account fields.
 */
package com.tencent.ysdk.shell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ysdk.shell.framework.AppContext;

public class PhoneUserDbHelper
  extends BaseDbHelper
{
  private static volatile PhoneUserDbHelper instance;
  
  private PhoneUserDbHelper(Context context, String name, int version)
  {
    super(context, name, version);
  }
  
  public static PhoneUserDbHelper getInstance()
  {
    // Double-checked locking on the volatile field builds the helper once, taking the context from
    // AppContext at that first call only.
    if (instance == null) {
      synchronized (PhoneUserDbHelper.class)
      {
        if (instance == null) {
          instance = new PhoneUserDbHelper(AppContext.getInstance().getContext(), "PhoneUser", 1);
        }
      }
    }
    return instance;
  }
  
  @Override
  public void onCreate(SQLiteDatabase db)
  {
    try
    {
      // open_id is unique and required, so a second row with the same open id is rejected;
      // update_at defaults to the insert time. Errors are printed, not rethrown.
      db.execSQL("CREATE TABLE IF NOT EXISTS [phone_user_info] ([open_id] NVARCHAR(128)  UNIQUE NOT NULL,[user_id] NVARCHAR(128)  NULL,[access_token_expire] REAL  NULL,[access_token] VARCHAR(256)  NULL,[refresh_token] VARCHAR(256)  NULL,[refresh_token_expire] REAL  NULL,[pf] NVARCHAR(64)  NULL,[pf_key] NVARCHAR(128)  NULL,[regc] NVARCHAR(64)  NULL,[is_active] BOOLEAN  NULL,[create_at] TIMESTAMP  NULL,[update_at] TIMESTAMP DEFAULT CURRENT_TIMESTAMP NULL)");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  @SuppressLint({"Override"})
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    try
    {
      // Any version change, down here or up below, drops the table with all its rows and recreates
      // it empty.
      db.execSQL("DROP TABLE IF EXISTS phone_user_info");
      onCreate(db);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    try
    {
      db.execSQL("DROP TABLE IF EXISTS phone_user_info");
      onCreate(db);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
