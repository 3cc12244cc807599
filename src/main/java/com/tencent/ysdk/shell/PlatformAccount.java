/*
 * Plain mutable holder of one account's openId, token, expiry, nickname and platform.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

public class PlatformAccount {
    public String openId;
    public String accessToken;
    public int expireTime;
    public String nickname;
    public ePlatform platform;
}
