/*
 * Sends each SDK call shown here either to a dynamically loaded patch or to the built-in
 * implementation, deciding per call by whether PatchManager returns patch info for the stored
 * application Context. Patch calls go through callPatchMethod, which rebuilds SDK Parcelable
 * arguments and results across class loaders. Caller listeners are handed to the patch only as
 * proxy objects built with the patch's class loader. The init arguments are cached in fields so
 * patch-side methods can lazily run the matching init group (self-update, downloader or call API)
 * when that group's flag on the PatchInfo is still false. A failed patch call reports the patch,
 * initialises the built-in implementation for that method's group and repeats the call there.
 */
package com.tencent.tmselfupdatesdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;
import com.tencent.tmassistantbase.util.XLog;
import com.tencent.tmdownloader.yybdownload.ITMAssistantCallBackListener;
import com.tencent.tmdownloader.yybdownload.TMAssistantCallYYBParamStruct;
import com.tencent.tmdownloader.yybdownload.TMAssistantCallYYBTaskInfo;
import com.tencent.tmselfupdatesdk.model.TMAppUpdateInfo;
import com.tencent.tmselfupdatesdk.patch.PatchInfo;
import com.tencent.tmselfupdatesdk.patch.PatchManager;
import com.tencent.tmselfupdatesdk.util.PatchUtil;
import com.tencent.tmselfupdatesdk.util.Reflect;

import java.util.ArrayList;
import java.util.Map;

/**
 * Holds a single set of init arguments, listeners and proxies. A later initSelfUpdate or
 * initSelfUpdateDebug overwrites the cached arguments, and destroy clears only the self-update and
 * YYB download listeners and their proxies.
 */
public class TMAssistantSDKProxy extends TMAssistantSDK {
    private static final String TAG = "TMAssistantSDK_Proxy";
    /**
     * Application context used as the key for every getPatchInfo lookup. The self-update inits
     * always replace it, while initDownloader and initTMAssistantCallYYBApi set it only while it
     * is still null; before any init, getPatchInfo is called with null.
     */
    private Context mContext;
    private String mYybchannelId;
    private ITMSelfUpdateListener mTMSelfUpdateListener;
    private YYBDownloadListener mYybDownloadListener;
    /**
     * After either self-update init this is never null, because a null Bundle is swapped for an
     * empty one; the built-in fallback inside those inits still receives the caller's original
     * value.
     */
    private Bundle mExtras;
    /**
     * Proxy built from mTMSelfUpdateListener with the patch's class loader and passed to the patch
     * in its place; toRawArg maps it back to the real listener when a call falls back to the
     * built-in code.
     */
    private Object mTMSelfUpdateListenerProxy;
    private Object mYybDownloadListenerProxy;
    /**
     * Method-name groups consulted only after a patch call throws, to pick which built-in init
     * runs before the fallback call; a name found in no group gets no init first.
     */
    private static final ArrayList selfUpdateSDKMethod;
    private static final ArrayList downloadSDKMethod;
    private static final ArrayList callYYBApiMethod;
    private ITMAppUpdateListener mAppUpdateListener;
    private Object mAppUpdateListenerProxy;
    private IDownloadStateListener mDownloadStateListener;
    private Object mDownloadStateListenerProxy;
    private ITMAssistantCallBackListener mCallYYBListener;
    private Object mCallYYBListenerProxy;
    /**
     * Records whether the last self-update init was the debug variant, so lazy re-inits and reInit
     * repeat the same variant.
     */
    private boolean isDebugMode = false;

    /**
     * Invokes a method by name on the patch and returns its result, converting Parcelables both
     * ways; on any Throwable it falls back to the built-in implementation and returns that result,
     * or null if the fallback also fails.
     */
    private Object callPatchMethod(PatchInfo patchInfo,
                                   String methodName,
                                   Object... args) {
        // The raw copy is taken before the loop below replaces Parcelables in args, so a fallback
        // receives the caller's own objects, with any listener proxy swapped back for the real
        // listener.
        Object[] rawArgs = args == null ? null : new Object[args.length];
        for (int k = 0; rawArgs != null && k < rawArgs.length; k++) {
            rawArgs[k] = toRawArg(args[k]);
        }
        try {
            XLog.i("TMAssistantSDK_Proxy", "调用更新包的方法:" + methodName);
            // Use is reported before the invocation, so it is recorded even when the call then
            // fails and onPatchException follows.
            PatchManager.get().onPatchUsed(patchInfo, methodName);
            if ((args != null) && (args.length > 0)) {
                int i = 0;
                while (i < args.length) {
                    // Only non-null Parcelables whose class name begins with the SDK's package
                    // prefix are converted. A Bundle, for example, has a class name outside that
                    // prefix and is passed through unchanged, as are Strings, boxed numbers and
                    // Context objects.
                    if ((args[i] != null)
                        && ((args[i] instanceof Parcelable))
                        && (args[i].getClass().getName()
                        .startsWith("com.tencent"))) {
                        // Parcelable SDK arguments are re-created with the patch's class loader
                        XLog.i(
                            "TMAssistantSDK_Proxy",
                            "当前参数需要进行序列化转换. className="
                                + args[i].getClass()
                                .getName());
                        // The same class name loaded by two class loaders yields two distinct Java
                        // types, so the object is serialised and rebuilt as an instance of the
                        // patch loader's class, which the patch method can accept.
                        Parcel parcel = Parcel
                            .obtain();
                        Reflect
                            .on(args[i])
                            .call(
                                "writeToParcel",
                                new Object[]{
                                    parcel,
                                    Integer
                                        .valueOf(0)});
                        // writeToParcel leaves the position at the end of the data; rewinding to
                        // zero makes createFromParcel read from the start.
                        parcel.setDataPosition(0);
                        String argClassName = args[i].getClass()
                            .getName();
                        // The converted object replaces the entry in args itself, so the caller's
                        // array is changed while rawArgs keeps the originals.
                        args[i] = Reflect
                            .on(Reflect.on(patchInfo.loaderInfo.patchClassLoader
                                .loadClass(argClassName))
                            .get("CREATOR")).call(
                                "createFromParcel",
                                new Object[]{parcel}).get();
                    }
                    i += 1;
                }
            }
            // The patch entry is reached by invoking get() on entryClass and then the named method
            // on the instance it returns, passing the converted args.
            Object result = Reflect
                .on(patchInfo.loaderInfo.entryClass).call("get")
                .call(methodName, args).get();
            XLog.i("TMAssistantSDK_Proxy", "当前返回参数 result=" + result);
            String resultClassName = "";
            if (result != null) {
                resultClassName = result.getClass().getName();
            }
            // The reverse conversion: for example, a TMAssistantDownloadTaskInfo returned by the
            // patch's getDownloadTaskState is rebuilt from this class's own loader, so the cast in
            // the calling method succeeds.
            if ((result != null)
                && ((result instanceof Parcelable))
                && (resultClassName.startsWith("com.tencent"))) {
                // Parcelable results are re-created with this SDK's own class loader
                XLog.i(
                    "TMAssistantSDK_Proxy",
                    "当前返回参数需要进行序列化转换. className="
                        + result.getClass()
                        .getName());
                Parcel resultParcel = Parcel.obtain();
                Reflect
                    .on(result)
                    .call("writeToParcel",
                        new Object[]{resultParcel,
                            Integer.valueOf(0)});
                resultParcel.setDataPosition(0);
                String returnedClassName = result.getClass().getName();
                // getClass().getClassLoader() is the loader that loaded this proxy, so the rebuilt
                // result matches the types the callers cast to.
                result = Reflect.on(Reflect.on(getClass().getClassLoader()
                    .loadClass(returnedClassName)).get("CREATOR"))
                    .call("createFromParcel",
                        new Object[]{resultParcel}).get();
            }
            return result;
        } catch (Throwable error) {
            XLog.e("TMAssistantSDK_Proxy", "callPatchMethod exception. method:"
                + methodName);
            error.printStackTrace();
            PatchManager.get().onPatchException(patchInfo);
            try {
                // Example: a failing checkSelfUpdate is in the self-update group, so
                // initSelfUpdate runs on the built-in code with the cached real listeners, not
                // proxies, before checkSelfUpdate is repeated there.
                if (selfUpdateSDKMethod.contains(methodName)) {
                    callRawMethod("initSelfUpdate", this.mContext,
                        this.mYybchannelId, this.mTMSelfUpdateListener,
                        this.mYybDownloadListener, this.mExtras);
                }
                if (downloadSDKMethod.contains(methodName)) {
                    callRawMethod("initDownloader", this.mContext);
                }
                if (callYYBApiMethod.contains(methodName)) {
                    callRawMethod("initTMAssistantCallYYBApi", this.mContext);
                }
                // rawArgs is null only when args was null; the built-in result is returned
                // unchanged, without Parcelable conversion.
                return callRawMethod(methodName, rawArgs);
            } catch (Throwable fallbackError) {
                fallbackError.printStackTrace();
            }
        }
        // Reached only when the fallback also throws. Methods that unbox this result as int or
        // boolean then raise NullPointerException.
        return null;
    }

