/*
 * Drives in-app self-update through TMAssistantSDK from one shared instance. checkUpdate passes
 * the switch, device and interval gates, registers the SDK listeners in initSelfUpdate2 and then
 * asks the SDK for update info. When the info says needUpdate, onUpdateInfoReceived turns it into
 * an UpdateInfo, tells the UpdateListener, and opens an UpdateDialog. The dialog's buttons,
 * through dialogListener, either start the update (direct download, or the yyb path chosen by
 * useYybDownload) or dismiss it and destroy the SDK. Download callbacks update downloadState and
 * updateInfo; onActivityResume compares them with the snapshots taken by recordUpdateStart and
 * restarts the update once a download has finished.
 */
package com.tencent.ysdk.shell.framework.selfupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.tmselfupdatesdk.ITMSelfUpdateListener;
import com.tencent.tmselfupdatesdk.TMAssistantSDK;
import com.tencent.tmselfupdatesdk.YYBDownloadListener;
import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;
import com.tencent.ysdk.shell.PreferenceStore;
import com.tencent.ysdk.shell.SwitchManager;
import com.tencent.ysdk.shell.SwitchConfig;
import com.tencent.ysdk.shell.YLog;
import com.tencent.ysdk.shell.DeviceUtil;
import com.tencent.ysdk.shell.ThreadPool;
import com.tencent.ysdk.shell.framework.AppContext;
import com.tencent.ysdk.shell.framework.AppLifecycleTracker;

import java.util.Locale;

public class SelfUpdateManager {

    private static final String TAG = "YSDK.SelfUpdateManager";

    /**
     * These three listeners are built once in the constructor; the first two are handed to the SDK
     * on every initSelfUpdate2, and dialogListener is attached to each new UpdateDialog.
     */
    private ITMSelfUpdateListener selfUpdateListener;
    private YYBDownloadListener yybDownloadListener;
    private DialogEventListener dialogListener;

    /**
     * Null until the first update info arrives; buildVersionKey, and so hasDownloadedApk and
     * saveApkDownloadedFlag, treat null as "no key".
     */
    private UpdateInfo updateInfo;

    /**
     * downloadState is written by the yyb download callbacks; lastDownloadState is a snapshot that
     * refreshDownloadState compares against it to spot a downloading-to-downloadSuccess change.
     */
    private UpdateState downloadState;
    private UpdateState lastDownloadState;

    /**
     * Snapshot of updateInfo.b(), taken in recordUpdateStart and refreshDownloadState, used the
     * same way as lastDownloadState.
     */
    private UpdateState infoState;

    /**
     * Set when showNormalUpdateDialog creates a dialog; reset to null only in dialogListener.a().
     */
    private UpdateDialog dialog;

    /**
     * Replaced on every checkUpdate that passes its gates; its a() is called when a new dialog is
     * shown, and its b() when the dialog is dismissed or cancelled.
     */
    private NetworkWatcher networkWatcher;
    /**
     * Only ever false in this class, so isMustUpdate in practice depends on the
     * YSDK_SELFUPDATE_IS_MUST switch.
     */
    private boolean mustUpdate;
    /**
     * Set to true after a download or compose failure; from then on useYybDownload returns true,
     * so later attempts take the yyb path.
     */
    private boolean yybFlag = false;
    /**
     * Set to true by checkUpdate and never reset here, so after one check shouldCheckUpdate
     * returns false unless an update is mandatory.
     */
    private boolean checkingUpdate = false;

    /**
     * May be null: onActivityResume calls checkUpdate with a null listener, so every use is
     * null-checked.
     */
    private UpdateListener updateListener;

    /**
     * True only after initSelfUpdate2 succeeds, and false again after destroySelfUpdate succeeds;
     * it gates destroy and the re-check in onActivityResume.
     */
    private boolean sdkInitialized = false;

    private static SelfUpdateManager instance;

    /**
     * Lazily creates the shared instance under the class lock, so concurrent first calls get the
     * same object.
     */
    public static SelfUpdateManager getInstance() {
        synchronized (SelfUpdateManager.class) {
            if (instance == null) {
                instance = new SelfUpdateManager();
            }
        }
        return instance;
    }

