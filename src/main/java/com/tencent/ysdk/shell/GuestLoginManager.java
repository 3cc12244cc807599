/*
 * Lazily created singleton that forwards listener registration, login, logout and login-result
 * queries to the "user_guest" module from ServiceRegistry. The module is looked up on each call
 * until found, then cached. While it is missing, the calls log a not-initialised message, and
 * getLoginRet returns a failure result instead.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

@YSDKSupportVersion("1.2.3")
public class GuestLoginManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile GuestLoginManager instance;

    private LoginModule guestService;

    public static GuestLoginManager getInstance() {
        if (instance == null) {
            synchronized (GuestLoginManager.class) {
                if (instance == null) {
                    instance = new GuestLoginManager();
                }
            }
        }
        return instance;
    }

    public void setUserListener(UserListener listener) {
        LoginModule guestService = getGuestService();
        if (guestService != null) {
            guestService.setUserListener(listener);
        } else {
            YLog.debug("YSDK_LOGIN_GUEST", CommonUtils.buildApiNotInitMessage("setUserListener"));
        }
    }

    private GuestLoginManager() {
    }

    /**
     * Only a found LoginModule is cached. A missing registry, a missing module, or a module of
     * another type leaves the field null, so the lookup is retried on the next call.
     */
    private LoginModule getGuestService() {
        if (guestService != null) {
            return guestService;
        }
        ServiceRegistry serviceRegistry = ServiceRegistry.getInstance();
        if (serviceRegistry != null) {
            BaseModuleImpl service = serviceRegistry.getModule("user_guest");
            if (service instanceof LoginModule) {
                guestService = (LoginModule) service;
            }
        }
        return guestService;
    }

    public UserLoginRet getLoginRet() {
        LoginModule guestService = getGuestService();
        if (guestService != null) {
            return guestService.getLoginRet();
        }
        // Fallback when the module isn't available: ret 1 and flag 1005.
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 1;
        ret.flag = 1005;
        return ret;
    }

    public void login() {
        LoginModule guestService = getGuestService();
        if (guestService != null) {
            guestService.login();
        } else {
            YLog.warn("YSDK_LOGIN_GUEST", CommonUtils.buildApiNotInitMessage("login"));
        }
    }

    public void logout() {
        LoginModule guestService = getGuestService();
        if (guestService != null) {
            guestService.logout();
        } else {
            YLog.warn("YSDK_LOGIN_GUEST", CommonUtils.buildApiNotInitMessage("logout"));
        }
    }
}