    /**
     * Compares by identity against the current proxies only. Anything that is not one of them,
     * including Parcelables and Context objects, is returned as is.
     */
    private Object toRawArg(Object arg) {
        if (arg == null) {
            return null;
        }
        if (arg == this.mTMSelfUpdateListenerProxy) {
            return this.mTMSelfUpdateListener;
        }
        if (arg == this.mYybDownloadListenerProxy) {
            return this.mYybDownloadListener;
        }
        if (arg == this.mAppUpdateListenerProxy) {
            return this.mAppUpdateListener;
        }
        if (arg == this.mDownloadStateListenerProxy) {
            return this.mDownloadStateListener;
        }
        if (arg == this.mCallYYBListenerProxy) {
            return this.mCallYYBListener;
        }
        return arg;
    }

    /**
     * Invokes the named method on the object returned by get() of the built-in implementation
     * class, found by name. Nothing here catches a failure, so on paths without a patch an
     * exception reaches the caller.
     */
    private Object callRawMethod(String methodName, Object... args) {
        return Reflect.on(
            "com.tencent.tmselfupdatesdk.entry.TMAssistantSDKImpl").call(
            "get").call(methodName, args).get();
    }

    @Override
    public void cancelDownloadTask(String downloadUrl) {
        // Downloader-group pattern: with a patch present, the patch's downloader is initialised on
        // first use, guarded by a flag stored on the PatchInfo rather than in this proxy.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(this.mContext);
        if (patchInfo != null) {
            XLog.i("TMAssistantSDK_Proxy", "cancelDownloadTask. has patch.");
            // initDownloader sets isDownloadSDKInited, so this init runs at most once per
            // PatchInfo unless the flag is reset elsewhere.
            if (!patchInfo.isDownloadSDKInited) {
                initDownloader(this.mContext);
            }
            callPatchMethod(patchInfo, "cancelDownloadTask",
                new Object[]{downloadUrl});
        } else {
            callRawMethod("cancelDownloadTask", downloadUrl);
        }
    }

    @Override
    public void cancelYYBDownload() {
        // Self-update-group pattern: if the patch has not been initialised, the last-used init
        // variant is repeated with the cached arguments, which also rebuilds the listener proxies.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(this.mContext);
        if (patchInfo != null) {
            if (!patchInfo.isSelfUpdateInited) {
                if (this.isDebugMode) {
                    initSelfUpdateDebug(this.mContext, this.mYybchannelId,
                        this.mTMSelfUpdateListener,
                        this.mYybDownloadListener, this.mExtras);
                } else {
                    initSelfUpdate(this.mContext, this.mYybchannelId,
                        this.mTMSelfUpdateListener,
                        this.mYybDownloadListener, this.mExtras);
                }
            }
            XLog.i("TMAssistantSDK_Proxy",
                "TMAssistantSDKProxy cancelYYBDownload. has patch.");
            callPatchMethod(patchInfo, "cancelYYBDownload", new Object[0]);
        } else {
            callRawMethod("cancelYYBDownload", new Object[0]);
        }
    }

