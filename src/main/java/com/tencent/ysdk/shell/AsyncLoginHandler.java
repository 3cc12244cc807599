/*
 * Turns a login result into a dialog. Both entry points first hide the loading indicator, then
 * post to the UI thread a dialog whose BackAction carries the result data and the caller's
 * callback. handleDefault does the same with a newly built LoginResult.
 */
package com.tencent.ysdk.shell;

import androidx.annotation.NonNull;

public class AsyncLoginHandler implements LoginResultHandler {
    @Override
    public void handle(final LoginResult result, final LoginResultHandler.Callback callback) {
        LoadingManager.getInstance().hideLoading();
        dispatch(result, callback);
    }

    @Override
    public void handleDefault(final LoginResultHandler.Callback callback) {
        LoadingManager.getInstance().hideLoading();
        dispatch(new LoginResult(), callback);
    }

    /**
     * 分发登录回调
     */
    private void dispatch(@NonNull final LoginResult result, final Callback callback) {
        DialogUtils.runInUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showDialog(new BackAction(result.getData(), callback));
            }
        });
    }
}
