/*
 * Builds a cold flow that repeatedly requests bids for one ad unit and emits each response. The ad
 * unit's configured refresh and retry intervals set the wait before the next request.
 * calculateNextDelay measures that wait from the device time at which the previous response
 * arrived. Each request first waits for the app to be resumed and the network to be available.
 */
package com.ixtenix.felis.lanvitec.rtb

import androidx.lifecycle.Lifecycle
import app.lifecycle.ApplicationState
import app.rtb.RtbResponse
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.connectivity.awaitNetworkAvailable
import com.ixtenix.felis.core.rtb.Rtb
import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import com.ixtenix.felis.core.time.DeviceTimeLifecycleObserver
import com.ixtenix.felis.core.util.waitForState
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import logging.Logging
import markers.LogMarkers
import kotlin.math.max
import kotlin.time.Duration.Companion.seconds

internal fun Rtb.requestWithRefresh(
    adUnit: LanviTecAdUnit,
    config: Config,
    applicationState: ApplicationState,
    connectivityObserver: ConnectivityObserver,
    deviceTime: DeviceTimeLifecycleObserver,
    requestData: RtbBodyData? = null,
    adNetwork: String? = null,
    ignoreRefreshInterval: Boolean = false,
): Flow<RtbResponse> = flow {
    // If the config has no entry for this ad unit, the flow completes without emitting.
    val adUnitConfig =
        config.getLanviTec()
            ?.adUnits
            ?.find { it.id == adUnit.id }
            ?: run {
                Logging.logger()
                LogMarkers.marker()
                adUnit.id
                return@flow
            }

    // Null means no new request after a success; ignoreRefreshInterval or a non-positive value
    // gives null, while 30 seconds gives 30000.
    val refreshIntervalMs =
        adUnitConfig.refreshIntervalInSeconds
            ?.takeIf { it > 0 && !ignoreRefreshInterval }
            ?.seconds
            ?.inWholeMilliseconds

    // A non-positive retry interval gives null, so no request follows an error.
    val retryLoadIntervalMs =
        adUnitConfig.retryLoadIntervalInSeconds
            .takeIf { it > 0 }
            ?.seconds
            ?.inWholeMilliseconds
    // Holds the last response and the device time at which it arrived.
    var previousResponse: Pair<RtbResponse, Long>? = null
    while (currentCoroutineContext().isActive) {
        // Null ends the loop because the last outcome has no interval configured.
        val timeToProcess =
            calculateNextDelay(
                previousResponse,
                refreshIntervalMs,
                retryLoadIntervalMs,
                deviceTime,
            ) ?: break

        if (timeToProcess > 0) {
            Logging.logger()
            LogMarkers.marker()
            delay(timeToProcess)
        }

        Logging.logger()
        LogMarkers.marker()
        // Waits after any delay, so a backgrounded app sends no request.
        applicationState.lifecycle.waitForState(Lifecycle.State.RESUMED)

        Logging.logger()
        LogMarkers.marker()
        connectivityObserver.awaitNetworkAvailable()

        this@requestWithRefresh
            .request(adUnit, requestData, adNetwork)
            .also { previousResponse = it to deviceTime.currentTimeMillis() }
            .also {
                Logging.logger()
                LogMarkers.marker()
                emit(it)
            }

        // With neither interval set, only one request is made.
        if (refreshIntervalMs == null && retryLoadIntervalMs == null) {
            break
        }
    }
}

internal suspend fun calculateNextDelay(
    previousResponse: Pair<RtbResponse, Long>?,
    refreshIntervalMs: Long?,
    retryLoadIntervalMs: Long?,
    deviceTime: DeviceTimeLifecycleObserver,
): Long? {
    // The first iteration requests immediately.
    if (previousResponse == null) {
        return 0L
    }
    val (response, timestamp) = previousResponse

    // A failed response waits for the retry interval, a successful one for the refresh interval
    val intervalMs =
        (if (response.error != null) retryLoadIntervalMs else refreshIntervalMs)
            ?: return null
    val time = deviceTime.currentTimeMillis()
    // With a 30000 ms interval and a response 12000 ms old, this waits 18000 ms; an overdue
    // request gets 0.
    return max(0L, intervalMs - (time - timestamp))
}
