/*
 * Opens the named SharedPreferences in mode 0 (MODE_PRIVATE) from the app context and wraps them
 * in a new SharedPrefsStore.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.shell.framework.AppContext;

public class PrefsProvider
{
  public static PrefsStore getPrefs(String name)
  {
    return new SharedPrefsStore(AppContext.getInstance().getContext().getSharedPreferences(name, 0));
  }
}
