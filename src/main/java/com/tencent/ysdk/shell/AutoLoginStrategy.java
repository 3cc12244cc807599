/*
 * Picks a login platform from the YSDK_AUTO_LOGIN_PLATFORM switch value and starts login on it
 * without the user choosing. attachLoginUi must be called before login when the value is "phone",
 * because that branch hides the attached login UI first.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.IYSDKLoginUi;
import com.tencent.ysdk.module.user.IYsdkLoginStrategy;

public class AutoLoginStrategy implements IYsdkLoginStrategy {

    private IYSDKLoginUi loginUi;

    @Override
    public void attachLoginUi(IYSDKLoginUi loginUi) {
        this.loginUi = loginUi;
    }

    @Override
    public void login(Activity activity) {
        String autoPlatform = SwitchConfig.getString("YSDK_AUTO_LOGIN_PLATFORM", "");
        ePlatform platform = null;
        // An empty value or any value other than the three cases leaves platform null, so no login
        // starts.
        switch (autoPlatform) {
            case "qq":
                platform = ePlatform.QQ;
                break;
            case "wx":
                platform = ePlatform.WX;
                break;
            case "phone":
                loginUi.hideLoginUi();
                platform = ePlatform.Phone;
                break;
        }
        if (platform != null) {
            YSDKApi.login(platform);
        }
    }
}
