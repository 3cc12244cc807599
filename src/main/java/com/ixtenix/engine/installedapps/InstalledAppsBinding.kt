package com.ixtenix.engine.installedapps

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.installdetector.InstallDetector
import com.ixtenix.felis.core.networking.util.JsonParser
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import app.lifecycle.ApplicationState
import logging.logger

/**
 * Pushes the installed-package list to the engine whenever the application is resumed
 * and whenever the install detector reports a package.
 *
 * Wire format
 * ```
 * Target: NativeInterface
 * Event:  _OnInstalledAppsChanged
 * Data:   JSON array of `{"id": "<package>"}` for every installed app.
 * ```
 *
 * Each refresh first waits [Delays.INITIAL_DELAY_MS]; the list is only pushed when it changed.
 */
class InstalledAppsBinding(
    private val applicationState: ApplicationState,
    private val engineMessenger: EngineMessengerApi,
    private val installedAppsProvider: InstalledAppsProvider,
    private val installDetector: InstallDetector,
    private val jsonParser: JsonParser,
    private val defaultScope: CoroutineScope,
) {

    /** Installed apps last pushed to the engine. */
    private var lastMessages: List<InstalledAppMessage>? = null

    /** Mutex keeps refresh calls from overlapping (lifecycle + install-detector both fire); overlapping calls are skipped. */
    private val refreshMutex = Mutex()

    /** Wires lifecycle + install-detector observers. */
    fun onCreate() {
        // repeatOnLifecycle restarts this block on every resume and cancels it on pause, so a
        // pause during the delay skips that refresh.
        defaultScope.launch {
            applicationState.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                delay(Delays.INITIAL_DELAY_MS)
                logger().debug(Delays.LOG_MARKER, "Application RESUMED, refreshing installed apps...")
                refresh()
            }
        }

        // collect handles one install event at a time, so each event waits its own full delay
        // before refreshing.
        defaultScope.launch {
            installDetector.installEvents.collect { packageName ->
                delay(Delays.INITIAL_DELAY_MS)
                logger().debug(Delays.LOG_MARKER, "Install detected for $packageName, refreshing installed apps...")
                refresh()
            }
        }

    }

    suspend fun refresh() {
        // tryLock, not lock: a refresh that arrives while another runs is dropped, not queued, so
        // its change waits for the next trigger.
        if (!refreshMutex.tryLock()) return

        try {
            val message = installedAppsProvider.getInstalledApps().map {
                InstalledAppMessage(it.packageName)
            }
            // List equality compares package ids in order, so the same apps in a different order
            // count as changed.
            if (lastMessages != message) {
                logger().debug(Delays.LOG_MARKER, "Installed apps changed, pushing $message")

                // Set before sending, so if the send throws, the same list is not sent again on
                // the next refresh.
                lastMessages = message
                // Moshi needs the full List<InstalledAppMessage> type to choose the element
                // adapter.
                val itemType = Types.newParameterizedType(
                    List::class.java, InstalledAppMessage::class.java
                )
                engineMessenger.send(
                    "NativeInterface",
                    "_OnInstalledAppsChanged",
                    jsonParser.toJson(itemType, message)
                )
            } else {
                logger().debug(Delays.LOG_MARKER, "Installed apps data unchanged.")
            }
        } finally {
            // Unlocking in finally keeps a throwing provider or send from blocking every later
            // refresh.
            refreshMutex.unlock()
        }
    }

}