    public SelfUpdateManager() {

        downloadState = lastDownloadState = UpdateState.unknow;
        infoState = UpdateState.unknow;
        mustUpdate = false;

        selfUpdateListener = new ITMSelfUpdateListener() {
            @Override
            public void onDownloadAppStateChanged(final int state, int errorCode, String errorMsg) {
                YLog.a(TAG, "onDownloadAppStateChanged state=" + state + ",errorCode=" + errorCode + ",errorMsg=" + errorMsg);
                UpdateState updateState = UpdateState.unknow;
                // Codes 100 to 104 map to states; any other code leaves unknow, and that unknow is
                // still passed to updateInfo below.
                switch (state) {
                    case 101:
                        updateState = UpdateState.downloading;
                        UpdateStatistics.d();
                        break;
                    case 100:
                        updateState = UpdateState.downloadSuccess;
                        UpdateStatistics.e();
                        // Stores the per-version flag, so a later startUpdate sees
                        // hasDownloadedApk() as true for this version.
                        saveApkDownloadedFlag(true);
                        if (AppLifecycleTracker.g()) {
                            UpdateStatistics.b();
                            UpdateStatistics.f();
                        }
                        break;
                    case 102:
                        updateState = UpdateState.downloadFailed;
                        // onDownloadError sets yybFlag, which moves the next attempt onto the yyb
                        // path.
                        onDownloadError();
                        break;
                    case 103:
                        updateState = UpdateState.composing;
                        break;
                    case 104:
                        updateState = UpdateState.composeFailed;
                        onDownloadError();
                        break;
                }

                // A state callback can arrive before any update info, when updateInfo is still
                // null.
                if (null != updateInfo) {
                    updateInfo.a(updateState);
                }
            }

            @Override
            public void onDownloadAppProgressChanged(long receiveDataLen, long totalDataLen) {
                YLog.a(TAG, "onDownloadAppProgressChanged receiveDataLen:" + receiveDataLen + ", totalDataLen:" + totalDataLen);

                // Percentage of bytes received, for example 512 of 2048 gives 25.0.
                final float progress = (float) (receiveDataLen * 100.0 / totalDataLen);
                // download progress
                ThreadPool.a().a(new Runnable() {
                    @Override
                    public void run() {
                        // Copies the field into a local, so the null check and the call see the
                        // same dialog even if dialogListener.a() clears it in between.
                        UpdateDialog dialog = SelfUpdateManager.this.dialog;
                        if (null != dialog) {
                            dialog.a(progress);
                        }
                    }
                });
            }

            @Override
            public void onUpdateInfoReceived(final TMSelfUpdateUpdateInfo updateInfo) {

                YLog.a(TAG, "onUpdateInfoReceived:" + updateInfo.toString());

                // The parameter hides the field, so the freshly built UpdateInfo has to be read
                // through SelfUpdateManager.this.
                handleUpdateInfo(updateInfo);
                UpdateState updateState = SelfUpdateManager.this.updateInfo.b();

                if (null != updateListener) {
                    updateListener.a(SelfUpdateManager.this.updateInfo);
                }

                if (updateState == UpdateState.needUpdate) {
                    ThreadPool.a().a(new Runnable() {
                        @Override
                        public void run() {
                            // show dialog to user
                            showNormalUpdateDialog(updateInfo.getNewApkSize());
                        }
                    });

                }
            }
        };

        yybDownloadListener = new YYBDownloadListener() {
            @Override
            public void onCheckDownloadYYBState(String url, final int state, long receivedLength, long totalLength) {
                YLog.a(TAG, "onCheckDownloadYYBState s:" + url + ", i:" + state + ", l:" + receivedLength + ", l1:" + totalLength);
                ThreadPool.a().a(new Runnable() {
                    @Override
                    public void run() {
                        // State 4 is also the code that onDownloadYYBStateChanged maps to
                        // downloadSuccess; here it fills the dialog to 100 and shows a fixed
                        // message.
                        if (AppLifecycleTracker.g() && state == 4) {
                            dialog.a(100.0f);
                            dialog.a("准备安装中");
                        }
                    }
                });

            }

            @Override
            public void onDownloadYYBProgressChanged(String url, long receivedLength, long totalLength) {
                YLog.a(TAG, "onDownloadYYBProgressChanged s:" + url + ", l:" + receivedLength + ", l1:" + totalLength);
                // Only an exact 100.0 counts as success: 2047 of 2048 gives about 99.95 and stays
                // downloading.
                final float progress = (float) (receivedLength * 100.0 / totalLength);
                if (progress == 100.0) {
                    downloadState = UpdateState.downloadSuccess;
                } else {
                    downloadState = UpdateState.downloading;
                }
                ThreadPool.a().a(new Runnable() {
                    @Override
                    public void run() {
                        if (AppLifecycleTracker.g()) {
                            dialog.a(progress);
                        }
                    }
                });
            }

            @Override
            public void onDownloadYYBStateChanged(String url, int state, int errorCode, String errorMsg) {
                YLog.a(TAG, "onDownloadYYBStateChanged url:" + url + ", state:" + state + ", errorCode:" + errorCode + "errorMsg:" + errorMsg);
                // Only codes 4, 11 and 12 change downloadState; every other state leaves it as it
                // was.
                if (state == 4) {
                    downloadState = UpdateState.downloadSuccess;
                } else if (state == 11) {
                    downloadState = UpdateState.beginInstall;
                } else if (state == 12) {
                    downloadState = UpdateState.installSuccess;
                }

            }
        };

        dialogListener = new DialogEventListener() {
            @Override
            public void a() {
                if (null != updateListener) {
                    updateListener.a();
                }

                destroySelfUpdate();
                networkWatcher.b();

                if (isMustUpdate()) {
                    YLog.c(TAG, "cancel update");
                    System.exit(1);
                }

                dialog = null;
            }

            @Override
            public void b() {
                // Confirm path: it starts the download, then reports DialogState.updating to the
                // listener if there is one.
                startUpdate();

                if (null != updateListener) {
                    updateListener.a(DialogState.updating);
                }
            }

            @Override
            public void onCancel() {
                // Unlike a(), cancelling neither exits nor clears the dialog field.
                destroySelfUpdate();
                networkWatcher.b();
            }
        };
    }

