/*
 * Measures network quality by running one-packet shell pings against each configured host,
 * reporting per-ping progress and averaged results through ProbeListener callbacks; it also
 * classifies the current connection and reads Wi-Fi or cellular signal level. startPingTest builds
 * a PingTaskGroup with one PingTask per host, all sharing one two-thread scheduled pool, and keeps
 * it in the static currentTask so isRunning and stopAll can reach it. Each PingTask pings once per
 * run and reschedules itself until its count of results is reached, then hands its averages to the
 * group. The group folds them into running means and calls the caller's onFinished once every task
 * has reported.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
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

public class NetworkProbe {
    /**
     * One PingTask is created per entry in startPingTest, so the array length sets how many hosts
     * run in parallel.
     */
    private static String[] pingHosts;
    /**
     * Holds the group of the most recent test even after it ends, so the next start or stopAll can
     * shut its pool down; only stopAll clears it.
     */
    private static ProbeTask currentTask;
    /**
     * A ping time above 150 counts toward highDelayCount in PingTask.onPingReply.
     */
    private static float highDelayThreshold;
    /**
     * A ping time above 1000 counts as lost; the 2000 recorded when no reply arrives exceeds both
     * thresholds, so a missing reply counts as a loss and as a high delay.
     */
    private static float lossThreshold;

    static {
        NetworkProbe.pingHosts = new String[]{"", ""};
        NetworkProbe.highDelayThreshold = 150f;
        NetworkProbe.lossThreshold = 1000f;
    }

    public static float getLossThreshold() {
        return NetworkProbe.lossThreshold;
    }

    public static float getHighDelayThreshold() {
        return NetworkProbe.highDelayThreshold;
    }

    /**
     * calculateSignalLevel maps the RSSI onto 0..4 and the +1 shifts that to 1..5, keeping 0 for
     * "no connection info"; for example the strongest bucket 4 is returned as 5.
     */
    private static int getWifiLevel(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
        int i = 0;
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if(connectionInfo != null) {
            i = WifiManager.calculateSignalLevel(connectionInfo.getRssi(), 5) + 1;
        }

        return i;
    }

    /**
     * PingTaskGroup.stop stops running tasks and calls shutdownNow on the pool; dropping the
     * reference afterwards makes isRunning return false.
     */
    public static void stopAll() {
        if(NetworkProbe.currentTask != null) {
            NetworkProbe.currentTask.stop();
            NetworkProbe.currentTask = null;
        }
    }

    /**
     * Asks an external content provider through call() and reads its boolean "result"; any
     * exception, including a null Bundle, falls back to requiring a specific installed package
     * with at least the shown versionCode, and false if that package is absent.
     */
    public static boolean isSpeedAccSupported(Context context) {
        try {
            return context.getContentResolver().call(Uri.parse("content://com.tencent.assistant.sdk.SDKSupportProvider"), "isSpeedAccSupport", null, null).getBoolean("result");
        }
        catch(Exception e) {
            e.printStackTrace();
            try {
                return context.getPackageManager().getPackageInfo("com.tencent.android.qqdownloader", 0).versionCode >= 8381130;
            }
            catch(PackageManager.NameNotFoundException e2) {
                e2.printStackTrace();
                return false;
            }
        }
    }

    public static int getNetworkType(Context context) {
        return detectNetworkType(context);
    }

    // 0: no network, 1: wifi, 2: 2G, 3: 3G, 4: 4G, 5: 5G, 6: other mobile
    private static int detectNetworkType(Context context) {
        // Without a ConnectivityManager the result is 0, the same as no network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        if(cm == null) {
            return 0;
        }

        try {
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            // Wi-Fi is checked first through getNetworkInfo(1), which is TYPE_WIFI, so a connected
            // or connecting Wi-Fi returns 1 even when another network is active.
            if(activeNetInfo != null && activeNetInfo.isAvailable()) {
                NetworkInfo wifiInfo = cm.getNetworkInfo(1);
                if(wifiInfo != null) {
                    NetworkInfo.State state = wifiInfo.getState();
                    if(state != null) {
                        if(state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                            return 1;
                        }
                    }
                }

                // getNetworkInfo(0) is TYPE_MOBILE; its state gates this branch, but the
                // generation below comes from the active network's subtype.
                NetworkInfo gprsInfo = cm.getNetworkInfo(0);
                if(gprsInfo != null) {
                    NetworkInfo.State state = gprsInfo.getState();
                    String desc = gprsInfo.getSubtypeName();
                    if(state != null) {
                        if(state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                            // Subtypes are TelephonyManager NETWORK_TYPE values: for example 2
                            // (EDGE) returns 2, 13 (LTE) returns 4 and 20 (NR) returns 5.
                            switch(activeNetInfo.getSubtype()) {
                                case 1:
                                case 2:
                                case 4:
                                case 7:
                                case 11: {
                                    return 2;
                                }
                                case 3:
                                case 5:
                                case 6:
                                case 8:
                                case 9:
                                case 10:
                                case 12:
                                case 14:
                                case 15: {
                                    return 3;
                                }
                                case 13: {
                                    return 4;
                                }
                                case 20: {
                                    return 5;
                                }
                                default: {
                                    // Unlisted subtypes fall back to the subtype name, where
                                    // TD-SCDMA counts as 3G and anything unmatched as 6; a null
                                    // name throws and the catch returns 0.
                                    if(desc.equalsIgnoreCase("TD-SCDMA") || desc.equalsIgnoreCase("") || desc.equalsIgnoreCase("")) {
                                        return 3;
                                    }
                                    return 6;
                                }
                            }
                        }
                    }
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            return 0;
        }

        // Reached when no network is active and available, or when neither Wi-Fi nor mobile is
        // connected or connecting.
        return 0;
    }

    /**
     * True only while at least one task of the current group still has its running flag set.
     */
    public static boolean isRunning() {
        return NetworkProbe.currentTask != null && NetworkProbe.currentTask.isRunning();
    }

    /**
     * Uses the same provider as isSpeedAccSupported but has no package fallback: any failure gives
     * false.
     */
    public static boolean isSpeedAccRunning(Context context) {
        try {
            return context.getContentResolver().call(Uri.parse("content://com.tencent.assistant.sdk.SDKSupportProvider"), "isSpeedAccRunning", null, null).getBoolean("result");
        }
        catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reports (networkType, level): (0, 0) with no network and (1, 1..5) for Wi-Fi, both before
     * returning; for mobile types 2..6 the level comes later from SignalStrength.getLevel on the
     * first signal update.
     */
    public static void queryNetworkSignal(final Context context, final SignalCallback listener) {
        int networkType = NetworkProbe.detectNetworkType(context);
        if(networkType == 0) {
            if(listener != null) {
                listener.onResult(0, 0);
            }
            return;
        }

        if(networkType == 1) {
            if(listener != null) {
                listener.onResult(1, getWifiLevel(context));
            }
            return;
        }

        final TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService("phone");
        // 256 is PhoneStateListener.LISTEN_SIGNAL_STRENGTHS, so only signal strength changes reach
        // this listener.
        telephonyManager.listen(new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                if(listener != null) {
                    NetLog.debug("onSignalStrengthsChanged");
                    listener.onResult(networkType, signalStrength.getLevel());
                }
                // one-shot: stop listening after the first update
                telephonyManager.listen(this, 0);
            }
        }, 256);
    }

    /**
     * Defaults to 20 pings per host spaced 200 ms apart.
     */
    public static boolean startPingTest(Context context, ProbeListener listener) {
        return startPingTest(context, 20, 200, listener);
    }

    /**
     * Returns false and changes nothing while a previous test still has a running task; otherwise
     * starts a new group and returns true.
     */
    public static boolean startPingTest(Context context, int pingCount, int pingIntervalInMillis, ProbeListener listener) {
        if(isRunning()) {
            NetLog.debug("Speed Test is Running, Return");
            return false;
        }

        stopAll(); // shuts down the pool of a test that has ended
        PingTaskGroup taskGroup = new PingTaskGroup();
        // Two threads are shared by every task, so with two hosts both can block in a ping at
        // once; more hosts would queue behind them.
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);
        taskGroup.setExecutor(executor);

        String[] pingHosts = NetworkProbe.pingHosts;
        for(int i = 0; i < pingHosts.length; ++i) {
            String host = pingHosts[i];
            taskGroup.addTask(new PingTask(host, pingCount, pingIntervalInMillis));
        }

        // Stored before start so isRunning and stopAll see the new group as soon as its tasks
        // begin.
        NetworkProbe.currentTask = taskGroup;
        taskGroup.start(context, listener);
        return true;
    }

    /**
     * One host's ping series; its counters are updated under the task's monitor from pool threads,
     * and results reach the single callback set in start.
     */
    public static class PingTask implements ProbeTask {
        ScheduledExecutorService executor;
        /**
         * Counts every ping result, lost pings included, and is compared with count to decide when
         * the series ends.
         */
        volatile int replyCount;
        volatile int lossCount;
        volatile int highDelayCount;
        /**
         * Sums ping times, each lost ping adding 2000, and is divided by count for the average.
         */
        volatile float totalTime;
        private final String host;
        private final int count;
        private final int interval;
        private ProbeListener callback;
        /**
         * Checked before each reschedule; set by stop, including after an exception in a run.
         */
        boolean stopped;
        boolean running;

        public PingTask(String host, int count, int interval) {
            this.host = host;
            this.count = count;
            this.interval = interval;
        }

        @Override
        public void stop() {
            this.stopped = true;
            this.running = false;
            this.callback = null;
        }

        /**
         * Takes the text after "time=" and parses it as a float; any substring or number-format
         * failure yields 0, so such a reply counts as a 0 reply, not a loss.
         */
        private float parseTime(String replyContent) {
            int startIndex = replyContent.indexOf("time=");
            int endIndex = replyContent.indexOf("", startIndex);
            startIndex += 5;
            float ret = 0f;
            try {
                ret = Float.parseFloat(replyContent.substring(startIndex, endIndex));
            }
            catch(Exception e) {
                ret = 0f;
            }
            return ret;
        }

        /**
         * Used to decide whether to schedule another ping after each result.
         */
        private synchronized boolean hasRemainingPings() {
            return this.replyCount < this.count;
        }

        /**
         * Progress is an integer percent: with count 20, the 5th result gives 5 * 100 / 20 = 25.
         */
        private synchronized void onPingReply(float pingTime) {
            ++this.replyCount;
            this.totalTime += pingTime;
            if(pingTime > NetworkProbe.getLossThreshold()) {
                ++this.lossCount;
            }
            if(pingTime > NetworkProbe.getHighDelayThreshold()) {
                ++this.highDelayCount;
            }

            int progress = this.replyCount * 100 / this.count;
            NetLog.info("Ping " + this.host + " Reach, pingTime=" + pingTime + ", progress=" + progress);
            ProbeListener listener = this.callback;
            if(listener != null) {
                listener.onProgress(pingTime, progress);
            }

            // Rates are percentages of count: 20 pings totalling 1000 give avgTime 50, and 3 of
            // them above 150 give highDelayRate 15.0; running is cleared before onFinished so the
            // group sees this task as done.
            if(this.replyCount >= this.count) {
                this.running = false;
                float avgTime = this.totalTime / this.count;
                float highDelayRate = (float) (this.highDelayCount * 100) / this.count;
                float lossRate = (float) (this.lossCount * 100) / this.count;
                NetLog.info("Ping " + this.host + " Finished, avgTimes=" + avgTime + ", highDelayRate=" + highDelayRate + ", lossRate=" + lossRate);
                ProbeListener finishListener = this.callback;
                if(finishListener != null) {
                    finishListener.onFinished(avgTime, lossRate, highDelayRate);
                }
            }
        }

        /**
         * Runs under the task's monitor and forwards only while a callback is set; stop clears it
         * so later errors are dropped.
         */
        private synchronized void onError(Exception e) {
            ProbeListener listener = this.callback;
            if(listener != null) {
                listener.onError(e);
            }
        }

        /**
         * setExecutor must be called first, otherwise the error goes to the callback set by any
         * earlier start and nothing runs. One Runnable is submitted and reschedules itself, so a
         * task has at most one ping in flight.
         */
        @Override
        public void start(Context context, ProbeListener listener) {
            if(this.executor == null) {
                this.onError(new IllegalAccessException("no executor"));
                return;
            }

            this.callback = listener;
            this.running = true;
            this.executor.submit(new Runnable() {
                @Override
                public void run() {
                    Process proc;
                    try {
                        // Network presence is rechecked before every ping, not only at start.
                        if(PingTask.this.hasNetwork(context)) {
                            NetLog.info("start ping: " + PingTask.this.host);
                            // -c 1 sends a single packet and -w 2 bounds the wait, so each run
                            // blocks for at most about two seconds before the interval delay.
                            proc = Runtime.getRuntime().exec("ping -c 1 -w 2 " + host);
                            InputStream procIn = proc.getInputStream();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(procIn));
                            String line;
                            while((line = reader.readLine()) != null) {
                                NetLog.debug("Return ============" + line);
                                // Only the first line carrying "time=" is used; the rest of the
                                // output is not read.
                                if(line.contains("time=")) {
                                    PingTask.this.onPingReply(PingTask.this.parseTime(line));
                                    break;
                                }
                            }
                            if(line == null) { // no reply within ping's 2 s deadline (-w 2): a lost ping
                                PingTask.this.onPingReply(2000f);
                            }

                            // reschedule until the requested number of pings is counted, replies and losses alike
                            if(PingTask.this.hasRemainingPings() && !PingTask.this.stopped) {
                                PingTask.this.executor.schedule(this, (long) PingTask.this.interval, TimeUnit.MILLISECONDS);
                                return;
                            }
                            // Once count results are recorded or the task is stopped, nothing
                            // further is scheduled and the series ends.
                            return;
                        }
                        // Without network the series ends with onError only, so this task never
                        // calls onFinished.
                        PingTask.this.running = false;
                        PingTask.this.onError(new IllegalAccessException("no network"));
                    }
                    catch(Exception e) {
                        NetLog.debug("Fail ============" + e);
                        PingTask.this.onError(e);
                        // stop clears the callback and sets stopped, so an exception ends this
                        // task's series.
                        PingTask.this.stop();
                    }
                }
            });
        }

        @Override
        public void setExecutor(ScheduledExecutorService executor) {
            this.executor = executor;
        }

        @Override
        public boolean isRunning() {
            return this.running;
        }

        private boolean hasNetwork(Context context) {
            return getNetworkType(context) != 0;
        }
    }

    /**
     * Starts its tasks on one shared executor and gives each a forwarding listener whose callbacks
     * land in synchronized aggregation methods, turning many per-host results into one report for
     * the caller.
     */
    public static class PingTaskGroup implements ProbeTask {
        private final List tasks;
        /**
         * Number of tasks that have called onFinished; it is the weight of the running means in
         * onGroupResult.
         */
        private final AtomicInteger finishedCount;
        /**
         * Number of progress events folded into averageSignal.
         */
        private final AtomicInteger replyCount;
        private ScheduledExecutorService executor;
        /**
         * Highest second progress argument seen so far; progress is forwarded to the caller only
         * when it rises.
         */
        private int maxSignalLevel;
        private long startTime;
        private float avgTime;
        private float lossRate;
        private float highDelayRate;
        private float averageSignal;
        private ProbeListener listener;

        public PingTaskGroup() {
            this.tasks = new ArrayList();
            this.finishedCount = new AtomicInteger();
            this.replyCount = new AtomicInteger();
        }

        /**
         * Incremental mean: new = (old * n + x) / (n + 1); a first task average of 40 gives 40, a
         * second of 60 gives (40 * 1 + 60) / 2 = 50. The listener fires once finishedCount reaches
         * the number of tasks.
         */
        private synchronized void onGroupResult(float avgTime, float lossRate, float highDelayRate) {
            this.avgTime = (this.avgTime * this.finishedCount.get() + avgTime) / (this.finishedCount.get() + 1);
            this.lossRate = (this.lossRate * this.finishedCount.get() + lossRate) / (this.finishedCount.get() + 1);
            this.highDelayRate = (this.highDelayRate * this.finishedCount.get() + highDelayRate) / (this.finishedCount.get() + 1);
            this.finishedCount.addAndGet(1);
            if(this.finishedCount.get() >= this.tasks.size()) {
                if(this.listener != null) {
                    this.listener.onFinished(this.avgTime, this.lossRate, this.highDelayRate);
                }
                NetLog.info("cost " + (System.currentTimeMillis() - this.startTime) + "");
            }
        }

        @Override
        public void stop() {
            for(Object task : this.tasks) {
                if(((ProbeTask) task).isRunning()) {
                    ((ProbeTask) task).stop();
                }
            }
            if(this.executor != null) {
                this.executor.shutdownNow();
            }
        }

        private synchronized void onError(Exception e) {
            if(this.listener != null) {
                this.listener.onError(e);
            }
        }

        /**
         * Receives each task's ping time and progress percent, so averageSignal is the mean of all
         * ping times across hosts. Progress is forwarded only when the percent exceeds every
         * earlier one: with two tasks at equal pace, task A reaching 25 is forwarded and task B
         * reaching 25 is not.
         */
        private synchronized void onSignal(float signal, int level) {
            this.averageSignal = (this.averageSignal * this.replyCount.get() + signal) / (this.replyCount.get() + 1);
            this.replyCount.addAndGet(1);
            if(this.maxSignalLevel < level) {
                this.maxSignalLevel = level;
                if(this.listener != null) {
                    this.listener.onProgress(this.averageSignal, level);
                }
            }
        }

        @Override
        public void start(Context context, ProbeListener listener) {
            if(this.executor == null) {
                if(listener != null) {
                    listener.onError(new IllegalAccessException("no executor"));
                }
                return;
            }

            this.listener = listener;
            this.startTime = System.currentTimeMillis();
            // Every task gets the group's executor and its own listener forwarding into this
            // group.
            for(Object task : this.tasks) {
                ((ProbeTask) task).setExecutor(this.executor);
                ((ProbeTask) task).start(context, new ProbeListener() {
                    @Override
                    public void onFinished(float avgTime, float lossRate, float highDelayTime) {
                        PingTaskGroup.this.onGroupResult(avgTime, lossRate, highDelayTime);
                    }

                    // The two arguments are a task's ping time and its progress percent, whatever
                    // the parameter names say.
                    @Override
                    public void onProgress(float signalStrength, int networkType) {
                        PingTaskGroup.this.onSignal(signalStrength, networkType);
                    }

                    @Override
                    public void onError(Exception e) {
                        PingTaskGroup.this.onError(e);
                    }
                });
            }
        }

        @Override
        public void setExecutor(ScheduledExecutorService executor) {
            this.executor = executor;
        }

        /**
         * True as soon as any one task is still running.
         */
        @Override
        public boolean isRunning() {
            boolean running = false;
            for(Object task : this.tasks) {
                if(((ProbeTask) task).isRunning()) {
                    running = true;
                    break;
                }
            }
            return running;
        }

        /**
         * Tasks added after start are never started, though they still count toward the number
         * onGroupResult waits for.
         */
        public void addTask(ProbeTask task) {
            this.tasks.add(task);
        }
    }

    /**
     * setExecutor must precede start; results and errors arrive through the listener passed to
     * start, and stop ends the work.
     */
    public interface ProbeTask {
        void start(Context context, ProbeListener listener);

        void setExecutor(ScheduledExecutorService executor);

        boolean isRunning();

        void stop();
    }

}
