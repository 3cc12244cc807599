/*
 * Shows a single loading dialog over the current activity on the main thread. The dialog is hidden
 * on request, after a 10 s timeout, or when its owner activity is destroyed. showLoading marks a
 * show as pending and posts it; hideLoading clears that flag, so a posted show that hasn't run yet
 * is cancelled. showPending, dialog and callback are shared under the class lock, and the timeout
 * message runs hideLoading and then the stored callback's onTimeout.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.AppContext;
import com.tencent.ysdk.shell.framework.SimpleActivityLifecycleCallbacks;

public class LoadingManager {

    private static volatile LoadingManager instance;
    /**
     * The what code of the timeout message. hideLoading removes it only when it dismisses a dialog
     * that is showing.
     */
    private static final int MSG_TIMEOUT_ID = 986124;
    private LoadingCallback callback;
    /**
     * Bound to the main looper, so the timeout and its dismiss run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TIMEOUT_ID) {
                hideLoading();
                if (callback != null) {
                    callback.onTimeout();
                }
            }
        }
    };
    private volatile LoadingDialog dialog;
    /**
     * True from the moment showLoading posts a show until the posted runnable runs or hideLoading
     * clears it; while true, further show requests are dropped.
     */
    private boolean showPending;

    public static LoadingManager getInstance() {
        if (instance == null) {
            synchronized (LoadingManager.class) {
                if (instance == null) {
                    instance = new LoadingManager();
                }
            }
        }
        return instance;
    }

    /**
     * 构造器，仅初始化一次
     */
    private LoadingManager() {
        // Registered once, when the singleton is built. It dismisses the dialog when the destroyed
        // activity is the dialog's owner; a failed dismiss is only logged.
        AppContext.getInstance().getApplication().registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                super.onActivityDestroyed(activity);
                if (dialog != null) {
                    Activity ownerAct = dialog.getOwnerActivity();
                    if (ownerAct != null) {
                        if (activity == ownerAct) {
                            try {
                                YLog.debug("YSDK.CommonLoadingManager", "dismiss dialog when owner activity destroy");
                                dialog.dismiss();
                            } catch (Throwable e) {
                                YLog.warn("YSDK.CommonLoadingManager", "dismiss fail " + e.getMessage());
                            }
                        }
                    }
                }
            }
        });
    }

    public void release() {

    }

    public void showLoading(LoadingCallback callback) {
        // Returns with a warning when there is no current activity or it is finishing; in that
        // case the callback is not stored.
        Activity activity = AppContext.getInstance().getCurrentActivity();
        if (activity == null) {
            YLog.warn("YSDK.CommonLoadingManager", "showLoading but act is null");
            return;
        }
        if (activity.isFinishing()) {
            YLog.warn("YSDK.CommonLoadingManager", "showLoading but act is finishing");
            return;
        }
        synchronized (LoadingManager.class) {
            // A request while a dialog is showing or about to show is dropped, and its callback is not stored.
            if (!showPending && (dialog == null || !dialog.isShowing())) {
                showPending = true;
                this.callback = callback;
                MainThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (LoadingManager.class) {
                            // hideLoading may have cleared the flag between the post and this run;
                            // if so, no dialog is shown.
                            if (!showPending) {
                                return;
                            }
                            showPending = false;
                            try {
                                // Replaces the reference to any earlier dialog, which the earlier
                                // check found was not showing.
                                dialog = new LoadingDialog(activity);
                                dialog.show();
                                Message msg = Message.obtain();
                                msg.what = MSG_TIMEOUT_ID;
                                // The timeout is 10 * 1000 ms, or 10 s. If show throws, the
                                // exception is logged and no timeout is scheduled.
                                handler.sendMessageDelayed(msg, 10 * 1000);
                            } catch (Exception e) {
                                YLog.warn("YSDK.CommonLoadingManager", "showLoading fail " + e.getMessage());
                            }
                        }
                    }
                });

            }
        }
    }

    /**
     * Works with or without a dialog: it cancels a pending show, dismisses a showing dialog and
     * removes its timeout. The stored callback stays set.
     */
    public void hideLoading() {
        synchronized (LoadingManager.class) {
            showPending = false;
            if (dialog != null) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        handler.removeMessages(MSG_TIMEOUT_ID);
                    }
                } catch (Exception e) {
                    YLog.warn("YSDK.CommonLoadingManager", "hideLoading fail " + e.getMessage());
                }
            }
        }
    }
}
