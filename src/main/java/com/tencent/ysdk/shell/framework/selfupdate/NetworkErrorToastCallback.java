/*
 * DownloadCallback that answers a network error by handing ThreadPool a NetworkErrorToast for the
 * stored Activity; onSkip does nothing, and the SelfUpdateManager argument is not kept.
 */
package com.tencent.ysdk.shell.framework.selfupdate;

import android.app.Activity;

import com.tencent.ysdk.shell.ThreadPool;

class NetworkErrorToastCallback implements DownloadCallback {
    
    final Activity activity;
    
    public NetworkErrorToastCallback(SelfUpdateManager selfUpdateManager,Activity activity){
        this.activity = activity;
    }
    
    @Override
    public void onNetworkError() {
        ThreadPool.a().a(new NetworkErrorToast(this), 1500);
    }

    @Override
    public void onSkip() {
    }

    
}
