/*
 * Holds a phone-login result that sets platform 9 and adds an extra string. Token type 7 is the
 * access token and type 8 is the refresh token. isLoginCertificateExpired treats missing
 * credentials as expired and otherwise compares the current time in seconds against the two
 * tokens' expirations.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserToken;

public class PhoneLoginRet extends UserLoginRet {
    private String extra;

    public PhoneLoginRet() {
        this.platform = 9;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getAccessTokenExpiration() {
        return getTokenByType(7).expiration;
    }

    public long getRefreshTokenExpiration() {
        return getTokenByType(8).expiration;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isLoginCertificateExpired() {
        // Both tokens are read up front, so the checks below rely on getTokenByType returning
        // non-null entries.
        UserToken accessToken = this.getTokenByType(7);
        UserToken refreshToken = this.getTokenByType(8);

        // 登录凭证为空，视为过期
        if (TextUtils.isEmpty(this.open_id) || TextUtils.isEmpty(accessToken.value) || TextUtils.isEmpty(refreshToken.value)) {
            YLog.info("YSDK_LOGIN", "isLoginCertificateExpire isCacheInValid true");
            return true;
        }

        // Seconds, matching the expiration units compared below.
        long currentTime = System.currentTimeMillis() / 1000;
        YLog.info("YSDK_LOGIN", "isLoginCertificateExpire curTime= " + currentTime + " , expiration= " + refreshToken.expiration);

        // Example: now 1000 with refresh expiry 1200 gives false; with refresh 900 and access 950
        // it gives true; with refresh 900 and access 1000 it gives false.
        if (currentTime < refreshToken.expiration) {
            return false;
        }
        else if (currentTime > accessToken.expiration) {
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        String access_token = "access_token : " + getAccessToken() + "\n";
        String access_token_expire = "access_token_expire : " + getAccessTokenExpiration() + "\n";
        String refresh_token = "refresh_token :" + getRefreshToken() + "\n";
        String regChannel = "regChannel" + getRegChannel() + "\n";
        // The output includes the raw access and refresh token values.
        return "PhoneUserLoginRet : \n" + super.toString() + (access_token + access_token_expire + refresh_token + regChannel);
    }
}
