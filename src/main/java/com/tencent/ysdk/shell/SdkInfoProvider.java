/*
 * Contract reporting a type code, a channel, and a platform string either with or without a
 * request.
 */
package com.tencent.ysdk.shell;

public abstract interface SdkInfoProvider
{
  public abstract int getType();

  public abstract String getChannel();

  public abstract String getPlatform(PlatformRequest request);

  public abstract String getPlatform();
}
