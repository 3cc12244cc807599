/*
 * Implements the SDK entry point as one lazily created singleton that passes each call on to a
 * backing module. Self-update and app-update calls go straight to TMSelfUpdate.get(). General
 * download and YYB calls find the TMSDKDownload or TMYYBDownload singleton by class name through
 * Reflect on every call, so those modules need not be present at compile time. When a lookup
 * throws ReflectException or returns null, the call does nothing and returns a fixed default. The
 * init methods run initGlobal before passing the call on, so the shared context and reporting are
 * set up before any module starts.
 */
package com.tencent.tmselfupdatesdk.entry;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;
import com.tencent.tmassistantbase.common.GlobalManager;
import com.tencent.tmassistantbase.module.entry.ISDKCommonInterface;
import com.tencent.tmassistantbase.module.entry.ISDKDownloadInterface;
import com.tencent.tmassistantbase.module.entry.ISelfUpdateInterface;
import com.tencent.tmassistantbase.module.entry.IYYBDownloadInterface;
import com.tencent.tmassistantbase.st.beacon.BeaconReportManager;
import com.tencent.tmassistantbase.util.GlobalUtil;
import com.tencent.tmassistantbase.util.TMLog;
import com.tencent.tmdownloader.yybdownload.ITMAssistantCallBackListener;
import com.tencent.tmdownloader.yybdownload.TMAssistantCallYYBParamStruct;
import com.tencent.tmdownloader.yybdownload.TMAssistantCallYYBTaskInfo;
import com.tencent.tmselfupdatesdk.IDownloadStateListener;
import com.tencent.tmselfupdatesdk.ITMAppUpdateListener;
import com.tencent.tmselfupdatesdk.ITMSelfUpdateListener;
import com.tencent.tmselfupdatesdk.TMAssistantSDK;
import com.tencent.tmselfupdatesdk.TMSelfUpdate;
import com.tencent.tmselfupdatesdk.YYBDownloadListener;
import com.tencent.tmselfupdatesdk.model.TMAppUpdateInfo;
import com.tencent.tmselfupdatesdk.util.Reflect;
import com.tencent.tmselfupdatesdk.util.ReflectException;

import java.util.ArrayList;
import java.util.Map;

/**
 * Only the one instance handed out by get() exists, because the constructor is private; the static
 * version and name methods need no instance.
 */
public class TMAssistantSDKImpl extends TMAssistantSDK {
	private static final String TAG = "TMAssistantSDK_Impl";
	/**
	 * Marked volatile so that the double-checked read in get() never sees a reference to an
	 * instance that is only partly built.
	 */
	private static volatile TMAssistantSDKImpl sInstance = null;

	/**
	 * Holds the application context, never an Activity context; it stays null until one of the
	 * init methods calls initGlobal.
	 */
	private Context mContext;

	private TMAssistantSDKImpl() {
	}

