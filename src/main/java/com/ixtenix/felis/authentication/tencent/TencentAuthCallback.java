package com.ixtenix.felis.authentication.tencent;

import android.app.Activity;

import kotlin.coroutines.Continuation;

/**
 * Callback used for login on the Tencent platform.
 */
public interface TencentAuthCallback {
    /**
     * Invoked when Tencent authentication is used.
     *
     * @param activity Activity from which login is initiated.
     * @param completion coroutine completion
     */
    Object authenticate(Activity activity, Continuation completion);
}
