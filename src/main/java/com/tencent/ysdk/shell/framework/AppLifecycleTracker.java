/*
 * Tracks the app's foreground and background transitions from Android activity lifecycle callbacks
 * and turns them into launch, activation and session reports. register installs one tracker per
 * process and starts first-activation reporting. The first created activity schedules a delayed
 * cold launch report. A count of started activities decides when the whole app enters the
 * foreground (0 to 1) or the background (1 to 0). State lives in static fields shared by all
 * callers: the session id pair, the session start time, and the time of the last background entry,
 * which decides whether a return counts as a warm launch.
 */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ysdk.framework.YSDKInitProvider;
import com.tencent.ysdk.module.stat.DelayReport;
import com.tencent.ysdk.module.user.YSDKLoginManager;
import com.tencent.ysdk.shell.ZenvaRioManager;
import com.tencent.ysdk.shell.EventCollector;
import com.tencent.ysdk.shell.PreferenceStore;
import com.tencent.ysdk.shell.LaunchIntentHandler;
import com.tencent.ysdk.shell.ForegroundEvent;
import com.tencent.ysdk.shell.framework.selfupdate.SelfUpdateManager;
import com.tencent.ysdk.shell.StatCollector;
import com.tencent.ysdk.shell.EventAction;
import com.tencent.ysdk.shell.ReportManager;
import com.tencent.ysdk.shell.YLog;
import com.tencent.ysdk.shell.TaskScheduler;
import com.tencent.ysdk.shell.DeviceUtil;
import com.tencent.ysdk.shell.InitCallback;
import com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowManager;

import java.util.HashMap;
import java.util.UUID;