	/**
	 * Double-checked locking: the outer null check skips the lock once the instance exists, and
	 * the inner check stops two threads that both passed the outer check from each creating an
	 * instance.
	 */
	public static TMAssistantSDKImpl get() {
		if (sInstance == null) {
			synchronized (TMAssistantSDKImpl.class) {
				if (sInstance == null) {
					sInstance = new TMAssistantSDKImpl();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Returns the build number parsed from the string literal, which yields 2023; if parsing
	 * throws anything, the stack trace is printed and the fallback of 1000 is returned.
	 */
	public static int getSDKBuildNo() {
	    int sdkBuildNo = 1000;
	    try {
	        sdkBuildNo = Integer.parseInt("2023");
        } catch (Throwable e) {
            e.printStackTrace();
        }
		return sdkBuildNo;
	}

	public static String getSDKName() {
		return "selfUpdate";
	}

	public static int getSDKVersionCode() {
		return 3081;
	}

	public static String getSDKVersionName() {
		return "3.0.10";
	}

	/**
	 * Runs at the start of every init method, so calling several of them sets up GlobalUtil and
	 * BeaconReportManager again each time. A null context throws a NullPointerException here,
	 * before any module is touched. The application context is stored so the singleton does not
	 * keep a caller's Activity alive.
	 */
	private void initGlobal(Context context) {
		// The context is stored and handed to GlobalUtil before the reporting manager is
		// initialised, so that step runs after GlobalUtil already has a context.
		mContext = context.getApplicationContext();
		GlobalUtil.getInstance().setContext(mContext);
		BeaconReportManager.getInstance().init();
	}

	@Override
	public void cancelDownloadTask(String downloadUrl) throws InterruptedException {
	    // If the download module cannot be found, the ReflectException is swallowed and the cancel
	    // does nothing without telling the caller.
	    try {
	        // The module is looked up again by class name on every call rather than cached, so
	        // each call sees whether the class is present right now.
	        ISDKDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.sdkdownload.TMSDKDownload").call("get").get();
	        if (sdkDownload != null) {
	            sdkDownload.cancelDownloadTask(downloadUrl);
	        }
        } catch (ReflectException e) {
        }
	}

	@Override
	public void cancelYYBDownload() {
		TMSelfUpdate.get().cancelYYBDownload();
	}

	@Override
	public void checkAppUpdate(ArrayList<TMAppUpdateInfo> appUpdateInfoArray) {
		TMSelfUpdate.get().checkAppUpdate(appUpdateInfoArray);
	}

	@Override
	public void checkSelfUpdate() {
		TMSelfUpdate.get().checkSelfUpdate();
	}

	@Override
    public void checkYYBDownloaded() {
        TMSelfUpdate.get().checkYYBDownloaded();
    }

    @Override
    public int checkYYBInstallState() {
        return TMSelfUpdate.get().checkYYBInstallState();
    }

	/**
	 * Shuts down the self-update module and then the download module, in that order.
	 */
	@Override
	public void destroy() {
	    // There is no try/catch here, unlike the other reflective calls, so a ReflectException
	    // from either lookup reaches the caller. If the first lookup throws, the download module
	    // is not destroyed. Both casts assign to ISDKCommonInterface, so both module interfaces
	    // must extend it for this to compile.
	    ISDKCommonInterface common = (ISelfUpdateInterface) Reflect.on("com.tencent.tmselfupdatesdk.TMSelfUpdate").call("get").get();
	    if (common != null)
	        common.destroy();
	    // The same local is reused for the second module, and each destroy only runs on a non-null
	    // result.
	    common = (ISDKDownloadInterface) Reflect.on("com.tencent.tmdownloader.sdkdownload.TMSDKDownload").call("get").get();
	    if (common != null)
	        common.destroy();
	}

	@Override
	public TMAssistantDownloadTaskInfo getAppUpdateState(TMAppUpdateInfo appUpdateInfo) {
		return TMSelfUpdate.get().getAppUpdateState(appUpdateInfo);
	}

	@Override
	public int getDownloadServiceVersion() {
	    try {
            ISDKDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.sdkdownload.TMSDKDownload").call("get").get();
            if (sdkDownload != null) {
                return sdkDownload.getDownloadServiceVersion();
            }
        } catch (ReflectException e) {
        }
        // Returns 0 when the download module is missing or its get() returns null, so callers
        // cannot tell "no module" apart from a real version of 0.
        return 0;
	}

	@Override
	public TMAssistantDownloadTaskInfo getDownloadTaskState(String downloadUrl) throws InterruptedException {
	    try {
            ISDKDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.sdkdownload.TMSDKDownload").call("get").get();
            if (sdkDownload != null) {
                return sdkDownload.getDownloadTaskState(downloadUrl);
            }
        } catch (ReflectException e) {
        }
	    // A null result means either that the module is unavailable or that the module itself
	    // returned null for this URL.
	    return null;
	}

	@Override
    public TMAssistantCallYYBTaskInfo getYYBDownloadTaskState(TMAssistantCallYYBParamStruct taskParam) {
	    try {
            IYYBDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.yybdownload.TMYYBDownload").call("get").get();
            if (sdkDownload != null) {
                return sdkDownload.getYYBDownloadTaskState(taskParam);
            }
        } catch (ReflectException e) {
        }
	    return null;
    }

	@Override
	public TMAssistantCallYYBTaskInfo getYYBDownloadTaskState(String strPackageName) {
	    try {
            IYYBDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.yybdownload.TMYYBDownload").call("get").get();
            if (sdkDownload != null) {
                return sdkDownload.getYYBDownloadTaskState(strPackageName);
            }
        } catch (ReflectException e) {
        }
	    return null;
	}

	@Override
	public void initDownloader(Context context) {
		initGlobal(context);
		try {
            ISDKDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.sdkdownload.TMSDKDownload").call("get").get();
            if (sdkDownload != null) {
                sdkDownload.initDownloader(context);
            }
        } catch (ReflectException e) {
        }
	}

	/**
	 * initGlobal runs first; the return code and any NameNotFoundException come straight from
	 * TMSelfUpdate.initSelfUpdate.
	 */
	@Override
	public int initSelfUpdate(Context context, String clientVersion, ITMSelfUpdateListener listener,
			YYBDownloadListener listener2, Bundle bundle) throws PackageManager.NameNotFoundException {
		initGlobal(context);
		return TMSelfUpdate.get().initSelfUpdate(context, clientVersion, listener, listener2, bundle);
	}

	/**
	 * Same as initSelfUpdate, but passes on to the debug init of TMSelfUpdate.
	 */
	@Override
	public int initSelfUpdateDebug(Context context, String clientVersion, ITMSelfUpdateListener listener,
			YYBDownloadListener listener2, Bundle bundle) throws PackageManager.NameNotFoundException {
		initGlobal(context);
		return TMSelfUpdate.get().initSelfUpdateDebug(context, clientVersion, listener, listener2, bundle);
	}

	@Override
    public int initTMAssistantCallYYBApi(Context context) {
        initGlobal(context);
        try {
            IYYBDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.yybdownload.TMYYBDownload").call("get").get();
            if (sdkDownload != null) {
                return sdkDownload.initTMAssistantCallYYBApi(context);
            }
        } catch (ReflectException e) {
        }
        return 0;
    }

	@Override
	public boolean isAllDownloadFinished() throws InterruptedException {
	    try {
            ISDKDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.sdkdownload.TMSDKDownload").call("get").get();
            if (sdkDownload != null) {
                return sdkDownload.isAllDownloadFinished();
            }
        } catch (ReflectException e) {
        }
	    // Returns true when the module is unavailable, so a missing downloader is reported as
	    // having no unfinished downloads.
	    return true;
	}

	@Override
	public boolean isYYBSupportFileDownload() {
	    try {
            IYYBDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.yybdownload.TMYYBDownload").call("get").get();
            if (sdkDownload != null) {
                return sdkDownload.isYYBSupportFileDownload();
            }
        } catch (ReflectException e) {
        }
	    // Returns false when the YYB module is unavailable, so file download through YYB is
	    // reported as unsupported.
	    return false;
	}

	@Override
    public boolean isYYBSupportInstallStateCallback() {
        try {
            IYYBDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.yybdownload.TMYYBDownload").call("get").get();
            if (sdkDownload != null) {
                return sdkDownload.isYYBSupportInstallStateCallback();
            }
        } catch (ReflectException e) {
        }
        // Like isYYBSupportFileDownload, returns false when the module cannot be found.
        return false;
    }

	@Override
	public void onActivityResume() {
		TMSelfUpdate.get().onActivityResume();
	}

	@Override
	public void pauseAppUpdate(ArrayList<TMAppUpdateInfo> appUpdateInfoArray) {
		TMSelfUpdate.get().pauseAppUpdate(appUpdateInfoArray);
	}

	/**
	 * Pauses by URL through the general download module; pauseFileDownload below pauses through
	 * the YYB module by name instead.
	 */
	@Override
	public void pauseDownloadTask(String downloadUrl) throws InterruptedException {
	    try {
            ISDKDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.sdkdownload.TMSDKDownload").call("get").get();
            if (sdkDownload != null) {
                sdkDownload.pauseDownloadTask(downloadUrl);
            }
        } catch (ReflectException e) {
        }
	}

	@Override
	public void pauseFileDownload(String appParcelName) {
	    try {
            IYYBDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.yybdownload.TMYYBDownload").call("get").get();
            if (sdkDownload != null) {
                sdkDownload.pauseFileDownload(appParcelName);
            }
        } catch (ReflectException e) {
        }
	}

	@Override
	public void registerAppUpdateListener(ITMAppUpdateListener listener) {
		TMSelfUpdate.get().registerAppUpdateListener(listener);
	}

	@Override
	public boolean registerCallYYBListener(ITMAssistantCallBackListener listener) {
	    try {
            IYYBDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.yybdownload.TMYYBDownload").call("get").get();
            if (sdkDownload != null) {
                return sdkDownload.registerCallYYBListener(listener);
            }
        } catch (ReflectException e) {
        }
	    return true;
	}

	@Override
	public boolean registerDownloadStateListener(IDownloadStateListener listener) {
	    try {
            ISDKDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.sdkdownload.TMSDKDownload").call("get").get();
            if (sdkDownload != null) {
                return sdkDownload.registerDownloadStateListener(listener);
            }
        } catch (ReflectException e) {
        }
	    return true;
	}

	@Override
	public void setDownloadSDKMaxTaskNum(int maxTaskNum) throws InterruptedException {
	    try {
            ISDKDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.sdkdownload.TMSDKDownload").call("get").get();
            if (sdkDownload != null) {
                sdkDownload.setDownloadSDKMaxTaskNum(maxTaskNum);
            }
        } catch (ReflectException e) {
        }
	}

	@Override
	public void setDownloadSDKWifiOnly(boolean wifiOnly) throws InterruptedException {
	    // Like setDownloadSDKMaxTaskNum, the wifi-only flag is dropped without notice when the
	    // download module is absent.
	    try {
            ISDKDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.sdkdownload.TMSDKDownload").call("get").get();
            if (sdkDownload != null) {
                sdkDownload.setDownloadSDKWifiOnly(wifiOnly);
            }
        } catch (ReflectException e) {
        }
	}

	@Override
	public void startAppUpdate(ArrayList<TMAppUpdateInfo> updateInfoList) {
		TMSelfUpdate.get().startAppUpdate(updateInfoList);
	}

	@Override
	public void startAppUpdateByPkg(ArrayList<TMAssistantCallYYBTaskInfo> appUpdateInfoArray) {
		TMSelfUpdate.get().startAppUpdateByPkg(appUpdateInfoArray);
	}

	@Override
	public void startDownloadFileByYYB(String appDownloadUrl, Map<String, String> params) {
	    try {
            IYYBDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.yybdownload.TMYYBDownload").call("get").get();
            if (sdkDownload != null) {
                sdkDownload.startDownloadFileByYYB(appDownloadUrl, params);
            }
        } catch (ReflectException e) {
        }
	}

	@Override
	public int startDownloadTask(String downloadUrl, int packageVersionCode, String packageName,
            String fileSavePath, Map<String, String> strReserves, Bundle apkReserves)
            throws InterruptedException {
	    try {
            ISDKDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.sdkdownload.TMSDKDownload").call("get").get();
            if (sdkDownload != null) {
                return sdkDownload.startDownloadTask(downloadUrl, packageVersionCode, packageName, fileSavePath, strReserves, apkReserves);
            }
        } catch (ReflectException e) {
        }
	    return 0;
	}

	@Override
	public int startDownloadTask(String downloadUrl, String fileSavePath, Bundle apkReserves)
            throws InterruptedException {
	    try {
            ISDKDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.sdkdownload.TMSDKDownload").call("get").get();
            if (sdkDownload != null) {
                return sdkDownload.startDownloadTask(downloadUrl, fileSavePath, apkReserves);
            }
        } catch (ReflectException e) {
        }
	    return 0;
	}

	@Override
	public int startDownloadTask(String downloadUrl, String fileSavePath, String packageName,
            Bundle apkReserves)
            throws InterruptedException {
	    try {
            ISDKDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.sdkdownload.TMSDKDownload").call("get").get();
            if (sdkDownload != null) {
                return sdkDownload.startDownloadTask(downloadUrl, fileSavePath, packageName, apkReserves);
            }
        } catch (ReflectException e) {
        }
	    return 0;
	}

	@Override
	public int startDownloadTask(String downloadUrl, String fileSavePath, Map<String, String> strReserves,
            Bundle apkReserves)
            throws InterruptedException {
	    try {
            ISDKDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.sdkdownload.TMSDKDownload").call("get").get();
            if (sdkDownload != null) {
                return sdkDownload.startDownloadTask(downloadUrl, fileSavePath, strReserves, apkReserves);
            }
        } catch (ReflectException e) {
        }
	    return 0;
	}

	@Override
	public void startPreDownloadYYB(boolean needCancelTime) {
		TMSelfUpdate.get().startPreDownloadYYB(needCancelTime);
	}

	@Override
	public int startSelfUpdate(boolean isManualUpdate) {
		return TMSelfUpdate.get().startSelfUpdate(isManualUpdate);
	}

	@Override
    public void startToAppDetail(Context context, TMAssistantCallYYBParamStruct paramStruct, boolean forFePlayApp,
            boolean youngerModel, int startDetailPageOpt) {
	    try {
            IYYBDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.yybdownload.TMYYBDownload").call("get").get();
            if (sdkDownload != null) {
                sdkDownload.startToAppDetail(context, paramStruct, forFePlayApp, youngerModel, startDetailPageOpt);
            }
        } catch (ReflectException e) {
        }
    }

	@Override
	public void startToWebView(Context context, String downloadUrl) {
	    try {
            IYYBDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.yybdownload.TMYYBDownload").call("get").get();
            if (sdkDownload != null) {
                sdkDownload.startToWebView(context, downloadUrl);
            }
        } catch (ReflectException e) {
        }
	}

	@Override
    public void startToYYBDownloadTaskList(Context context, TMAssistantCallYYBParamStruct paramStruct, boolean forFePlayApp,
            boolean youngerModel, int startDetailPageOpt) {
	    try {
            IYYBDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.yybdownload.TMYYBDownload").call("get").get();
            if (sdkDownload != null) {
                sdkDownload.startToYYBDownloadTaskList(context, paramStruct, forFePlayApp, youngerModel, startDetailPageOpt);
            }
        } catch (ReflectException e) {
        }
    }

	@Override
	public void startYYBInstallIfDownloaded() {
		TMSelfUpdate.get().startYYBInstallIfDownloaded();
	}

	@Override
	public void switchEnvironment(int serverType) {
		GlobalManager.self().setServerTypeDebugMode(serverType);
	}

	@Override
	public void switchLog(boolean bOpen) {
		// The message is logged before the switch is applied, so whether it is written depends on
		// the log setting in force before this call.
		TMLog.i(TAG, "switchLog enable=" + bOpen);
		GlobalManager.self().switchLog(bOpen);
	}

	@Override
	public void unRegisterAppUpdateListener(ITMAppUpdateListener listener) {
		TMSelfUpdate.get().unRegisterAppUpdateListener(listener);
	}

	@Override
	public boolean unRegisterDownloadTaskListener(IDownloadStateListener listener) {
	    try {
            ISDKDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.sdkdownload.TMSDKDownload").call("get").get();
            if (sdkDownload != null) {
                return sdkDownload.unRegisterDownloadTaskListener(listener);
            }
        } catch (ReflectException e) {
        }
	    return true;
	}

	@Override
	public boolean unregisterCallYYBListener(ITMAssistantCallBackListener listener) {
	    try {
            IYYBDownloadInterface sdkDownload = Reflect.on("com.tencent.tmdownloader.yybdownload.TMYYBDownload").call("get").get();
            if (sdkDownload != null) {
                return sdkDownload.unregisterCallYYBListener(listener);
            }
        } catch (ReflectException e) {
        }
	    return true;
	}
}