    /**
     * Reads the flag stored under this version's key; a missing key, no update info, or a
     * non-Boolean stored value all give false.
     */
    private boolean hasDownloadedApk() {
        String versionKey = buildVersionKey();
        if (null == versionKey) {
            return false;
        }
        Object value = PreferenceStore.a(versionKey, false);
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return false;
    }

    /**
     * Joins d() and c() with no separator, for example "1.2.3" and "45" give "1.2.345".
     */
    private String buildVersionKey() {
        if (updateInfo == null) {
            return null;
        }
        String versionname = updateInfo.d(); // version name

        return versionname + updateInfo.c();
    }

    /**
     * Both the SwitchManager gate and a non-zero YSDK_SELFUPDATE_MODE are needed; mode 1
     * additionally selects the yyb path in useYybDownload.
     */
    public static boolean canSelfUpdate() {
        boolean result = false;
        if (SwitchManager.b().a()) {
            int updateMode = SwitchConfig.a("YSDK_SELFUPDATE_MODE", ConfigDefaults.b().c());
            if (updateMode != 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Gate order: the switches, then a non-empty DeviceUtil.d(), then shouldCheckUpdate.
     * initSelfUpdate2 registers the listeners that receive the result, so it runs before
     * checkSelfUpdate. checkingUpdate is set even if the SDK call then throws.
     */
    public void checkUpdate(final Activity activity, UpdateListener listener) {
        YLog.a(TAG, "checkUpdate activity:" + activity + ", updateCheckInterval:" + getCheckInterval() +
                ", canSelfUpdate:" + canSelfUpdate());

        if (!canSelfUpdate()) {
            return;
        }

        if (DeviceUtil.d().isEmpty()) {
            return;
        }

        if (shouldCheckUpdate()) {
            createNetworkWatcher(activity);
            initSelfUpdate2();
            checkingUpdate = true;
            updateListener = listener;

            // invoke SDK 到服务器获取应用的升级信息
            try {
                TMAssistantSDK.get().checkSelfUpdate();
            } catch (Exception e) {
                YLog.c(TAG, "initSDK exception:" + e);
            }
        }
    }

    /**
     * sdkInitialized becomes true only when initSelfUpdate passes without an exception; a failure
     * is only logged.
     */
    public void initSelfUpdate2() {
        Bundle bundle = new Bundle();
        bundle.putString("scene", "FOO");

        String appId = "YOUR_APP_ID";
        try {
            TMAssistantSDK.get().initSelfUpdate(AppContext.m().g(), appId, selfUpdateListener, yybDownloadListener, bundle);
            sdkInitialized = true;
        } catch (Exception e) {
            YLog.c(TAG, "initSDK exception:" + e);
        }
    }

    /**
     * Each call replaces any earlier watcher without calling its b().
     */
    private void createNetworkWatcher(Activity activity) {
        networkWatcher = new NetworkWatcher(activity, new NetworkErrorToastCallback(this, activity));
    }

    /**
     * Update methods 1 and 2 both give needUpdate, 0 gives noUpdate, and anything else gives
     * unknow. A null argument leaves the current updateInfo unchanged.
     */
    private void handleUpdateInfo(TMSelfUpdateUpdateInfo updateInfo) {
        UpdateState updateState = UpdateState.unknow;
        if (updateInfo != null) {
            YLog.a(TAG, "onUpdateInfoReceived=" + updateInfo.toString());

            updateInfo.getStatus();
            int updateMethod = updateInfo.getUpdateMethod();

            switch (updateMethod) {
                case 0:
                    updateState = UpdateState.noUpdate;
                    break;
                case 1:
                    updateState = UpdateState.needUpdate;
                    break;
                case 2:
                    updateState = UpdateState.needUpdate;
                    break;
            }

            YLog.a(TAG, "updateState:" + updateState);

            long apkSize = updateInfo.getNewApkSize();
            long patchSize = updateInfo.getPatchSize();
            String apkUrl = updateInfo.getUpdateDownloadUrl();
            String versionName = updateInfo.versionname;

            this.updateInfo = new UpdateInfo(updateState, apkSize, patchSize, apkUrl, versionName, updateInfo.versioncode);
        }
    }

    /**
     * Returns without a dialog when AppContext.m().c() is null. A dialog that is already showing
     * gets c() instead of being replaced. Only a newly shown dialog saves the check time and calls
     * networkWatcher.a(), so the check interval counts from the first time the dialog appears.
     */
    private void showNormalUpdateDialog(long apkSize) {
        Activity activity = AppContext.m().c();
        if (null == activity) {
            return;
        }

        if (null != dialog && dialog.isShowing()) {
            dialog.c();
        } else {
            dialog = new UpdateDialog(activity);
            dialog.f = dialogListener;
            dialog.show();
            saveLastCheckTime();

            networkWatcher.a();
        }

        String titleDetail = formatPackageSize() + " | 版本" + updateInfo.d() + "." + updateInfo.c();
        if (!useYybDownload()) {
            titleDetail = titleDetail + " | 建议切换Wi-Fi环境";
        }
        dialog.b(titleDetail);

        YLog.a(TAG, "showNormalUpdateDialog titleDetail:" + titleDetail + ", download status:" + updateInfo.b() +
                ", isMustUpdate:" + isMustUpdate());
    }

    /**
     * Divides info.a() by 1048576: 52428800 gives 50.0 and "50.0M", while 2147483648 gives 2048,
     * which is above 1024, so it becomes "2.00G".
     */
    private String formatPackageSize() {
        UpdateInfo info = SelfUpdateManager.getInstance().updateInfo;
        float size = info.a() / (1024f * 1024f);
        String result;
        if (size > 1024) { // G
            result = String.format(Locale.getDefault(), "%.2fG", size / 1024.0f);
        } else { // M
            result = String.format(Locale.getDefault(), "%.1fM", size);
        }
        return result;
    }

    /**
     * Skipped while either the update info or the yyb download state is downloading, so a running
     * download is not torn down; sdkInitialized is cleared only when destroy succeeds.
     */
    public void destroySelfUpdate() {
        if (sdkInitialized && updateInfo.b() != UpdateState.downloading && downloadState != UpdateState.downloading) {
            try {
                TMAssistantSDK.get().destroy();
                sdkInitialized = false;
            } catch (Exception e) {
                YLog.c(TAG, "initSDK exception:" + e);
            }
        }
    }

    /**
     * On the direct path, a version already marked as downloaded fires the two statistics calls
     * before startSelfUpdate(false).
     */
    private void startUpdate() {
        YLog.a(TAG, "startUpdate isUseYYB:" + useYybDownload());
        if (useYybDownload()) {
            updateByYyb();
        } else {
            YLog.a(TAG, "startSelfUpdate apk status" + updateInfo.b());
            if (hasDownloadedApk()) {
                UpdateStatistics.b();
                UpdateStatistics.f();
            }
            startSelfUpdate2(false);
        }
    }

    /**
     * Only 0 starts the plugin update, and 1 or 2 start the yyb pre-download; any other value does
     * nothing, and exceptions are only printed.
     */
    private void updateByYyb() {
        int yybState;
        try {
            yybState = TMAssistantSDK.get().checkYYBInstallState();
            YLog.a(TAG, "updateByYYB yyb state:" + yybState);
            if (yybState == 0) { // installed
                startSelfUpdate2(true);
            } else if (yybState == 2 || yybState == 1) {
                // use yyb download to update
                startPreDownloadYyb();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSelfUpdate2(boolean usePlugin) {
        try {
            TMAssistantSDK.get().startSelfUpdate(usePlugin);
        } catch (Exception e) {
            YLog.c(TAG, "startUpdate Exception:" + e);
        }
    }

    /**
     * Any SDK exception counts as not installed.
     */
    public boolean hasInstallYyb() {
        try {
            return TMAssistantSDK.get().checkYYBInstallState() == 0;
        } catch (Exception e) {
            YLog.c(TAG, "hasInstallYyb:" + e);
        }
        return false;
    }

    /**
     * Relies on dialog already existing, because its Context supplies both the package name in the
     * URL and the startActivity call.
     */
    public void openStorePage() {
        Context context = dialog.getContext();
        if (null == context) {
            return;
        }
        String appId = "YOUR_APP_ID";
        String url = "https://a.app.qq.com/o/simple.jsp?pkgname=" + context.getPackageName() + "&g_f=" + appId + "&via=ANDROIDPT.OTHERS.YSDK_ZIGENGXIN";
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }


    public boolean isMustUpdate() {
        return SwitchConfig.a("YSDK_SELFUPDATE_IS_MUST", ConfigDefaults.b().d()) || mustUpdate;
    }

    /**
     * Counted in days: shouldCheckUpdate multiplies it by 86,400,000 ms.
     */
    private int getCheckInterval() {
        int checkInterval = SwitchConfig.a("YSDK_SELFUPDATE_CHECK_INTERVAL", ConfigDefaults.b().a());
        return checkInterval;
    }

    /**
     * A mandatory update skips both the in-progress check and the interval. For example, with an
     * interval of 3, at least 259,200,000 ms must have passed since the last saved time.
     */
    public boolean shouldCheckUpdate() {
        if (isMustUpdate()) {
            return true;
        }

        if (checkingUpdate) {
            return false;
        }

        return System.currentTimeMillis() - getLastCheckTime() >= 24 * 3600 * 1000L * getCheckInterval();
    }

    /**
     * Gives 0 when nothing is stored or the value is not a Long, so the first check always passes
     * the interval test.
     */
    public long getLastCheckTime() {
        long lastCheckTime = 0;
        Object value = PreferenceStore.a("check_self_update_last_time_key", 0L);
        if (value instanceof Long) {
            lastCheckTime = (long) value;
        }
        return lastCheckTime;


    }

    public void saveLastCheckTime() {
        PreferenceStore.b("check_self_update_last_time_key", System.currentTimeMillis());
    }

    /**
     * Static, so it reads yybFlag from the shared instance. It is true after any download error or
     * when the FileProvider test fails; otherwise it is true only when the mode is 1.
     */
    public static boolean useYybDownload() {
        if (getInstance().yybFlag || !hasAndroidxFileProvider()) {
            return true;
        }

        int updateMode = SwitchConfig.a("YSDK_SELFUPDATE_MODE", ConfigDefaults.b().c());
        boolean isYyb = updateMode == 1;
        return isYyb;
    }

    /**
     * Looks for a provider whose class name is exactly androidx.core.content.FileProvider, and
     * also needs YSDK_SELFUPDATE_ANDROIDX, which defaults to true. No declared providers, or the
     * package not found, gives false.
     */
    public static boolean hasAndroidxFileProvider() {
        Context context = AppContext.m().g();
        String packageName = context.getPackageName();
        boolean hasFileProvider;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PROVIDERS);
            boolean found = false;
            ProviderInfo[] providerInfo = packageInfo.providers;
            if (providerInfo != null) {
                for (ProviderInfo info : providerInfo) {
                    String name = info.name;
                    if ("androidx.core.content.FileProvider".equals(name)) {
                        found = true;
                        break;
                    }
                }
            } else {
                return false;
            }

            if (found && SwitchConfig.a("YSDK_SELFUPDATE_ANDROIDX", true)) {
                hasFileProvider = true;
            } else {
                hasFileProvider = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return hasFileProvider;
    }

    /**
     * With the FileProvider, the SDK pre-downloads through its plugin; without it, the store page
     * opens instead.
     */
    public void startPreDownloadYyb() {
        if (hasAndroidxFileProvider()) {
            // use plugin
            try {
                TMAssistantSDK.get().startPreDownloadYYB(true);
            } catch (Exception e) {
                YLog.c(TAG, "startPreDownloadYYB:" + e);
            }
        } else {
            // pull up store
            openStorePage();
        }
    }

    /**
     * yybFlag is set inside the task handed to ThreadPool, so useYybDownload sees it only after
     * that task runs.
     */
    public void onDownloadError() {
        ThreadPool.a().a(new Runnable() {
            @Override
            public void run() {
                SelfUpdateManager.this.yybFlag = true;
                UpdateDialog dialog = SelfUpdateManager.this.dialog;
                if (null != dialog && dialog.isShowing()) {
                    dialog.d();
                }
            }
        });
    }

    /**
     * Finishing or null activities are ignored. A showing dialog is refreshed only when nothing is
     * downloading. When AppContext.m().a(activity) holds and the SDK is not initialized,
     * ThreadPool is given a task that calls checkUpdate with a null listener.
     */
    public void onActivityResume(final Activity activity) {
        YLog.a(TAG, "onResume:" + activity);
        if (null == activity || activity.isFinishing()) {
            YLog.a(TAG, "onResume act is null or finishing");
            return;
        }

        if (null != dialog && dialog.isShowing()) {
            if (updateInfo.b() != UpdateState.downloading && downloadState != UpdateState.downloading) {
                dialog.c();
                refreshDownloadState();
            }
        }

        if (AppContext.m().a(activity) && !sdkInitialized) {
            ThreadPool.a().a(new Runnable() {
                @Override
                public void run() {
                    SelfUpdateManager.this.checkUpdate(activity, null);
                }
            }, 2000);
        }


    }

    /**
     * Fires when either state moved from its downloading snapshot to downloadSuccess. For example,
     * recordUpdateStart snapshots downloading, yyb progress then reaches 100, and the next resume
     * restarts the update. The task updates both snapshots before startUpdate, so the same
     * transition does not fire again.
     */
    private void refreshDownloadState() {
        if ((downloadState == UpdateState.downloadSuccess && lastDownloadState == UpdateState.downloading)
                || (updateInfo.b() == UpdateState.downloadSuccess && infoState == UpdateState.downloading)) {

            ThreadPool.a().a(new Runnable() {
                @Override
                public void run() {
                    lastDownloadState = downloadState;
                    infoState = updateInfo.b();

                    SelfUpdateManager.this.startUpdate();
                }
            }, 1500);
        }
    }

    /**
     * Takes the baseline that refreshDownloadState compares against; infoState is left unchanged
     * while there is no update info yet.
     */
    public void recordUpdateStart() {
        lastDownloadState = downloadState;
        if (null != updateInfo) {
            infoState = updateInfo.b();
        }
        UpdateStatistics.c("2");
    }

    /**
     * Does nothing when there is no update info to build a key from.
     */
    private void saveApkDownloadedFlag(boolean downloaded) {
        String key = buildVersionKey();
        if (null == key) {
            return;
        }
        PreferenceStore.b(key, downloaded);
    }
}
