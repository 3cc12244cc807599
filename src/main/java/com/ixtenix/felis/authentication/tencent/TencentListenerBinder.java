package com.ixtenix.felis.authentication.tencent;

/**
 * Sets the login callback of a {@link TencentAuthentication}.
 */
public abstract class TencentListenerBinder {

    public static void bindListener(TencentAuthentication authentication,
                                    TencentAuthCallback callback) {
        // Replaces any earlier callback, because only one login callback is held.
        authentication.login = callback;
    }
}
