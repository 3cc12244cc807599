/*
 * Measures network quality by pinging a fixed list of hosts, and reports the network type and
 * signal level. startTest builds a PingTaskGroup with one PingTask per host, all sharing a
 * two-thread scheduled pool. Each task runs the system ping once per round and reschedules itself
 * until it has pingCount results, reporting progress per ping and then its averages. The group
 * merges those averages and calls the caller once every task has finished. Only one test runs at a
 * time, held in currentTest.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkSpeedTester {

    /**
     * One PingTask is created per entry, so the group waits for this many finished tasks before
     * its final callback.
     */
    private static String[] targetHosts = {"", "", };
    /**
     * A ping time above this counts as lost; a ping with no reply is recorded as 2000, which is
     * above 1000, so it counts as lost.
     */
    private static float lossThreshold = 1000;
    /**
     * A ping time above this counts as high delay: 180 is high delay but not lost, while a 2000
     * timeout is both.
     */
    private static float highDelayThreshold = 150;

    /**
     * The test in progress or the last one run; startTest replaces it and stopCurrentTest clears
     * it.
     */
    private static SpeedTest currentTest;


    public static float getLossThreshold() {
        return lossThreshold;
    }

    public static float getHighDelayThreshold() {
        return highDelayThreshold;
    }


    /**
     * calculateSignalLevel with 5 levels gives 0..4, and adding 1 shifts this to 1..5, so 0 is
     * left to mean that connection info was unavailable.
     */
    private static int getWifiSignalLevel(Context context) {
        int retVal = 0;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            int rssi = wifiInfo.getRssi();
            retVal = WifiManager.calculateSignalLevel(rssi, 5) + 1;
        }
        return retVal;
    }

    public static void stopCurrentTest() {
        if (currentTest != null) {
            // Clearing the field makes isTestRunning false; stop has already shut down the test's
            // executor.
            currentTest.stop();
            currentTest = null;
        }
    }

    public static int getNetworkType(Context context) {
        return detectNetworkType(context);
    }

    /**
     * Wifi is checked first, so a device with both wifi and mobile connected reports 1. No
     * connectivity service, no available active network, or any exception gives 0.
     */
    private static int detectNetworkType(Context context) {
        // 0无网络，1wifi，2:2G，3:3G，4:4G，5:5G，6其他移动网络
        int retVal = 0;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return retVal;
        }
        try {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                //wifi check
                NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (networkInfo != null) {
                    NetworkInfo.State state = networkInfo.getState();
                    // CONNECTING is treated like CONNECTED, so a network still being set up
                    // already counts.
                    if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                        return 1; //wifi
                    }
                }
                //mobile check
                networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (networkInfo != null) {
                    NetworkInfo.State state = networkInfo.getState();
                    String strSubTypeName = networkInfo.getSubtypeName();
                    if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                        // The switch uses the active network's subtype, while the state and
                        // subtype name come from the mobile network info.
                        switch (info.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                return 2; //2G

                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                return 3; //3G

                            case TelephonyManager.NETWORK_TYPE_LTE:
                                return 4; //4G

                            case TelephonyManager.NETWORK_TYPE_NR:
                                return 5; //5G
                            // Unknown subtypes fall back to the mobile subtype name: a listed name
                            // such as TD-SCDMA gives 3, and any other name gives 6. A null name
                            // throws here, and the catch turns that into 0.
                            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                            default:
                                if (strSubTypeName.equalsIgnoreCase("TD-SCDMA") || strSubTypeName.equalsIgnoreCase("") || strSubTypeName.equalsIgnoreCase("")) {
                                    return 3; //3G
                                } else {
                                    return 6; //unknown
                                }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached when neither wifi nor mobile is connected or connecting, or after an exception.
        return 0;
    }


    public static boolean isTestRunning() {
        // True only while a test exists and at least one of its tasks reports running.
        return currentTest != null && currentTest.isRunning();
    }


    /**
     * Asks a content provider through ContentResolver.call. Any failure, including a missing
     * provider or a null bundle, is caught and gives false.
     */
    public static boolean isSpeedAccRunning(Context context) {
        try {
            Bundle bundle = context.getContentResolver().call(
                    Uri.parse("content://com.tencent.assistant.sdk.SDKSupportProvider"),
                    "isSpeedAccRunning", null, null);
            return bundle.getBoolean("result");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Calls listener.onSignalLevel(networkType, level): (0, 0) with no network, and (1, 1..5) for
     * wifi, both at once. For mobile types 2..6 it waits for the next signal-strength event, so
     * the level arrives later.
     */
    public static void getSignalLevel(final Context context, final NetworkInfoListener listener) {
        int networkType = detectNetworkType(context);
        if (networkType == 0) {
            //call back signal level 0
            if (listener != null) {
                listener.onSignalLevel(0, 0);
            }
        } else if (networkType == 1) {
            //wifi
            //call back signal level wifi method
            if (listener != null) {
                listener.onSignalLevel(1, getWifiSignalLevel(context));
            }
        } else {
            final TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);
                    if (listener != null) {
                        NetLogger.debug("onSignalStrengthsChanged");
                        listener.onSignalLevel(networkType, signalStrength.getLevel());
                    }
                    // Unregisters itself after the first event, so each getSignalLevel call gives
                    // at most one cellular callback.
                    telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
                }
            }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }

    }

    /**
     * Returns false and changes nothing while a test is running; otherwise it replaces currentTest
     * and starts. The caller's onSignalUpdate gets the running mean of ping times and the highest
     * progress percent, and only when that percent rises: with two hosts, host A's first ping at
     * 5% is reported, but host B's first ping at 5% is not.
     */
    public static boolean startTest(Context context, int pingCount, int pingInterval, SpeedTestCallback2 callback) {
        if (isTestRunning()) {
            NetLogger.debug("Speed Test is Running, Return");
            return false;
        }
        stopCurrentTest(); // shuts down the pool of a test that has ended
        PingTaskGroup taskGroup = new PingTaskGroup();
        // Two threads are shared by all host tasks; only stop shuts this pool down, and the next
        // startTest makes a fresh one.
        taskGroup.setExecutor(Executors.newScheduledThreadPool(2));
        for (String host : targetHosts) {
            taskGroup.addTest(new PingTask(host, pingCount, pingInterval));
        }
        currentTest = taskGroup;

        // start returns at once; every callback arrives later on pool threads.
        currentTest.start(context, callback);

        return true;

    }

    public static boolean startTest(Context context, SpeedTestCallback2 callback) {

        // Defaults to 20 pings per host spaced 200 apart; each ping can also wait up to 2 s for a
        // reply.
        return startTest(context, 20, 200, callback);



    }


    /**
     * Asks the provider first. If that call throws, it falls back to comparing an installed
     * package's versionCode with a fixed minimum, and a missing package gives false. A provider
     * answer of false is returned as it is, with no fallback.
     */
    public static boolean isSpeedAccSupported(Context context) {
        try {
            Bundle bundle = context.getContentResolver().call(
                    Uri.parse("content://com.tencent.assistant.sdk.SDKSupportProvider"),
                    "isSpeedAccSupport", null, null);
            return bundle.getBoolean("result");
        } catch (Exception e) {
            e.printStackTrace();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo("com.tencent.android.qqdownloader", 0);
                int versionCode = info.versionCode;
                return versionCode >= 8381130;
            } catch (PackageManager.NameNotFoundException pne) {
                pne.printStackTrace();
            }
        }
        return false;
    }

    /**
     * setExecutor must be called before start; without it, start reports a "no executor" error
     * instead of running.
     */
    public interface SpeedTest {
        void setExecutor(ScheduledExecutorService executor);

        boolean isRunning();

        void start(Context context, SpeedTestCallback2 callback);

        void stop();
    }

    /**
     * Runs its child tests on one shared executor and merges their callbacks into running means,
     * using synchronized methods because children report from different pool threads.
     */
    public static class PingTaskGroup implements SpeedTest {
        private final List<SpeedTest> tests = new ArrayList<>();
        /**
         * Number of children that have reported onPingFinished; it is the weight for the running
         * means and decides when the final callback fires.
         */
        private final AtomicInteger finishedTests = new AtomicInteger();
        /**
         * Number of per-ping updates received from all children; it is the weight for
         * averageSignal.
         */
        private final AtomicInteger signalSamples = new AtomicInteger();

        private ScheduledExecutorService executor;
        private SpeedTestCallback2 callback;


        private float averageTime;
        private float averageLossRate;
        private float averageHighDelayRate;

        /**
         * With PingTask children these hold the mean ping time and the highest progress percent
         * seen so far.
         */
        private float averageSignal;
        private int maxSignal;
        private long startTime;

        /**
         * Incremental mean, new = (x + old * n) / (n + 1): child averages of 40 then 60 give 40,
         * then (60 + 40 * 1) / 2 = 50. The counter is raised only after all three means are
         * updated, so each formula uses the same n.
         */
        private synchronized void onPingFinished(float avg, float lossRate, float highDelayRate) {
            averageTime = (avg + averageTime * finishedTests.get()) / (finishedTests.get() + 1);
            averageLossRate = (lossRate + averageLossRate * finishedTests.get()) / (finishedTests.get() + 1);
            averageHighDelayRate = (highDelayRate + averageHighDelayRate * finishedTests.get()) / (finishedTests.get() + 1);
            finishedTests.addAndGet(1);
            // With two hosts the final callback fires on the second child's finish, passing the
            // merged means.
            if (finishedTests.get() >= tests.size()) {
                if (callback != null) {
                    callback.onPingFinished(averageTime, averageLossRate, averageHighDelayRate);
                }
                NetLogger.info("cost " + (System.currentTimeMillis() - startTime) + "");
            }
        }

        /**
         * Every sample updates the mean, but the caller hears only when the level exceeds the
         * highest seen so far. maxSignal starts at 0, so a level of 0 is never passed on.
         */
        private synchronized void onSignalUpdate(float signal, int level) {
            averageSignal = (signal + averageSignal * signalSamples.get()) / (signalSamples.get() + 1);
            signalSamples.addAndGet(1);
            if (this.maxSignal < level) {
                maxSignal = level;
                if (callback != null) {
                    callback.onSignalUpdate(averageSignal, maxSignal);
                }
            }
        }

        @Override
        public void start(final Context context, SpeedTestCallback2 callback) {
            // Without an executor, the error goes straight to the caller and no child is started.
            if (executor == null) {
                if (callback != null) {
                    callback.onError(new IllegalAccessException("no executor"));
                }
                return;
            }
            // The callback and start time are stored before any child starts, so the earliest
            // child result already finds them.
            this.callback = callback;
            startTime = System.currentTimeMillis();
            for (SpeedTest test : tests) {
                test.setExecutor(executor);
                // Each child gets its own wrapper that forwards into the group's synchronized
                // merge methods rather than to the caller directly.
                test.start(context, new SpeedTestCallback2() {
                    @Override
                    public void onPingFinished(float time, float lossRate, float highDelayRate) {
                        reportPingFinished(PingTaskGroup.this, time, lossRate, highDelayRate);
                    }

                    @Override
                    public void onSignalUpdate(float signalStrength, int level) {
                        reportSignalUpdate(PingTaskGroup.this, signalStrength, level);
                    }

                    @Override
                    public void onError(Exception e) {
                        reportError(PingTaskGroup.this, e);
                    }
                });
            }
        }


        public void addTest(SpeedTest test) {
            tests.add(test);
        }

        public static void reportPingFinished(PingTaskGroup instance, float averageTime, float averageLossRate, float averageHighDelayRate) {
            instance.onPingFinished(averageTime, averageLossRate, averageHighDelayRate);
        }

        public static void reportSignalUpdate(PingTaskGroup instance, float averageSignal, int maxSignal) {
            instance.onSignalUpdate(averageSignal, maxSignal);
        }

        public static void reportError(PingTaskGroup instance, Exception e) {
            instance.onError(e);
        }

        private synchronized void onError(Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
        }

        @Override
        public void setExecutor(ScheduledExecutorService executor) {
            this.executor = executor;
        }

        @Override
        public boolean isRunning() {
            // The group counts as running while any child is running, which is what blocks a
            // second startTest.
            for (SpeedTest test : tests) {
                if (test.isRunning()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void stop() {
            // Running children are stopped first, and then shutdownNow drops queued reschedules
            // and interrupts the workers, so this executor cannot run another test.
            for (SpeedTest test : tests) {
                if (test.isRunning()) {
                    test.stop();
                }
            }
            if (executor != null) {
                executor.shutdownNow();
            }
        }
    }

    /**
     * Pings one host pingCount times, one ping per run of a self-rescheduling Runnable on the
     * shared executor.
     */
    public static class PingTask implements SpeedTest {
        private final String host;
        private final int pingCount;
        private final int intervalMs;
        /**
         * stopped blocks further rescheduling; running is true from start until the last result, a
         * failed network check, or stop.
         */
        boolean stopped;
        boolean running;
        private SpeedTestCallback2 callback;
        ScheduledExecutorService executor;
        /**
         * Counters are changed only inside synchronized onPingResult and read there for the final
         * rates.
         */
        volatile float totalTime;
        volatile int lostCount;
        volatile int highDelayCount;
        volatile int completedCount;


        public PingTask(String host, int pingCount, int pingInterval) {
            this.host = host;
            this.pingCount = pingCount;
            this.intervalMs = pingInterval;

        }

        @Override
        public void setExecutor(ScheduledExecutorService executor) {
            this.executor = executor;
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public void start(final Context context, SpeedTestCallback2 callback) {
            if (executor == null) {
                onPingError(new IllegalAccessException("no executor"));
                return;
            }
            this.callback = callback;
            // Set before submitting, so isRunning is already true when startTest returns and a
            // second startTest is refused.
            running = true;
            // The first round runs at once; later rounds come from the Runnable scheduling itself.
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The network is checked before every ping; losing it ends the task with
                        // an error instead of a result, and running becomes false.
                        if (!checkNetwork(PingTask.this, context)) {
                            running = false;
                            PingTask.reportPingError(PingTask.this, new IllegalAccessException("no network"));
                            return;
                        }
                        NetLogger.info("start ping: " + getHost(PingTask.this));
                        // -c 1 sends a single echo request, so each round yields at most one time=
                        // line.
                        String cmond = "ping -c 1 -w 2 " + getHost(PingTask.this);
                        Process p = Runtime.getRuntime().exec(cmond);
                        InputStream input = p.getInputStream();
                        BufferedReader in = new BufferedReader(new InputStreamReader(input));
                        String line;
                        // 读取到第一条包含time=的行即记录本次耗时
                        while ((line = in.readLine()) != null) {
                            NetLogger.debug("Return ============" + line);
                            if (line.contains("time=")) {
                                // A line that fails to parse is recorded as 0, which counts as a
                                // fast ping and not as lost.
                                PingTask.reportPingResult(PingTask.this, PingTask.parseTimeOf(PingTask.this, line));
                                break;
                            }

                        }
                        if (line == null) { // no reply within ping's 2 s deadline (-w 2): a lost ping
                            PingTask.reportPingResult(PingTask.this, 2000f);
                        }
                        // Reschedules the same Runnable intervalMs after this ping ends, until
                        // pingCount results exist. With 20 pings, 200 apart and 30 ms replies, a
                        // task takes roughly 20 * (30 + 200) = 4600 ms plus process start-up.
                        if (checkPendingPings(PingTask.this) && !stopped) {
                            executor.schedule(this, getIntervalMs(PingTask.this), TimeUnit.MILLISECONDS);
                        }
                    } catch (Exception e) {
                        NetLogger.debug("Fail ============" + e);
                        PingTask.reportPingError(PingTask.this, e);
                        stop();
                    }
                }
            });
        }

        @Override
        public void stop() {
            // A ping already running is not cancelled; it finishes, but stopped prevents
            // rescheduling and the null callback suppresses its reports.
            stopped = true;
            running = false;
            callback = null;
        }

        private boolean hasNetwork(Context context) {
            // Any type other than 0, including 6 for other mobile networks, counts as having a
            // network.
            return NetworkSpeedTester.getNetworkType(context) != 0;
        }

        private synchronized boolean hasPendingPings() {
            return completedCount < pingCount;
        }

        /**
         * Parses the number that follows time= in a ping output line; any failure, including a
         * missing marker, returns 0.
         */
        private float parseTimeMillis(String line) {
            int startIndex = line.indexOf("time=");
            int endIndex = line.indexOf("", startIndex);
            try {
                return Float.parseFloat(line.substring(startIndex + 5, endIndex));
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Progress uses integer division: 3 of 20 pings gives 3 * 100 / 20 = 15.
         */
        private synchronized void onPingResult(float time) {
            completedCount++;
            totalTime += time;
            if (time > getLossThreshold()) {
                lostCount++;
            }
            if (time > getHighDelayThreshold()) {
                highDelayCount++;
            }
            int percent = completedCount * 100 / pingCount;
            NetLogger.info("Ping " + host + " Reach, pingTime=" + time + ", progress=" + percent);
            if (callback != null) {
                callback.onSignalUpdate(time, percent);
            }
            // Final figures divide by pingCount, not by replies. With 20 pings, 18 at 30 and 2
            // timeouts at 2000, the total is 4540, so the average is 227 and both rates are 2 *
            // 100 / 20 = 10.
            if (completedCount >= pingCount) {
                running = false;
                final float averageTime = totalTime / pingCount;
                // The float division keeps fractions, so 1 high-delay ping out of 3 gives 33.33.
                final float highDelayRate = highDelayCount * 100 / (float) pingCount;
                final float lossRate = lostCount * 100 / (float) pingCount;
                NetLogger.info("Ping " + host + " Finished, avgTimes=" + averageTime + ", highDelayRate=" + highDelayRate + ", lossRate=" + lossRate);
                if (callback != null) {
                    callback.onPingFinished(averageTime, lossRate, highDelayRate);
                }
            }

        }

        private synchronized void onPingError(Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
        }

        public static int getIntervalMs(PingTask instance) {
            return instance.intervalMs;
        }

        public static void reportPingResult(PingTask instance, float time) {
            instance.onPingResult(time);
        }

        public static void reportPingError(PingTask instance, Exception e) {
            instance.onPingError(e);
        }

        public static float parseTimeOf(PingTask instance, String line) {
            return instance.parseTimeMillis(line);
        }

        public static boolean checkNetwork(PingTask instance, Context context) {
            return instance.hasNetwork(context);
        }

        public static boolean checkPendingPings(PingTask instance) {
            return instance.hasPendingPings();
        }

        public static String getHost(PingTask instance) {
            return instance.host;
        }
    }
}
