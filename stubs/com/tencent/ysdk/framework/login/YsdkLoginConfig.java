// Stand-in for the Tencent game SDK (YSDK; not served by any registry): settings of the SDK's login screen.
package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.framework.common.ePlatform;
import java.util.HashMap;

public class YsdkLoginConfig {
    public enum YsdkLoginUiOrientation {
        DEFAULT
    }

    /** Whether a player signed in before (and not logged out) is signed in again without the screen. */
    public final boolean autoLogin;

    YsdkLoginConfig(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public static class Builder {
        private boolean autoLogin;

        public Builder configYsdkAutoLogin(boolean autoLogin) {
            this.autoLogin = autoLogin;
            return this;
        }

        public Builder configSkipYsdkZenvaRio(boolean skip) {
            return this;
        }

        public Builder configYsdkZenvaRioDialog(boolean show) {
            return this;
        }

        public Builder configLoginPlatform(ePlatform... platforms) {
            return this;
        }

        public Builder configShowCloseButton(boolean show) {
            return this;
        }

        public Builder configShowLoginFailToast(boolean show) {
            return this;
        }

        public Builder configLoginUiOrientation(YsdkLoginUiOrientation orientation) {
            return this;
        }

        public Builder configPrivacyInfo(HashMap<String, String> privacyInfo) {
            return this;
        }

        public YsdkLoginConfig create() {
            return new YsdkLoginConfig(autoLogin);
        }
    }
}
