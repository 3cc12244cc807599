/*
 * Turns Android activity lifecycle, screen, connectivity and package-install signals into tracked
 * events. The activity callbacks count started activities: the first start fires a foreground
 * event, and the last stop posts a background event 700 ms later, which a new start cancels, so
 * switching between activities produces no event pair. The screen receiver and network callback
 * update shared fields (screenOff, resumeReason, networkType) that the foreground, background and
 * network-change events read. startMonitoring wires up the activity, network and screen monitoring
 * once. The package receiver is registered separately and unregisters itself after a configurable
 * timeout.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tapsdk.tapad.log.TapADLogger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 职责:生命周期埋点、环境状态监控、下载安装监控
 */
public final class LifecycleEnvTracker implements Application.ActivityLifecycleCallbacks {

    public static volatile LifecycleEnvTracker instance;

    /**
     * Number of activities between onActivityStarted and onActivityStopped; a move from 0 to 1 can
     * start the foreground path and a move from 1 to 0 the background path.
     */
    public final AtomicInteger startedActivityCount = new AtomicInteger(0);
    /**
     * Holds whether the most recently stopped activity was stopping for a configuration change;
     * while it is true, neither the 0-to-1 foreground check nor the 1-to-0 background scheduling
     * fires, so a rotation does not look like leaving the app.
     */
    public final AtomicBoolean changingConfigurations = new AtomicBoolean(false);
    /**
     * Wall-clock millis of the last background event; 0 means there has been none yet, which
     * onEnterForeground treats as a first launch.
     */
    public long lastBackgroundTimeMillis = 0;
    public long lastForegroundTimeMillis = 0;
    /**
     * Makes foreground and background events alternate: onActivityStarted fires only when it flips
     * false to true, and onEnterBackground proceeds only when it flips true to false.
     */
    public final AtomicBoolean inForeground = new AtomicBoolean(false);
    /**
     * Kept so that onActivityStarted can cancel the delayed background runnable before it runs.
     */
    public Runnable pendingBackgroundTask = null;
    public String currentActivityName = "unknown";
    /**
     * Held weakly so the tracker does not keep a finished activity alive; get() may return null.
     */
    public WeakReference<Activity> currentActivity = null;
    /**
     * Reason attached to the next foreground event, set by onActivityCreated or the screen
     * receiver and reset to "user_action" after each foreground event.
     */
    public String resumeReason = "user_action";
    /**
     * Reason attached to the next background event; onActivityStopped or the screen-off state may
     * set it, and it is reset to "user_action" after each background event.
     */
    public String backgroundReason = "user_action";
    public boolean screenOff = false;
    public ScreenStateReceiver screenStateReceiver;
    public ConnectivityManager connectivityManager;
    public NetworkChangeCallback networkCallback;
    /**
     * Last type reported by NetworkUtils; onNetworkChanged emits an event only when a fresh
     * reading differs from it.
     */
    public String networkType = "unknown";
    public PackageInstallReceiver packageReceiver;
    public Runnable packageReceiverTimeout;
    /**
     * Delayed background tasks, package timeouts and network checks are all posted to the main
     * looper, the same thread the lifecycle callbacks run on.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Makes startMonitoring a one-shot; it is set before any setup runs.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * True while the package receiver is registered; compare-and-set on it decides which call
     * registers and which timeout unregisters.
     */
    public final AtomicBoolean packageReceiverRegistered = new AtomicBoolean(false);

    public void startMonitoring(Context context) {
        // Only the first call proceeds. A failure in network or screen setup below is logged, and
        // a later call will not retry it.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }

        // 初始化Activity追踪
        Context appContext = context.getApplicationContext();
        // Lifecycle callbacks are registered only when the application context really is an
        // Application; otherwise the foreground and background events never fire.
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(this);
        }

