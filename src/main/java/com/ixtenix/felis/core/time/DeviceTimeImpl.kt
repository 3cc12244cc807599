/*
 * Corrects device time by a stored offset against a server timestamp and keeps that offset valid
 * across reboots. When a config result completes, the device-minus-timestamp difference is stored
 * with the current uptime, and currentTimeMillis later subtracts it plus uptime elapsed since a
 * stored reference. Repository work runs under one mutex, and each path checks the boot count
 * first so a reboot resets the offset before use.
 */
package com.ixtenix.felis.core.time

import android.content.Context
import android.provider.Settings
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.util.StoreUtils
import com.ixtenix.felis.core.util.TimeSource
import kotlin.math.abs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.Logging
import app.config.ResultState

internal class DeviceTimeImpl(
    private val repository: DeviceTimeRepository,
    private val analytics: AnalyticsStore,
    private val config: Config,
    private val singleScope: CoroutineScope,
    private val singleDispatcher: CoroutineDispatcher,
    private val context: Context
) : DeviceTimeLifecycleObserver, DefaultLifecycleObserver {

    private val mutex = Mutex()
    /**
     * Read once at construction; when true, lifecycle observation is skipped and currentTimeMillis
     * returns raw device time.
     */
    private val isTimeSyncDisabled =
        StoreUtils.isTimeSyncDisabled(context = context)

    /**
     * Lazy, so the boot count is read once per instance and a reboot is noticed only by comparing
     * it with the repository's stored count.
     */
    private val bootCount: Int by lazy { readBootCount() }
    @JvmName("currentBootCount")
    private fun getBootCount(): Int = bootCount
    private fun getUptime() = TimeSource.currentTime() - TimeSource.bootTime()

    suspend fun checkSystemReboot() {
        val currentBootCount = getBootCount()
        // A mismatch means the stored offset belongs to another boot, so it is reset with fresh
        // uptime and boot count.
        if (currentBootCount != repository.loadSystemBootCount()) {
            saveBootInfo()
        }
    }

    override fun register() {}

    override fun observeLifecycle(lifecycle: Lifecycle) {
        if (!isTimeSyncDisabled) {
            lifecycle.addObserver(this)
        }
    }

    /**
     * Runs on singleDispatcher under the mutex so the offset is never read while
     * setCurrentTimeDiff or onResume writes it.
     */
    override suspend fun currentTimeMillis(): Long = withContext(singleDispatcher) {
        mutex.withLock {
            checkSystemReboot()
            if (!repository.loadSyncFlag() || isTimeSyncDisabled) {
                TimeSource.currentTime()
            } else {
                val currentDeviceTime = TimeSource.currentTime()
                val cachedTime = repository.loadDeltaTimeSync()
                val uptime = getUptime()
                val rebootOffset = repository.loadDeltaTimeLocalSync()
                // Example: device 1,000,000, stored difference 10,000, uptime 50,000, stored
                // reference 40,000 gives 1,000,000 − 10,000 − 10,000 = 980,000.
                currentDeviceTime - cachedTime - (uptime - rebootOffset)
            }
        }
    }

    override fun onChanged(value: ResultState) {
        if (value is ResultState.Completed) {
            setCurrentTimeDiff()
        }
    }

    private fun setCurrentTimeDiff() {
        singleScope.launch {
            mutex.withLock {
                checkSystemReboot()

                val deviceTime = TimeSource.currentTime()
                var isServiceDiscoveryAvailable = true
                val serviceTime =
                    config.getTimeStamp() ?: deviceTime.also { isServiceDiscoveryAvailable = false }

                val difference = deviceTime - serviceTime
                // Differences within ±5000 ms count as zero: 3,000 stores 0, while −6,000 is
                // stored as is.
                val normalizedDifference = if (abs(difference) <= TIME_THRESHOLD) 0L else difference
                repository.storeDeltaTime(normalizedDifference, getUptime(), isServiceDiscoveryAvailable)
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        singleScope.launch {
            mutex.withLock {
                checkSystemReboot()
                val currentUptime = getUptime()
                var previousUptime = repository.loadDeltaTimeLocal()
                // Zero is treated as no stored value: current uptime is stored, so this first
                // resume yields a delta near zero and no event.
                if (previousUptime == 0L) {
                    previousUptime = getUptime()
                    repository.storeDeltaTimeLocal(previousUptime)
                }
                val delta = currentUptime - previousUptime
                // Only jumps over 200 ms move the reference and are tracked; smaller drift keeps
                // the old reference, so it can accumulate.
                if (abs(delta) > THRESHOLD_MS_DEVICE_TIME_CHANGED) {
                    repository.storeDeltaTimeLocal(currentUptime)
                    analytics.track(DeviceTimeChangedEvent(delta))
                }
            }
        }
    }

    private fun readBootCount(): Int {
        // Throws Settings.SettingNotFoundException if the global setting is absent.
        return Settings.Global.getInt(context.contentResolver, Settings.Global.BOOT_COUNT)
    }

    internal suspend fun saveBootInfo() {
        Logging.getLogger()
        repository.resetDeltaTime(getUptime(), getBootCount())
    }

    /**
     * Resets without the boot-count comparison, under the same mutex as the other writers.
     */
    internal fun onSystemReboot() {
        singleScope.launch {
            mutex.withLock {
                saveBootInfo()
            }
        }
    }

    private companion object {
        const val TIME_THRESHOLD = 5000L
        const val THRESHOLD_MS_DEVICE_TIME_CHANGED = 200L
    }
}
