// Stand-in for the Tencent game SDK (YSDK; not served by any registry): outcomes of a login with the SDK's login screen.
package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

public interface IYsdkLoginCallback {
    void onYsdkLoginSuccess(UserLoginRet ret, IYsdkLoginController controller);

    /** Returns whether the callback has shown the failure itself. */
    boolean onYsdkLoginFail(UserLoginRet ret);

    void onYsdkLoginKickOut(UserLoginRet ret);

    void onYsdkLoginUiClose(UserLoginRet ret);

    void onZenvaRioLoginLimit(AntiAddictRet ret);

    void onZenvaRioTimeLimit(AntiAddictRet ret);
}