public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities started but not yet stopped; the app counts as being in the foreground
     * while this is above zero.
     */
    private static int startedCount = 0;
    private static boolean inForeground = false;
    /**
     * Millis of the last background entry; it starts at 0, so the first foreground entry always
     * passes the one-minute gap test.
     */
    private static long backgroundTime = 0L;
    /**
     * The current and previous session ids stay empty until the first warm launch assigns them.
     */
    private static String sessionId = "";
    private static String previousSessionId = "";
    private static long sessionStartTime = 0L;
    /**
     * Set by the first foreground entry or by the cold-launch task; until then, a foreground entry
     * is not reported as a warm launch.
     */
    private static boolean firstLaunchDone = false;
    private static boolean callbacksRegistered = false;
    private static boolean coldStartReported = false;

    public AppLifecycleTracker() {
    }

    /**
     * Runs when the last started activity stops; it records backgroundTime so the next
     * onEnterForeground can measure the gap.
     */
    public void onEnterBackground() {
        if (!AppContext.m().A()) {
            return;
        }
        if (SelfUpdateManager.c()) {
            SelfUpdateManager.i().f();
        }
        backgroundTime = System.currentTimeMillis();
        ZenvaRioManager.b().h();
        EventCollector.a().b("YSDKDuration");
        YLog.b("YSDL.YSDKLifeCycle", "应用进入后台");
    }

    public static void register(Application application) {
        YLog.a("YSDL.YSDKLifeCycle", "YSDK register");
        // This guard keeps a second register call from adding another callback instance and
        // starting the reports again.
        if (!callbacksRegistered) {
            application.registerActivityLifecycleCallbacks(new AppLifecycleTracker());
            callbacksRegistered = true;
            try {
                PackageManager pm = application.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
                // If the manifest has no meta-data block, metaData is null, the catch below
                // absorbs the exception, and the remaining setup calls are skipped.
                String mainActivity = ai.metaData.getString("MAIN_ACTIVITY");
                AppContext.m().a(application);
                AppContext.m().d(mainActivity);
                requestActiveReport();
                PluginCleaner.cleanIfHotUpdateOff();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static boolean setFirstLaunchDone(boolean val) {
        firstLaunchDone = val;
        return firstLaunchDone;
    }

    public static String getPreviousSessionId() {
        return previousSessionId;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getSessionStartTime() {
        return String.valueOf(sessionStartTime);
    }

    /**
     * True unless the stored marker is exactly "1"; an empty or non-String value counts as first
     * activation.
     */
    private static boolean isFirstActivation() {
        Object val = PreferenceStore.a("key_ysdk_first_active", "");
        if (val instanceof String) {
            String strVal = (String) val;
            return TextUtils.isEmpty(strVal) ? true : !strVal.equals("1");
        }
        return true;
    }

    public static boolean isInForeground() {
        return inForeground;
    }

    private static void requestActiveReport() {
        // The report waits for this callback, but the success flag is ignored, so the check runs
        // either way.
        DeviceUtil.a(new InitCallback() {
            @Override
            public void onResult(boolean success, String msg, String spName) {
                AppLifecycleTracker.reportFirstActive();
            }
        });
    }

    /**
     * Called both from the DeviceUtil callback and from the cold-launch task; once the marker is
     * stored, later calls do nothing.
     */
    public static void reportFirstActive() {
        if (AppLifecycleTracker.isFirstActivation()) {
            String guid = DeviceUtil.e();
            // The marker is written only when a guid is available, so without one the event is
            // sent again on the next call.
            if (!TextUtils.isEmpty(guid)) {
                PreferenceStore.b("key_ysdk_first_active", "1");
            }

            ReportManager.a("YSDK_APP_FIRST_ACTIVE", 0, "app active", new HashMap(), System.currentTimeMillis(), true, EventAction.Default, "");
        }
    }

    public void onEnterForeground() {
        if (!AppContext.m().A()) {
            return;
        }
        ZenvaRioManager.b().g();
        long now = System.currentTimeMillis();
        // A warm launch is reported only after at least a minute in the background
        if (now - backgroundTime >= 60000L) {
            // Example: background at 0 ms and return at 45000 ms skips this block; return at 90000
            // ms, after a launch was already flagged, reports a warm launch and starts a new
            // session.
            EventAction at = EventAction.Media;
            HashMap data = new HashMap();
            // The first qualifying entry only flags the launch as done, because the cold launch is
            // reported by the task scheduled in onActivityCreated.
            if (!firstLaunchDone) {
                firstLaunchDone = true;
            } else {
                data.put("launchType", "warm");
                StatCollector.b();
                ReportManager.a("YSDK_System_Launch", 0, "app launch", data, now, true, at, "");
                // The old id stays available through getPreviousSessionId; the new one is a random
                // UUID with its hyphens removed, giving 32 hex characters.
                previousSessionId = sessionId;
                sessionId = UUID.randomUUID().toString().replace("-", "");
                sessionStartTime = now;
            }
        }

        EventCollector.a().a(new ForegroundEvent());
        YLog.b("YSDL.YSDKLifeCycle", "应用回到前台");
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Only the first created activity in the process takes this path, which also hands that
        // activity and its intent to AppContext.
        if (!coldStartReported) {
            coldStartReported = true;
            AppContext.m().e(activity);
            AppContext.m().a(activity.getIntent());
            // The cold launch report, the first-activation check and the stat list are handed to
            // TaskScheduler as a DelayReport instead of running inside onActivityCreated.
            DelayReport delayTask = new DelayReport(new Runnable() {
                @Override
                public void run() {
                    EventAction at = EventAction.Media;
                    long now = System.currentTimeMillis();
                    HashMap data = new HashMap();
                    data.put("launchType", "cold");
                    AppLifecycleTracker.setFirstLaunchDone(true);
                    ReportManager.a("YSDK_System_Launch", 0, "app launch", data, now, true, at, "");
                    AppLifecycleTracker.reportFirstActive();
                    YSDKInitProvider.reportStatList();
                }
            });
            TaskScheduler.a().a(delayTask);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // The count is incremented before the check, so only the zero-to-one transition calls
        // onEnterForeground; later starts just add to the count.
        ++startedCount;
        LaunchIntentHandler.a(activity.getIntent());
        if (startedCount > 0) {
            if (!inForeground) {
                this.onEnterForeground();
            }
            inForeground = true;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // ActivityClassRecorder, the floating window and self-update only see the activity when
        // AppContext.m().A() holds, while h(activity) is called on every resume.
        if (AppContext.m().A()) {
            ActivityClassRecorder.c().a(activity.getComponentName().getClassName());
        }
        AppContext.m().h(activity);
        if (AppContext.m().A()) {
            YLog.a("YSDL.YSDKLifeCycle", "onActivityResumed:" + activity);
            if (AppContext.m().b(activity)) {
                YLog.a("FloatingWindowManager", "onActivityResumed " + activity.toString());
                FloatingWindowManager.a().a(activity);
            }

            if (SelfUpdateManager.c()) {
                SelfUpdateManager.i().b(activity);
            }
        }
    }

    @Override
    public void onActivityPreDestroyed(@NonNull Activity activity) {
        YLog.d("YSDL.YSDKLifeCycle", "onActivityPreDestroyed:" + activity);
        // Only the activity held by AppContext.m().n() triggers the login UI's destroy hook.
        if (AppContext.m().n() != null && activity == AppContext.m().n()) {
            YSDKLoginManager.getInstance().getLoginUi().onActivityDestroy();
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Paused and destroyed activities are passed to AppContext only when
        // AppContext.m().b(activity) accepts them.
        if (AppContext.m().b(activity)) {
            AppContext.m().g(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        --startedCount;
        // Only the stop that brings the count back to zero marks the app as background and calls
        // onEnterBackground.
        if (startedCount == 0) {
            YLog.a("YSDL.YSDKLifeCycle", "onActivityStopped");
            inForeground = false;
            this.onEnterBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (AppContext.m().b(activity)) {
            AppContext.m().f(activity);
        }
    }
}