    @Override
    public void checkAppUpdate(ArrayList tmAppUpdateInfos) {
        // checkAppUpdate is not in any fallback group, so if the patch call throws, the built-in
        // checkAppUpdate runs without a built-in init first.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        if (patchInfo != null) {
            if (!patchInfo.isSelfUpdateInited) {
                if (isDebugMode) {
                    initSelfUpdateDebug(mContext, mYybchannelId,
                            mTMSelfUpdateListener, mYybDownloadListener,
                            mExtras);
                } else {
                    initSelfUpdate(mContext, mYybchannelId,
                            mTMSelfUpdateListener, mYybDownloadListener,
                            mExtras);
                }
            }
            XLog.i(TAG, "TMAssistantSDKProxy checkAppUpdate. has patch.");
            callPatchMethod(patchInfo, "checkAppUpdate",
                    new Object[]{tmAppUpdateInfos});
        } else {
            callRawMethod("checkAppUpdate", new Object[]{tmAppUpdateInfos});
        }
    }

    @Override
    public void checkSelfUpdate() {
        // With no prior initSelfUpdate, the cached Context and listeners are null; the lazy init
        // then calls getApplicationContext on null, and the exception escapes because no try
        // surrounds it here.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        if (patchInfo != null) {
            if (!patchInfo.isSelfUpdateInited) {
                if (isDebugMode) {
                    initSelfUpdateDebug(mContext, mYybchannelId,
                            mTMSelfUpdateListener, mYybDownloadListener,
                            mExtras);
                } else {
                    initSelfUpdate(mContext, mYybchannelId,
                            mTMSelfUpdateListener, mYybDownloadListener,
                            mExtras);
                }
            }
            XLog.i(TAG, "TMAssistantSDKProxy checkSelfUpdate. has patch.");
            callPatchMethod(patchInfo, "checkSelfUpdate", new Object[0]);
        } else {
            callRawMethod("checkSelfUpdate", new Object[0]);
        }
    }

    @Override
    public void checkYYBDownloaded() {
        // Uses the same lazy self-update init as checkSelfUpdate before forwarding to the patch.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        if (patchInfo != null) {
            if (!patchInfo.isSelfUpdateInited) {
                if (isDebugMode) {
                    initSelfUpdateDebug(mContext, mYybchannelId,
                            mTMSelfUpdateListener, mYybDownloadListener,
                            mExtras);
                } else {
                    initSelfUpdate(mContext, mYybchannelId,
                            mTMSelfUpdateListener, mYybDownloadListener,
                            mExtras);
                }
            }
            XLog.i(TAG, "TMAssistantSDKProxy checkYYBDownloaded. has patch.");
            callPatchMethod(patchInfo, "checkYYBDownloaded", new Object[0]);
        } else {
            callRawMethod("checkYYBDownloaded", new Object[0]);
        }
    }

    @Override
    public int checkYYBInstallState() {
        // checkYYBInstallState is in the self-update group, so a patch failure re-initialises
        // built-in self-update before the call is repeated.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(this.mContext);
        if (patchInfo != null) {
            if (!patchInfo.isSelfUpdateInited) {
                if (this.isDebugMode) {
                    initSelfUpdateDebug(this.mContext, this.mYybchannelId,
                        this.mTMSelfUpdateListener,
                        this.mYybDownloadListener, this.mExtras);
                } else {
                    initSelfUpdate(this.mContext, this.mYybchannelId,
                        this.mTMSelfUpdateListener,
                        this.mYybDownloadListener, this.mExtras);
                }
            }
            XLog.i("TMAssistantSDK_Proxy",
                "TMAssistantSDKProxy checkYYBInstallState. has patch.");
            Object result = callPatchMethod(patchInfo,
                "checkYYBInstallState", new Object[0]);
            // The patch, or the fallback, must return a boxed Integer; a null result from a double
            // failure makes this unboxing throw NullPointerException.
            return ((Integer) result).intValue();
        }
        return ((Integer) callRawMethod("checkYYBInstallState",
            new Object[0])).intValue();
    }

    @Override
    public void destroy() {
        // Listeners and proxies are cleared first, so later lazy re-inits pass null listeners and
        // toRawArg no longer recognises the old proxies.
        this.mTMSelfUpdateListener = null;
        this.mTMSelfUpdateListenerProxy = null;
        this.mYybDownloadListener = null;
        this.mYybDownloadListenerProxy = null;
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(this.mContext);
        if (patchInfo != null) {
            try {
                XLog.i("TMAssistantSDK_Proxy",
                    "TMAssistantSDKProxy destroy. has patch.");
                // The flag is reset before the patch's destroy runs, so the next self-update call
                // re-initialises the patch even if destroy throws.
                patchInfo.isSelfUpdateInited = false;
                callPatchMethod(patchInfo, "destroy", new Object[0]);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            callRawMethod("destroy", new Object[0]);
        }
    }

    @Override
    public TMAssistantDownloadTaskInfo getAppUpdateState(
        TMAppUpdateInfo tmAppUpdateInfo) {
        // The TMAssistantAppUpdateInfo argument is converted into the patch loader's class when it
        // is an SDK Parcelable, and the returned task info is converted back.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(this.mContext);
        if (patchInfo != null) {
            if (!patchInfo.isSelfUpdateInited) {
                if (this.isDebugMode) {
                    initSelfUpdateDebug(this.mContext, this.mYybchannelId,
                        this.mTMSelfUpdateListener,
                        this.mYybDownloadListener, this.mExtras);
                } else {
                    initSelfUpdate(this.mContext, this.mYybchannelId,
                        this.mTMSelfUpdateListener,
                        this.mYybDownloadListener, this.mExtras);
                }
            }
            XLog.i("TMAssistantSDK_Proxy",
                "TMAssistantSDKProxy getAppUpdateState. has patch.");
            Object result = callPatchMethod(patchInfo, "getAppUpdateState",
                new Object[]{tmAppUpdateInfo});
            return (TMAssistantDownloadTaskInfo) result;
        }
        return (TMAssistantDownloadTaskInfo) callRawMethod(
            "getAppUpdateState", new Object[]{tmAppUpdateInfo});
    }

    @Override
    public int getDownloadServiceVersion() {
        // Downloader group; a patch failure here runs the built-in initDownloader before the
        // fallback call.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        if (patchInfo != null) {
            XLog.i(TAG, "getDownloadServiceVersion. has patch.");
            if (!patchInfo.isDownloadSDKInited) {
                initDownloader(mContext);
            }
            Object result = callPatchMethod(patchInfo,
                "getDownloadServiceVersion", new Object[0]);
            return ((Integer) result).intValue();
        }
        return ((Integer) callRawMethod("getDownloadServiceVersion",
            new Object[0])).intValue();
    }

    @Override
    public TMAssistantDownloadTaskInfo getDownloadTaskState(String downloadUrl) {
        // downloadUrl is a String and passes through unconverted; the returned
        // TMAssistantDownloadTaskInfo is rebuilt with this class's loader.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        if (patchInfo != null) {
            XLog.i(TAG, "getDownloadTaskState. has patch.");
            if (!patchInfo.isDownloadSDKInited) {
                initDownloader(mContext);
            }
            Object result = callPatchMethod(patchInfo,
                "getDownloadTaskState", new Object[]{downloadUrl});
            return (TMAssistantDownloadTaskInfo) result;
        }
        return (TMAssistantDownloadTaskInfo) callRawMethod(
            "getDownloadTaskState", new Object[]{downloadUrl});
    }

    @Override
    public TMAssistantCallYYBTaskInfo getYYBDownloadTaskState(
        TMAssistantCallYYBParamStruct callParams) {
        // Call-API-group pattern: the patch's call API is initialised lazily through
        // initTMAssistantCallYYBApi, guarded by isCallYYBInited.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        if (patchInfo != null) {
            XLog.i("TMAssistantSDK_Proxy",
                "getYYBDownloadTaskState. has patch.");
            if (!patchInfo.isCallYYBInited) {
                initTMAssistantCallYYBApi(mContext);
            }
            Object result = callPatchMethod(patchInfo,
                "getYYBDownloadTaskState",
                new Object[]{callParams});
            return (TMAssistantCallYYBTaskInfo) result;
        }
        return (TMAssistantCallYYBTaskInfo) callRawMethod(
            "getYYBDownloadTaskState",
            new Object[]{callParams});
    }

    @Override
    public TMAssistantCallYYBTaskInfo getYYBDownloadTaskState(
        String packageName) {
        // Overload keyed by package name; routing and lazy init match the struct-based overload
        // above.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(this.mContext);
        if (patchInfo != null) {
            XLog.i("TMAssistantSDK_Proxy",
                "getYYBDownloadTaskState. has patch.");
            if (!patchInfo.isCallYYBInited) {
                initTMAssistantCallYYBApi(this.mContext);
            }
            Object result = callPatchMethod(patchInfo,
                "getYYBDownloadTaskState", new Object[]{packageName});
            return (TMAssistantCallYYBTaskInfo) result;
        }
        return (TMAssistantCallYYBTaskInfo) callRawMethod(
            "getYYBDownloadTaskState", new Object[]{packageName});
    }

    @Override
    public void initDownloader(Context context) {
        // A Context passed here is ignored once mContext is set, so the first init decides which
        // application context is used; a null context with mContext still null throws
        // NullPointerException.
        if (this.mContext == null) {
            this.mContext = context.getApplicationContext();
        }
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(this.mContext);
        if (patchInfo != null) {
            XLog.i("TMAssistantSDK_Proxy", "initDownloader. has patch.");
            callPatchMethod(patchInfo, "initDownloader",
                new Object[]{this.mContext});
            // callPatchMethod absorbs failures, so the flag becomes true even when the patch init
            // fell back to the built-in code.
            patchInfo.isDownloadSDKInited = true;
        } else {
            callRawMethod("initDownloader", new Object[]{this.mContext});
        }
    }

    @Override
    public int initSelfUpdate(Context context, String yybchannelId,
                              ITMSelfUpdateListener tmSelfUpdateListener,
                              YYBDownloadListener yybDownloadListener, Bundle extras) {
        // Unlike the downloader and call-API inits, this one always replaces the cached Context
        // and every cached argument.
        this.mContext = context.getApplicationContext();
        this.mYybchannelId = yybchannelId;
        this.mTMSelfUpdateListener = tmSelfUpdateListener;
        this.mYybDownloadListener = yybDownloadListener;
        this.mExtras = extras;
        if (this.mExtras == null) {
            this.mExtras = new Bundle();
        }
        // Marks the non-debug variant so lazy re-inits elsewhere call initSelfUpdate rather than
        // initSelfUpdateDebug.
        this.isDebugMode = false;
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(this.mContext);
        if (patchInfo != null) {
            XLog.i("TMAssistantSDK_Proxy",
                "TMAssistantSDKProxy initSelfUpdate. has patch.");
            try {
                // Fresh proxies are created on every init, replacing those from any earlier init;
                // the patch receives these instead of the caller's listeners.
                this.mTMSelfUpdateListenerProxy = PatchUtil
                        .generateProxyObject(patchInfo.loaderInfo.patchClassLoader,
                                this.mTMSelfUpdateListener);
                this.mYybDownloadListenerProxy = PatchUtil
                        .generateProxyObject(patchInfo.loaderInfo.patchClassLoader,
                                this.mYybDownloadListener);
                Object result = callPatchMethod(
                        patchInfo,
                        "initSelfUpdate",
                        new Object[]{this.mContext, this.mYybchannelId,
                                this.mTMSelfUpdateListenerProxy,
                                this.mYybDownloadListenerProxy, this.mExtras});
                // If both the patch and its fallback fail, the null result makes the unboxing
                // below throw. The catch then sends execution to the built-in call after it, so
                // built-in init can be attempted twice.
                patchInfo.isSelfUpdateInited = true;
                return ((Integer) result).intValue();
            } catch (Throwable t) {
                XLog.e("TMAssistantSDK_Proxy",
                        "TMAssistantSDKProxy initSelfUpdate exception");
                t.printStackTrace();
            }
        }
        XLog.i("TMAssistantSDK_Proxy",
            "TMAssistantSDKProxy initSelfUpdate. no patch. just run old version.");
        // The built-in path receives the caller's own parameters, including a null extras, rather
        // than the cached replacement Bundle.
        return ((Integer) callRawMethod("initSelfUpdate",
                new Object[]{context, yybchannelId, tmSelfUpdateListener,
                        yybDownloadListener, extras})).intValue();
    }

    @Override
    public int initSelfUpdateDebug(Context context, String yybchannelId,
                                   ITMSelfUpdateListener tmSelfUpdateListener,
                                   YYBDownloadListener yybDownloadListener, Bundle extras) {
        this.mContext = context.getApplicationContext();
        this.mYybchannelId = yybchannelId;
        this.mTMSelfUpdateListener = tmSelfUpdateListener;
        this.mYybDownloadListener = yybDownloadListener;
        this.mExtras = extras;
        if (this.mExtras == null) {
            this.mExtras = new Bundle();
        }
        // Marks the debug variant so later lazy re-inits call initSelfUpdateDebug with the cached
        // arguments.
        this.isDebugMode = true;
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(this.mContext);
        if (patchInfo != null) {
            XLog.i("TMAssistantSDK_Proxy",
                "TMAssistantSDKProxy initSelfUpdate. has patch.");
            try {
                // Logs the caller's context and listeners together with the cached Bundle, which
                // is non-null at this point.
                XLog.i("TMAssistantSDK_Proxy", " >> applicationContext: "
                    + context + "; yybchannelId: " + yybchannelId
                    + "; ITMSelfUpdateListener: " + tmSelfUpdateListener
                    + "; YYBDownloadListener: " + yybDownloadListener
                    + ". bundle=" + this.mExtras);
                this.mTMSelfUpdateListenerProxy = PatchUtil
                        .generateProxyObject(patchInfo.loaderInfo.patchClassLoader,
                                this.mTMSelfUpdateListener);
                this.mYybDownloadListenerProxy = PatchUtil
                        .generateProxyObject(patchInfo.loaderInfo.patchClassLoader,
                                this.mYybDownloadListener);
                // Same flow as initSelfUpdate, but the patch receives initSelfUpdateDebug by name.
                Object result = callPatchMethod(
                        patchInfo,
                        "initSelfUpdateDebug",
                        new Object[]{this.mContext, this.mYybchannelId,
                                this.mTMSelfUpdateListenerProxy,
                                this.mYybDownloadListenerProxy, this.mExtras});
                patchInfo.isSelfUpdateInited = true;
                return ((Integer) result).intValue();
            } catch (Throwable t) {
                XLog.e("TMAssistantSDK_Proxy",
                        "TMAssistantSDKProxy initSelfUpdate exception");
                t.printStackTrace();
            }
        }
        XLog.i("TMAssistantSDK_Proxy",
            "TMAssistantSDKProxy initSelfUpdateDebug. no patch. just run old version.");
        // Reached when there is no patch or when anything in the try above threw.
        return ((Integer) callRawMethod("initSelfUpdateDebug", new Object[]{
            context, yybchannelId, tmSelfUpdateListener,
            yybDownloadListener, extras})).intValue();
    }

    @Override
    public int initTMAssistantCallYYBApi(Context context) {
        // The built-in path below passes the caller's context argument, while the patch path
        // passes the cached application context.
        if (this.mContext == null) {
            this.mContext = context.getApplicationContext();
        }
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(this.mContext);
        if (patchInfo != null) {
            XLog.i("TMAssistantSDK_Proxy",
                "initTMAssistantCallYYBApi. has patch.");
            Object result = callPatchMethod(patchInfo,
                "initTMAssistantCallYYBApi", new Object[]{this.mContext});
            // Set after the call returns, so a failing patch init that fell back still marks the
            // call API as initialised on this PatchInfo.
            patchInfo.isCallYYBInited = true;
            return ((Integer) result).intValue();
        }
        return ((Integer) callRawMethod("initTMAssistantCallYYBApi",
            new Object[]{context})).intValue();
    }

    @Override
    public boolean isAllDownloadFinished() {
        // Downloader group; the Boolean result must be non-null to unbox.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        if (patchInfo != null) {
            XLog.i(TAG, "isAllDownloadFinished. has patch.");
            if (!patchInfo.isDownloadSDKInited) {
                initDownloader(mContext);
            }
            Object result = callPatchMethod(patchInfo,
                "isAllDownloadFinished", new Object[0]);
            return ((Boolean) result).booleanValue();
        }
        return ((Boolean) callRawMethod("isAllDownloadFinished",
            new Object[0])).booleanValue();
    }

    @Override
    public boolean isYYBSupportFileDownload() {
        // Call-API group; the patch's call API is initialised first if needed.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        if (patchInfo != null) {
            XLog.i(TAG, "isYYBSupportFileDownload. has patch.");
            if (!patchInfo.isCallYYBInited) {
                initTMAssistantCallYYBApi(mContext);
            }
            Object result = callPatchMethod(patchInfo,
                "isYYBSupportFileDownload", new Object[0]);
            return ((Boolean) result).booleanValue();
        }
        return ((Boolean) callRawMethod("isYYBSupportFileDownload",
            new Object[0])).booleanValue();
    }

    @Override
    public boolean isYYBSupportInstallStateCallback() {
        // Same lazy call-API init and Boolean unboxing as isYYBSupportFileDownload.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        if (patchInfo != null) {
            XLog.i(TAG, "isYYBSupportInstallStateCallback. has patch.");
            if (!patchInfo.isCallYYBInited) {
                initTMAssistantCallYYBApi(mContext);
            }
            Object result = callPatchMethod(patchInfo,
                "isYYBSupportInstallStateCallback", new Object[0]);
            return ((Boolean) result).booleanValue();
        }
        return ((Boolean) callRawMethod(
            "isYYBSupportInstallStateCallback", new Object[0]))
            .booleanValue();
    }

    @Override
    public void onActivityResume() {
        // Self-update group; with a patch, the lifecycle event is forwarded only after the patch's
        // self-update is initialised.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        if (patchInfo != null) {
            if (!patchInfo.isSelfUpdateInited) {
                if (isDebugMode) {
                    initSelfUpdateDebug(mContext, mYybchannelId,
                            mTMSelfUpdateListener, mYybDownloadListener,
                            mExtras);
                } else {
                    initSelfUpdate(mContext, mYybchannelId,
                            mTMSelfUpdateListener, mYybDownloadListener,
                            mExtras);
                }
            }
            XLog.i(TAG, "TMAssistantSDKProxy onActivityResume. has patch.");
            callPatchMethod(patchInfo, "onActivityResume", new Object[0]);
        } else {
            callRawMethod("onActivityResume", new Object[0]);
        }
    }

    @Override
    public void pauseAppUpdate(ArrayList pkgNames) {
        // pauseAppUpdate is in no fallback group, so a patch failure reaches the built-in
        // pauseAppUpdate without an init first.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        if (patchInfo != null) {
            if (!patchInfo.isSelfUpdateInited) {
                if (isDebugMode) {
                    initSelfUpdateDebug(mContext, mYybchannelId,
                            mTMSelfUpdateListener, mYybDownloadListener,
                            mExtras);
                } else {
                    initSelfUpdate(mContext, mYybchannelId,
                            mTMSelfUpdateListener, mYybDownloadListener,
                            mExtras);
                }
            }
            XLog.i(TAG, "TMAssistantSDKProxy pauseAppUpdate. has patch.");
            callPatchMethod(patchInfo, "pauseAppUpdate", new Object[]{pkgNames});
        } else {
            callRawMethod("pauseAppUpdate", new Object[]{pkgNames});
        }
    }

    @Override
    public void pauseDownloadTask(String downloadUrl) {
        // Downloader group; a patch failure runs built-in initDownloader before the fallback
        // pause.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        if (patchInfo != null) {
            XLog.i(TAG, "pauseDownloadTask. has patch.");
            if (!patchInfo.isDownloadSDKInited) {
                initDownloader(mContext);
            }
            callPatchMethod(patchInfo, "pauseDownloadTask",
                    new Object[]{downloadUrl});
        } else {
            callRawMethod("pauseDownloadTask", new Object[]{downloadUrl});
        }
    }

    @Override
    public void pauseFileDownload(String url) {
        // Call-API group; a patch failure runs built-in initTMAssistantCallYYBApi before the
        // fallback.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        if (patchInfo != null) {
            XLog.i(TAG, "pauseFileDownload. has patch.");
            if (!patchInfo.isCallYYBInited) {
                initTMAssistantCallYYBApi(mContext);
            }
            callPatchMethod(patchInfo, "pauseFileDownload", new Object[]{url});
        } else {
            callRawMethod("pauseFileDownload", new Object[]{url});
        }
    }

    /**
     * Repeats whichever self-update init variant ran last, with the cached arguments. Every
     * Throwable is swallowed, including the NullPointerException raised when no init has run and
     * mContext is null.
     */
    public void reInit() {
        try {
            if (this.isDebugMode) {
                initSelfUpdateDebug(this.mContext, this.mYybchannelId,
                    this.mTMSelfUpdateListener,
                    this.mYybDownloadListener, this.mExtras);
            } else {
                initSelfUpdate(this.mContext, this.mYybchannelId,
                    this.mTMSelfUpdateListener,
                    this.mYybDownloadListener, this.mExtras);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void registerAppUpdateListener(
        ITMAppUpdateListener tmAppUpdateListener) {
        // The listener is cached before branching, so later proxy creation and unregistration use
        // it whichever path runs.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(this.mContext);
        this.mAppUpdateListener = tmAppUpdateListener;
        if (patchInfo != null) {
            XLog.i("TMAssistantSDK_Proxy",
                "registerAppUpdateListener. has patch.");
            // Init failures are only printed, so registration still goes ahead when the lazy init
            // throws.
            if (!patchInfo.isSelfUpdateInited) {
                try {
                    if (this.isDebugMode) {
                        initSelfUpdateDebug(this.mContext, this.mYybchannelId,
                            this.mTMSelfUpdateListener,
                            this.mYybDownloadListener, this.mExtras);
                    } else {
                        initSelfUpdate(this.mContext, this.mYybchannelId,
                            this.mTMSelfUpdateListener,
                            this.mYybDownloadListener, this.mExtras);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            // The proxy is built outside the try, so a failure in generateProxyObject propagates
            // to the caller. The saved proxy is what unRegisterAppUpdateListener later hands to
            // the patch.
            this.mAppUpdateListenerProxy = PatchUtil
                .generateProxyObject(patchInfo.loaderInfo.patchClassLoader,
                    this.mAppUpdateListener);
            callPatchMethod(patchInfo, "registerAppUpdateListener",
                new Object[]{this.mAppUpdateListenerProxy});
        } else {
            callRawMethod("registerAppUpdateListener",
                new Object[]{tmAppUpdateListener});
        }
    }

    @Override
    public boolean registerCallYYBListener(
        ITMAssistantCallBackListener callYYBListener) {
        // Call-API group; the listener is cached and wrapped in a proxy for the patch, and that
        // saved proxy is reused by unregisterCallYYBListener.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        this.mCallYYBListener = callYYBListener;
        if (patchInfo != null) {
            XLog.i(TAG, "registerCallYYBListener. has patch.");
            if (!patchInfo.isCallYYBInited) {
                initTMAssistantCallYYBApi(mContext);
            }
            this.mCallYYBListenerProxy = PatchUtil.generateProxyObject(
                patchInfo.loaderInfo.patchClassLoader, this.mCallYYBListener);
            Object result = callPatchMethod(patchInfo,
                "registerCallYYBListener",
                new Object[]{this.mCallYYBListenerProxy});
            return ((Boolean) result).booleanValue();
        }
        return ((Boolean) callRawMethod("registerCallYYBListener",
            new Object[]{callYYBListener}))
            .booleanValue();
    }

    @Override
    public boolean registerDownloadStateListener(
        IDownloadStateListener downloadStateListener) {
        // Downloader group; the proxy saved here is the object later passed to the patch by
        // unRegisterDownloadTaskListener.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        this.mDownloadStateListener = downloadStateListener;
        if (patchInfo != null) {
            XLog.i(TAG, "registerDownloadStateListener. has patch.");
            if (!patchInfo.isDownloadSDKInited) {
                initDownloader(mContext);
            }
            this.mDownloadStateListenerProxy = PatchUtil
                .generateProxyObject(patchInfo.loaderInfo.patchClassLoader,
                    this.mDownloadStateListener);
            Object result = callPatchMethod(patchInfo,
                "registerDownloadStateListener",
                new Object[]{this.mDownloadStateListenerProxy});
            return ((Boolean) result).booleanValue();
        }
        return ((Boolean) callRawMethod(
            "registerDownloadStateListener",
            new Object[]{downloadStateListener})).booleanValue();
    }

    @Override
    public void setDownloadSDKMaxTaskNum(int maxNum) {
        // setDownloadSDKMaxTaskNum is not in the downloader fallback group, so a failing patch
        // call falls back without built-in initDownloader.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        if (patchInfo != null) {
            XLog.i(TAG, "setDownloadSDKMaxTaskNum. has patch.");
            if (!patchInfo.isDownloadSDKInited) {
                initDownloader(mContext);
            }
            callPatchMethod(patchInfo, "setDownloadSDKMaxTaskNum",
                    new Object[]{maxNum});
        } else {
            callRawMethod("setDownloadSDKMaxTaskNum", new Object[]{maxNum});
        }
    }

    @Override
    public void setDownloadSDKWifiOnly(boolean wifiOnly) {
        // The flag is boxed to Boolean so it can travel through the reflective Object[] call.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        if (patchInfo != null) {
            XLog.i(TAG, "setDownloadSDKWifiOnly. has patch.");
            if (!patchInfo.isDownloadSDKInited) {
                initDownloader(mContext);
            }
            callPatchMethod(patchInfo, "setDownloadSDKWifiOnly",
                    new Object[]{Boolean.valueOf(wifiOnly)});
        } else {
            callRawMethod("setDownloadSDKWifiOnly",
                    new Object[]{Boolean.valueOf(wifiOnly)});
        }
    }

    @Override
    public void startAppUpdate(ArrayList tmAppUpdateInfos) {
        // startAppUpdate is in no fallback group; on patch failure the built-in call runs without
        // a prior init.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(this.mContext);
        if (patchInfo != null) {
            if (!patchInfo.isSelfUpdateInited) {
                if (this.isDebugMode) {
                    initSelfUpdateDebug(this.mContext, this.mYybchannelId,
                        this.mTMSelfUpdateListener,
                        this.mYybDownloadListener, this.mExtras);
                } else {
                    initSelfUpdate(this.mContext, this.mYybchannelId,
                        this.mTMSelfUpdateListener,
                        this.mYybDownloadListener, this.mExtras);
                }
            }
            XLog.i("TMAssistantSDK_Proxy",
                "TMAssistantSDKProxy startAppUpdate. has patch.");
            callPatchMethod(patchInfo, "startAppUpdate",
                new Object[]{tmAppUpdateInfos});
        } else {
            callRawMethod("startAppUpdate", new Object[]{tmAppUpdateInfos});
        }
    }

    @Override
    public void startAppUpdateByPkg(ArrayList pkgNames) {
        // Routed like startAppUpdate, with the package-name list as its only argument.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(this.mContext);
        if (patchInfo != null) {
            if (!patchInfo.isSelfUpdateInited) {
                if (this.isDebugMode) {
                    initSelfUpdateDebug(this.mContext, this.mYybchannelId,
                        this.mTMSelfUpdateListener,
                        this.mYybDownloadListener, this.mExtras);
                } else {
                    initSelfUpdate(this.mContext, this.mYybchannelId,
                        this.mTMSelfUpdateListener,
                        this.mYybDownloadListener, this.mExtras);
                }
            }
            XLog.i("TMAssistantSDK_Proxy",
                "TMAssistantSDKProxy startAppUpdateByPkg. has patch.");
            callPatchMethod(patchInfo, "startAppUpdateByPkg",
                new Object[]{pkgNames});
        } else {
            callRawMethod("startAppUpdateByPkg", new Object[]{pkgNames});
        }
    }

    @Override
    public void startDownloadFileByYYB(String url, Map params) {
        // Call-API group; the url and params map are forwarded unconverted, as neither is an SDK
        // Parcelable.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        if (patchInfo != null) {
            XLog.i(TAG, "startDownloadFileByYYB. has patch.");
            if (!patchInfo.isCallYYBInited) {
                initTMAssistantCallYYBApi(mContext);
            }
            callPatchMethod(patchInfo, "startDownloadFileByYYB", new Object[]{
                url, params});
        } else {
            callRawMethod("startDownloadFileByYYB", new Object[]{url, params});
        }
    }

    @Override
    public int startDownloadTask(String _url, int _saveDirType,
                                 String _savePathSuffix, String _fileName,
                                 Map extInfoMap, Bundle delegateBundle) {
        // Full downloader overload that the shorter overloads delegate to; the int save-dir type
        // is boxed for the reflective call, and the Integer result must be non-null to unbox.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(this.mContext);
        if (patchInfo != null) {
            XLog.i("TMAssistantSDK_Proxy",
                "startDownloadTask. has patch.");
            if (!patchInfo.isDownloadSDKInited) {
                initDownloader(this.mContext);
            }
            Object result = callPatchMethod(patchInfo,
                "startDownloadTask", new Object[]{_url,
                    Integer.valueOf(_saveDirType), _savePathSuffix,
                    _fileName, extInfoMap, delegateBundle});
            return ((Integer) result).intValue();
        }
        return ((Integer) callRawMethod("startDownloadTask",
                new Object[]{_url, Integer.valueOf(_saveDirType),
                        _savePathSuffix, _fileName, extInfoMap, delegateBundle}))
                .intValue();
    }

    @Override
    public int startDownloadTask(String _url, String _savePathSuffix,
                                 Bundle delegateBundle) {
        // Uses save-dir type 1 with a null file name and a null ext map, then follows the full
        // overload's patch or built-in routing.
        return startDownloadTask(_url, 1, _savePathSuffix, null, null,
                delegateBundle);
    }

    @Override
    public int startDownloadTask(String _url, String _savePathSuffix,
                                 String _fileName, Bundle delegateBundle) {
        // Uses save-dir type 1 with a null ext map.
        return startDownloadTask(_url, 1, _savePathSuffix, _fileName, null,
                delegateBundle);
    }

    @Override
    public int startDownloadTask(String _url, String _savePathSuffix,
                                 Map extInfoMap, Bundle delegateBundle) {
        // Uses save-dir type 1 with a null file name.
        return startDownloadTask(_url, 1, _savePathSuffix, null, extInfoMap,
                delegateBundle);
    }

    @Override
    public void startPreDownloadYYB(boolean downEntrance) {
        // Self-update group; the boolean is boxed before being forwarded.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        if (patchInfo != null) {
            if (!patchInfo.isSelfUpdateInited) {
                if (isDebugMode) {
                    initSelfUpdateDebug(mContext, mYybchannelId,
                            mTMSelfUpdateListener, mYybDownloadListener,
                            mExtras);
                } else {
                    initSelfUpdate(mContext, mYybchannelId,
                            mTMSelfUpdateListener, mYybDownloadListener,
                            mExtras);
                }
            }
            XLog.i(TAG, "TMAssistantSDKProxy startPreDownloadYYB. has patch.");
            callPatchMethod(patchInfo, "startPreDownloadYYB",
                    new Object[]{Boolean.valueOf(downEntrance)});
        } else {
            callRawMethod("startPreDownloadYYB",
                    new Object[]{Boolean.valueOf(downEntrance)});
        }
    }

    @Override
    public int startSelfUpdate(boolean requestInstallOnly) {
        // Self-update group; the Integer result from the patch or the fallback is unboxed, so a
        // null from a double failure throws.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(this.mContext);
        if (patchInfo != null) {
            if (!patchInfo.isSelfUpdateInited) {
                if (this.isDebugMode) {
                    initSelfUpdateDebug(this.mContext, this.mYybchannelId,
                        this.mTMSelfUpdateListener,
                        this.mYybDownloadListener, this.mExtras);
                } else {
                    initSelfUpdate(this.mContext, this.mYybchannelId,
                        this.mTMSelfUpdateListener,
                        this.mYybDownloadListener, this.mExtras);
                }
            }
            XLog.i("TMAssistantSDK_Proxy",
                "TMAssistantSDKProxy startSelfUpdate. has patch.");
            Object result = callPatchMethod(patchInfo, "startSelfUpdate",
                new Object[]{Boolean.valueOf(requestInstallOnly)});
            return ((Integer) result).intValue();
        }
        return ((Integer) callRawMethod("startSelfUpdate",
                new Object[]{Boolean.valueOf(requestInstallOnly)}))
                .intValue();
    }

    @Override
    public void startToAppDetail(Context context,
                                 TMAssistantCallYYBParamStruct callParams, boolean openEntrance,
                                 boolean openPreDownload, int flag) {
        // The caller's context, not the cached one, is forwarded; a Context is not converted by
        // callPatchMethod.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        if (patchInfo != null) {
            XLog.i(TAG, "startToAppDetail. has patch.");
            if (!patchInfo.isCallYYBInited) {
                initTMAssistantCallYYBApi(mContext);
            }
            callPatchMethod(patchInfo, "startToAppDetail", new Object[]{context,
                    callParams,
                    Boolean.valueOf(openEntrance),
                    Boolean.valueOf(openPreDownload), Integer.valueOf(flag)});
        } else {
            callRawMethod("startToAppDetail",
                new Object[]{context, callParams,
                    Boolean.valueOf(openEntrance),
                    Boolean.valueOf(openPreDownload),
                    Integer.valueOf(flag)});
        }
    }

    @Override
    public void startToWebView(Context context, String webViewUrl) {
        // Call-API group; the caller's context and the URL string are forwarded as given.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        if (patchInfo != null) {
            XLog.i(TAG, "startToWebView. has patch.");
            if (!patchInfo.isCallYYBInited) {
                initTMAssistantCallYYBApi(mContext);
            }
            callPatchMethod(patchInfo, "startToWebView", new Object[]{context,
                    webViewUrl});
        } else {
            callRawMethod("startToWebView", new Object[]{context, webViewUrl});
        }
    }

    @Override
    public void startToYYBDownloadTaskList(Context context,
                                           TMAssistantCallYYBParamStruct callParams, boolean openEntrance,
                                           boolean openPreDownload, int flag) {
        // Same argument layout and routing as startToAppDetail.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        if (patchInfo != null) {
            XLog.i(TAG, "startToYYBDownloadTaskList. has patch.");
            if (!patchInfo.isCallYYBInited) {
                initTMAssistantCallYYBApi(mContext);
            }
            callPatchMethod(patchInfo, "startToYYBDownloadTaskList",
                new Object[]{context, callParams,
                    Boolean.valueOf(openEntrance),
                    Boolean.valueOf(openPreDownload), Integer.valueOf(flag)});
        } else {
            callRawMethod("startToYYBDownloadTaskList", new Object[]{context,
                callParams,
                Boolean.valueOf(openEntrance),
                Boolean.valueOf(openPreDownload), Integer.valueOf(flag)});
        }
    }

    @Override
    public void startYYBInstallIfDownloaded() {
        // The try here also covers the lazy init, so init failures are printed instead of
        // propagating; callPatchMethod already catches its own failures.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(this.mContext);
        if (patchInfo != null) {
            try {
                if (!patchInfo.isSelfUpdateInited) {
                    if (this.isDebugMode) {
                        initSelfUpdateDebug(this.mContext, this.mYybchannelId,
                            this.mTMSelfUpdateListener,
                            this.mYybDownloadListener, this.mExtras);
                    } else {
                        initSelfUpdate(this.mContext, this.mYybchannelId,
                            this.mTMSelfUpdateListener,
                            this.mYybDownloadListener, this.mExtras);
                    }
                }
                XLog.i("TMAssistantSDK_Proxy",
                    "TMAssistantSDKProxy startYYBInstallIfDownloaded. has patch.");
                callPatchMethod(patchInfo, "startYYBInstallIfDownloaded",
                    new Object[0]);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            callRawMethod("startYYBInstallIfDownloaded", new Object[0]);
        }
    }

    @Override
    public void switchEnvironment(int env) {
        // 切换环境
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        if (patchInfo != null) {
            try {
                if (!patchInfo.isSelfUpdateInited) {
                    initSelfUpdate(mContext, mYybchannelId, mTMSelfUpdateListener, mYybDownloadListener,
                            mExtras);
                }
                XLog.i(TAG, "TMAssistantSDKProxy switchEnvironment. has patch.");
                // env is autoboxed to Integer through the varargs parameter; no array is built
                // here.
                callPatchMethod(patchInfo, "switchEnvironment", env);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            // 默认走原生代码
            callRawMethod("switchEnvironment", env);
        }
    }

    @Override
    public void switchLog(boolean isPublish) {
        // Self-update-style lazy init inside a try, so init failures are printed and the log
        // switch is still forwarded.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        if (patchInfo != null) {
            try {
                if (!patchInfo.isSelfUpdateInited) {
                    if (isDebugMode) {
                        initSelfUpdateDebug(mContext, mYybchannelId,
                                mTMSelfUpdateListener, mYybDownloadListener,
                                mExtras);
                    } else {
                        initSelfUpdate(mContext, mYybchannelId,
                                mTMSelfUpdateListener, mYybDownloadListener,
                                mExtras);
                    }
                }
                XLog.i(TAG, "TMAssistantSDKProxy switchLog. has patch.");
                callPatchMethod(patchInfo, "switchLog",
                        new Object[]{Boolean.valueOf(isPublish)});
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            callRawMethod("switchLog", new Object[]{Boolean.valueOf(isPublish)});
        }
    }

    @Override
    public void unRegisterAppUpdateListener(
        ITMAppUpdateListener tmAppUpdateListener) {
        // The parameter is ignored on the patch path; the patch receives the proxy saved when the
        // listener was registered, which is the object it knows.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(this.mContext);
        if (patchInfo != null) {
            XLog.i("TMAssistantSDK_Proxy",
                "unRegisterAppUpdateListener. has patch.");
            if (!patchInfo.isSelfUpdateInited) {
                try {
                    if (this.isDebugMode) {
                        initSelfUpdateDebug(this.mContext, this.mYybchannelId,
                            this.mTMSelfUpdateListener,
                            this.mYybDownloadListener, this.mExtras);
                    } else {
                        initSelfUpdate(this.mContext, this.mYybchannelId,
                            this.mTMSelfUpdateListener,
                            this.mYybDownloadListener, this.mExtras);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            // If no listener was registered with the patch, the saved proxy is null and null is
            // passed.
            callPatchMethod(patchInfo, "unRegisterAppUpdateListener",
                new Object[]{this.mAppUpdateListenerProxy});
        } else {
            callRawMethod("unRegisterAppUpdateListener",
                new Object[]{tmAppUpdateListener});
        }
    }

    @Override
    public boolean unRegisterDownloadTaskListener(
        IDownloadStateListener downloadStateListener) {
        // Like unRegisterAppUpdateListener, the patch receives the saved
        // mDownloadStateListenerProxy, and the argument is used only on the built-in path.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        if (patchInfo != null) {
            XLog.i(TAG, "unRegisterDownloadTaskListener. has patch.");
            if (!patchInfo.isDownloadSDKInited) {
                initDownloader(mContext);
            }
            Object result = callPatchMethod(patchInfo,
                "unRegisterDownloadTaskListener",
                new Object[]{this.mDownloadStateListenerProxy});
            return ((Boolean) result).booleanValue();
        }
        return ((Boolean) callRawMethod(
            "unRegisterDownloadTaskListener",
            new Object[]{downloadStateListener})).booleanValue();
    }

    @Override
    public boolean unregisterCallYYBListener(
        ITMAssistantCallBackListener callYYBListener) {
        // The patch receives the proxy saved by registerCallYYBListener; a Boolean result is
        // required for unboxing.
        PatchInfo patchInfo = PatchManager.get().getPatchInfo(mContext);
        if (patchInfo != null) {
            XLog.i(TAG, "unregisterCallYYBListener. has patch.");
            if (!patchInfo.isCallYYBInited) {
                initTMAssistantCallYYBApi(mContext);
            }
            Object result = callPatchMethod(patchInfo,
                "unregisterCallYYBListener",
                new Object[]{this.mCallYYBListenerProxy});
            return ((Boolean) result).booleanValue();
        }
        return ((Boolean) callRawMethod("unregisterCallYYBListener",
            new Object[]{callYYBListener}))
            .booleanValue();
    }

    static {
        // Group membership only affects which built-in init callPatchMethod runs before repeating
        // a failed call; the lists are filled once, when the class loads, and never changed
        // afterwards.
        selfUpdateSDKMethod = new ArrayList();
        downloadSDKMethod = new ArrayList();
        callYYBApiMethod = new ArrayList();
        selfUpdateSDKMethod.add("checkSelfUpdate");
        selfUpdateSDKMethod.add("startSelfUpdate");
        selfUpdateSDKMethod.add("startPreDownloadYYB");
        selfUpdateSDKMethod.add("cancelYYBDownload");
        selfUpdateSDKMethod.add("onActivityResume");
        selfUpdateSDKMethod.add("checkYYBDownloaded");
        selfUpdateSDKMethod.add("startYYBInstallIfDownloaded");
        selfUpdateSDKMethod.add("checkYYBInstallState");
        selfUpdateSDKMethod.add("checkYYBInstallState");

        // Names whose patch failures trigger built-in initDownloader before the fallback.
        downloadSDKMethod.add("startDownloadTask");
        downloadSDKMethod.add("pauseDownloadTask");
        downloadSDKMethod.add("cancelDownloadTask");
        downloadSDKMethod.add("getDownloadTaskState");
        downloadSDKMethod.add("getDownloadServiceVersion");
        downloadSDKMethod.add("setDownloadSDKWifiOnly");
        downloadSDKMethod.add("isAllDownloadFinished");
        downloadSDKMethod.add("registerDownloadStateListener");
        downloadSDKMethod.add("unRegisterDownloadStateListener");

        // Names whose patch failures trigger built-in initTMAssistantCallYYBApi before the
        // fallback.
        callYYBApiMethod.add("getYYBDownloadTaskState");
        callYYBApiMethod.add("startToYYBDownloadTaskList");
        callYYBApiMethod.add("registerCallYYBListener");
        callYYBApiMethod.add("unregisterCallYYBListener");
        callYYBApiMethod.add("startToAppDetail");
        callYYBApiMethod.add("startDownloadFileByYYB");
        callYYBApiMethod.add("pauseFileDownload");
        callYYBApiMethod.add("isYYBSupportFileDownload");
        callYYBApiMethod.add("startToWebView");
    }
}