        // 初始化网络监控
        try {
            connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // Seeding the type before the callback is registered means the immediate
                // onAvailable for the current network compares equal and emits no spurious change
                // event.
                networkType = NetworkUtils.getNetworkType(appContext);

                networkCallback = new NetworkChangeCallback();
                NetworkRequest request = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build();
                // Only networks with internet capability are watched, so other network changes do
                // not trigger checks.
                connectivityManager.registerNetworkCallback(request, networkCallback);
            }
        } catch (Exception e) {
            TapADLogger.e("LifecycleEnvTracker: Error initializing network monitoring", e);
        }

        // 初始化屏幕状态监控
        try {
            screenStateReceiver = new ScreenStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // Screen on/off broadcasts reach only receivers registered at runtime, which is why
            // this is done here rather than in a manifest.
            appContext.registerReceiver(screenStateReceiver, filter);
        } catch (Exception e) {
            TapADLogger.e("LifecycleEnvTracker: Error initializing screen state monitoring", e);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // 检测启动原因
        Intent intent = activity.getIntent();
        // Infers why the app was opened. Notification extras take priority over a data URI. For
        // example, an intent carrying both from_notification and a scheme URI yields
        // "notification". An intent with neither leaves the previous reason in place.
        if (intent != null) {
            if (intent.hasExtra("notification_id") || intent.hasExtra("from_notification")) {
                resumeReason = "notification";
            } else {
                Uri data = intent.getData();
                if (data != null && data.getScheme() != null) {
                    resumeReason = "deep_link";
                }
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Records the latest started activity for the last_activity and context_activity_type
        // fields of later events.
        currentActivity = new WeakReference<>(activity);
        currentActivityName = activity != null ? activity.getClass().getName() : "unknown";

        // 取消待执行的后台切换任务
        if (pendingBackgroundTask != null) {
            // Returning within 700 ms of the last stop cancels the pending background event.
            // Because inForeground is still true, no new foreground event fires either.
            mainHandler.removeCallbacks(pendingBackgroundTask);
            pendingBackgroundTask = null;
        }
        int count = startedActivityCount.incrementAndGet();
        // Example: A stops (count 0, task posted), then B starts 300 ms later. The task is
        // removed, the count becomes 1, and getAndSet returns true, so nothing is emitted.
        if (count == 1 && !changingConfigurations.get() && !inForeground.getAndSet(true)) {
            onEnterForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String activityName = activity != null ? activity.getClass().getName() : "unknown";
        String activityType = getActivityType(activity);

        // Resume and pause emit the same event id and differ only in lifecycle_state; neither
        // carries a placement or ad group.
        EventTracker tracker = EventTracker.getInstance();
        if (tracker.enabled) {
            try {
                tracker.track("f745a67f", new TraceEventBuilder()
                    .placementId((String) null)
                    .adGroupId(null)
                    .put("resumed", "lifecycle_state")
                    .put(activityName, "activity_name")
                    .put(activityType, "activity_type")
                    .extensions((Map<String, Object>) null)
                    .build());
            } catch (Exception e) {
                TapADLogger.e("ObservabilityManager: Error tracking activity_lifecycle", e);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        String activityName = activity != null ? activity.getClass().getName() : "unknown";
        String activityType = getActivityType(activity);

        EventTracker tracker = EventTracker.getInstance();
        if (tracker.enabled) {
            try {
                tracker.track("f745a67f", new TraceEventBuilder()
                    .placementId((String) null)
                    .adGroupId(null)
                    .put("paused", "lifecycle_state")
                    .put(activityName, "activity_name")
                    .put(activityType, "activity_type")
                    .extensions((Map<String, Object>) null)
                    .build());
            } catch (Exception e) {
                TapADLogger.e("ObservabilityManager: Error tracking activity_lifecycle", e);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // 记录配置变化状态
        changingConfigurations.set(activity.isChangingConfigurations());
        // A configuration-change stop keeps "config_change" as backgroundReason until the next
        // real background event consumes it, unless screen-off overrides it there.
        if (activity.isChangingConfigurations()) {
            backgroundReason = "config_change";
        }
        // The count can reach 0 during a configuration change, but no background task is scheduled
        // in that case.
        int count = startedActivityCount.decrementAndGet();
        if (count == 0 && !changingConfigurations.get()) {
            // The task calls onEnterBackground, which re-checks the count and the inForeground
            // flag, so it is harmless if state changed before it ran.
            pendingBackgroundTask = () -> {
                onEnterBackground();
                pendingBackgroundTask = null;
            };
            // The 700 ms delay is the grace window in which a newly started activity can cancel
            // the background transition.
            mainHandler.postDelayed(pendingBackgroundTask, 700);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // 空实现
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private void onEnterForeground() {
        long currentTime = System.currentTimeMillis();
        long backgroundDuration = 0;

        // Example: 2000 ms spent in background gives "hot", 10000 ms gives "warm", and 45000 ms
        // gives "cold". A duration of 0 occurs when no background event has happened yet, and that
        // case is labelled "first".
        if (lastBackgroundTimeMillis > 0) {
            backgroundDuration = currentTime - lastBackgroundTimeMillis;
        }
        lastForegroundTimeMillis = currentTime;

        Map<String, Object> extensions = new HashMap<>();
        extensions.put("background_duration", backgroundDuration);
        extensions.put("resume_reason", resumeReason);
        extensions.put("last_activity", currentActivityName);

        String launchType;
        if (backgroundDuration == 0) {
            launchType = "first";
        } else if (backgroundDuration < 3000) {
            launchType = "hot";
        } else if (backgroundDuration < 30000) {
            launchType = "warm";
        } else {
            launchType = "cold";
        }
        extensions.put("launch_type", launchType);

        // Reads the network type fresh from the application context instead of using the cached
        // networkType field.
        String networkStatus = NetworkUtils.getNetworkType(AppContextHolder.appContext);
        extensions.put("network_type", networkStatus);

        String contextActivityType = getActivityType(currentActivity != null ? currentActivity.get() : null);
        // The context activity type is added only when the activity is still reachable and matched
        // one of the ad-like name patterns.
        if (contextActivityType != null && !"normal".equals(contextActivityType)) {
            extensions.put("context_activity_type", contextActivityType);
        }
        EventTracker tracker = EventTracker.getInstance();
        // The reason is captured before tracking because resumeReason is reset at the end of the
        // method.
        String reason = resumeReason;
        if (tracker.enabled) {
            try {
                tracker.track("55a6e66f", new TraceEventBuilder()
                    .placementId((String) null)
                    .adGroupId(null)
                    .put(backgroundDuration, "background_duration")
                    .put(reason, "resume_reason")
                    .extensions(extensions)
                    .build());
            } catch (Exception e) {
                TapADLogger.e("ObservabilityManager: Error tracking app_foreground", e);
            }
        }
        // Resetting here means the next foreground event defaults to a user action unless a
        // notification, deep link or screen-on sets a reason again.
        resumeReason = "user_action";
    }

    private void onEnterBackground() {
        // The delayed task may run after an activity has started again, so the count is checked
        // once more here.
        if (startedActivityCount.get() != 0) {
            return;
        }
        // Skips the event if the app is already marked as in background, so each foreground period
        // yields at most one background event.
        if (!inForeground.getAndSet(false)) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long foregroundDuration = 0;

        if (lastForegroundTimeMillis > 0) {
            foregroundDuration = currentTime - lastForegroundTimeMillis;
        }
        lastBackgroundTimeMillis = currentTime;
        // A screen that is off at the moment of backgrounding overrides any earlier reason,
        // including "config_change".
        if (screenOff) {
            backgroundReason = "screen_off";
        }
        Map<String, Object> extensions = new HashMap<>();
        extensions.put("foreground_duration", foregroundDuration);
        extensions.put("background_reason", backgroundReason);
        extensions.put("last_activity", currentActivityName);
        String memoryLevel;
        try {
            android.app.ActivityManager am = (android.app.ActivityManager) AppContextHolder.appContext.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                android.app.ActivityManager.MemoryInfo memInfo = new android.app.ActivityManager.MemoryInfo();
                am.getMemoryInfo(memInfo);
                // The system low-memory flag wins outright. Otherwise, the available share decides
                // the level: below 20 percent is "low", below 50 percent is "normal", and above
                // that is "high".
                if (memInfo.lowMemory) {
                    memoryLevel = "low";
                } else {
                    // Example: 1.5 GB available of 4 GB total gives 37 after integer division,
                    // which becomes "normal".
                    long availableMemoryPercent = (memInfo.availMem * 100) / memInfo.totalMem;
                    if (availableMemoryPercent < 20) {
                        memoryLevel = "low";
                    } else if (availableMemoryPercent < 50) {
                        memoryLevel = "normal";
                    } else {
                        memoryLevel = "high";
                    }
                }
            } else {
                memoryLevel = "normal";
            }
        } catch (Exception e) {
            TapADLogger.e("LifecycleEnvTracker: Error getting memory level", e);
            // Any failure while querying memory falls back to "normal" so the background event is
            // still sent.
            memoryLevel = "normal";
        }
        extensions.put("memory_level", memoryLevel);
        String contextActivityType = getActivityType(currentActivity != null ? currentActivity.get() : null);
        if (contextActivityType != null && !"normal".equals(contextActivityType)) {
            extensions.put("context_activity_type", contextActivityType);
        }
        EventTracker tracker = EventTracker.getInstance();
        String reason = backgroundReason;
        if (tracker.enabled) {
            try {
                tracker.track("757da107", new TraceEventBuilder()
                    .placementId((String) null)
                    .adGroupId(null)
                    .put(foregroundDuration, "foreground_duration")
                    .put(reason, "background_reason")
                    .extensions(extensions)
                    .build());
            } catch (Exception e) {
                TapADLogger.e("ObservabilityManager: Error tracking app_background", e);
            }
        }
        // Resets the reason so that the next background event starts from a user action again.
        backgroundReason = "user_action";
    }
    public static String getActivityType(Activity activity) {
        // Matches substrings of the fully qualified class name in a fixed order, and the first hit
        // wins. For example, a class named SplashRewardActivity yields "splash". A null activity
        // yields null, and no match yields "normal".
        if (activity != null) {
            String className = activity.getClass().getName();
            if (className.contains("Splash")) {
                return "splash";
            } else if (className.contains("Reward")) {
                return "reward";
            } else if (className.contains("Interstitial")) {
                return "interstitial";
            } else if (className.contains("Feed")) {
                return "feed";
            } else if (className.contains("Banner")) {
                return "banner";
            } else if (className.contains("Browser")) {
                return "browser";
            } else {
                return "normal";
            }
        }
        return null;
    }

    public void scheduleNetworkCheck() {
        // Posting hands each connectivity callback over to the main thread. Several callbacks for
        // one change each post a check, but only the first one that sees a new type emits an
        // event.
        mainHandler.post(this::onNetworkChanged);
    }

    private void onNetworkChanged() {
        Context context = AppContextHolder.appContext;
        if (context == null) return;

        String newNetworkType = NetworkUtils.getNetworkType(context);
        // An unchanged type returns early, so repeated callbacks for the same network produce
        // nothing.
        if (newNetworkType.equals(networkType)) {
            return;
        }
        String oldNetworkType = networkType;
        // 广播网络连接状态变化（仅在 Wi-Fi 已连接时广播）
        Context appContext = AppContextHolder.appContext;
        if (appContext != null) {
            NetworkListenerRegistry registry = NetworkListenerRegistry.getInstance();
            // Listeners are notified only when Wi-Fi is connected at the moment of the change.
            // Each visited reference is removed afterwards, including ones whose listener was
            // already cleared, so every registered listener is invoked at most once.
            if (!registry.listeners.isEmpty()) {
                NetworkInfo wifiInfo = ((ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiInfo != null && wifiInfo.isConnected()) {
                    registry.listeners.size();
                    Iterator<WeakReference<NetworkListenerRegistry.Listener>> iterator = registry.listeners.iterator();
                    while (iterator.hasNext()) {
                        WeakReference<NetworkListenerRegistry.Listener> reference = iterator.next();
                        NetworkListenerRegistry.Listener listener = reference.get();
                        if (listener != null) {
                            try {
                                // A failing listener is ignored so that it cannot stop the
                                // remaining listeners or the event below.
                                listener.onNetworkConnected();
                            } catch (Throwable ignored) {}
                        }
                        // 通知后移除监听
                        registry.listeners.remove(reference);
                    }
                }
            }
        }
        String networkQuality;
        // The quality values mirror the codes that describeNetworkType names: "2" (wifi) and "5"
        // (5g) are excellent, "4" (4g) is good, "3" (3g) is fair, and "0" is none.
        switch (newNetworkType) {
            case "0":
                networkQuality = "none";
                break;
            case "2":
                networkQuality = "excellent";
                break;
            case "3":
                networkQuality = "fair";
                break;
            case "4":
                networkQuality = "good";
                break;
            case "5":
                networkQuality = "excellent";
                break;
            default:
                networkQuality = "unknown";
                break;
        }

        String fromNetwork = describeNetworkType(oldNetworkType);
        String toNetwork = describeNetworkType(newNetworkType);
        EventTracker tracker = EventTracker.getInstance();
        if (tracker.enabled) {
            try {
                tracker.track("fc3b8111", new TraceEventBuilder()
                    .placementId((String) null)
                    .adGroupId(null)
                    .put(fromNetwork, "from_network")
                    .put(toNetwork, "to_network")
                    .put(networkQuality, "network_quality")
                    .extensions((Map<String, Object>) null)
                    .build());
            } catch (Exception e) {
                TapADLogger.e("ObservabilityManager: Error tracking network_state_change", e);
            }
        }

        // The cached type is updated only after the event is sent, so from_network describes the
        // previous network.
        networkType = newNetworkType;
    }
    public static String describeNetworkType(String networkType) {
        // Any code not listed, including the initial "unknown", is reported as "mobile".
        switch (networkType) {
            case "2":
                return "wifi";
            case "3":
                return "3g";
            case "4":
                return "4g";
            case "5":
                return "5g";
            case "0":
                return "none";
            default:
                return "mobile";
        }
    }
    public void registerPackageReceiver() {
        Context context = AppContextHolder.appContext;
        if (context == null) return;
        // The remote switch defaults to enabled when the key is absent.
        if (!RemoteConfig.getBoolean("enable_package_install_receiver", true)) return;

        // A repeat call while the receiver is registered only restarts the timeout, so the
        // receiver stays registered for a full timeout after the latest call.
        if (!packageReceiverRegistered.compareAndSet(false, true)) {
            if (packageReceiverTimeout != null) {
                mainHandler.removeCallbacks(packageReceiverTimeout);
            }
            schedulePackageReceiverTimeout();
            return;
        }

        try {
            packageReceiver = new PackageInstallReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            intentFilter.addDataScheme("package");
            // On API 33 and later, the receiver is registered as not exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(packageReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(packageReceiver, intentFilter);
            }
            schedulePackageReceiverTimeout();
        } catch (Exception e) {
            // Clearing the flag after a registration failure lets a later call try again.
            packageReceiverRegistered.set(false);
            TapADLogger.e("LifecycleEnvTracker: Error registering package install receiver", e);
        }
    }
    public void schedulePackageReceiverTimeout() {
        // The timeout defaults to 600 seconds when the config value is absent. A value of zero or
        // less disables automatic unregistering, leaving the receiver registered. For example, 120
        // schedules the unregister after 120000 ms.
        Integer timeoutSeconds = RemoteConfig.getInteger("package_receiver_timeout_s");
        int timeout = timeoutSeconds != null ? timeoutSeconds : 600;
        if (timeout <= 0) return;

        // This overwrites the stored runnable. The repeat path in registerPackageReceiver removes
        // the previous one first, so only one timeout is pending at a time.
        packageReceiverTimeout = () -> onPackageReceiverTimeout(timeout);
        mainHandler.postDelayed(packageReceiverTimeout, timeout * 1000L);
    }

    // 包安装/更新广播接收器
    public final class PackageInstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Handles both fresh installs and updates. The package name is taken from the package:
            // URI carried in the intent data.
            if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                Uri data = intent.getData();
                String packageName = data != null ? data.getSchemeSpecificPart() : null;

                if (packageName != null) {
                    // 读取下载上下文
                    String placement_id = null;
                    String adgroup_id = null;
                    Long time_since_download = null;
                    try {
                        DownloadRecordCache cache = DownloadRecordCache.getInstance();
                        DownloadRecordCache.DownloadRecord record =
                            (DownloadRecordCache.DownloadRecord) cache.records.get(packageName);
                        // A record saved longer ago than expireMillis is dropped and treated as
                        // absent, so the event goes out without download context.
                        if (record != null && System.currentTimeMillis() - record.savedAtMillis > DownloadRecordCache.expireMillis) {
                            // 已过期，丢弃
                            cache.records.remove(packageName);
                            record = null;
                        }
                        if (record != null) {
                            PackageSourceInfo info = record.sourceInfo;
                            if (info != null) {
                                placement_id = info.placementId;
                                adgroup_id = info.adGroupId;
                            }
                            // The elapsed time since the download record was saved is reported as
                            // time_since_download.
                            time_since_download = System.currentTimeMillis() - record.savedAtMillis;

                            // 消费后清除缓存
                            DownloadRecordCache.getInstance().removeRecord(packageName);
                        }
                    } catch (Exception ignored) {}

                    // Broadcast安装检测
                    EventTracker tracker = EventTracker.getInstance();
                    if (tracker.enabled) {
                        try {
                            tracker.track("ab76d7c5", new TraceEventBuilder()
                                .placementId(placement_id)
                                .adGroupId(adgroup_id)
                                .put(packageName, "package_name")
                                .put("broadcast_receiver", "detection_method")
                                .put(time_since_download, "time_since_download")
                                .extensions((Map<String, Object>) null)
                                .build());
                        } catch (Exception e) {
                            TapADLogger.e("ObservabilityManager: Error tracking app_install_detected", e);
                        }
                    }
                }
            }
        }
    }

    // 屏幕状态广播接收器
    public final class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only screen-off and screen-on change state here; any other action in the filter
            // falls through with no effect.
            if (action == null) return;

            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                screenOff = true;
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                screenOff = false;
                // Screen-on with no started activity marks the next foreground event as caused by
                // the screen turning on.
                if (startedActivityCount.get() == 0) {
                    resumeReason = "screen_on";
                }
            }
        }
    }

    // 网络变化回调
    public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            // Each of the three callbacks only schedules a main-thread check; onNetworkChanged
            // itself decides whether anything changed.
            scheduleNetworkCheck();
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            scheduleNetworkCheck();
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            scheduleNetworkCheck();
        }
    }

    private void onPackageReceiverTimeout(int timeout) {
        Context context = AppContextHolder.appContext;
        if (context == null) return;
        // Compare-and-set ensures only one caller unregisters, and it returns early when the
        // receiver is no longer registered. If the context is null, the method returns before this
        // and leaves the receiver registered.
        if (!packageReceiverRegistered.compareAndSet(true, false)) return;

        if (packageReceiverTimeout != null) {
            // Clears any pending timeout so that a stale runnable cannot fire after the receiver
            // is gone.
            mainHandler.removeCallbacks(packageReceiverTimeout);
            packageReceiverTimeout = null;
        }

        try {
            if (packageReceiver != null) {
                context.unregisterReceiver(packageReceiver);
                packageReceiver = null;
            }
        } catch (Exception e) {
            // An unregister failure is logged only; the flag has already been reset, so a later
            // registerPackageReceiver will register a new receiver.
            TapADLogger.e("LifecycleEnvTracker: Error unregistering package install receiver", e);
        }
    }
}
