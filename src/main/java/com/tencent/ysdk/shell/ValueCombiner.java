/*
 * Contract for merging two string values into one resulting string.
 */
package com.tencent.ysdk.shell;

public abstract interface ValueCombiner
{
  public abstract String combine(String first, String second);
}
