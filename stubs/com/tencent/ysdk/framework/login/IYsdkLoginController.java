// Stand-in for the Tencent game SDK (YSDK; not served by any registry): lets the game confirm a login.
package com.tencent.ysdk.framework.login;

public interface IYsdkLoginController {
    void onGameLoginSuccess();
}
