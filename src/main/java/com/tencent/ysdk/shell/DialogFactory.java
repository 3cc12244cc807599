/*
 * Single-method factory for building an AuthDialog bound to a given Context.
 */
package com.tencent.ysdk.shell;

import android.content.Context;

public abstract interface DialogFactory
{
  public abstract AuthDialog createDialog(Context context);
}
