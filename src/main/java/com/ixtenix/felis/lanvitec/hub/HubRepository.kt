/*
 * Fetches hub content and per-unit rendering settings. Both request methods pass the same config,
 * application state, connectivity and device-time dependencies to requestWithRefresh and differ
 * only in ad unit and refresh-interval flag, while getRenderingControl reads the LanviTec config
 * directly.
 */
package com.ixtenix.felis.lanvitec.hub

import app.lifecycle.ApplicationState
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.rtb.Rtb
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import com.ixtenix.felis.core.time.DeviceTimeLifecycleObserver
import com.ixtenix.felis.lanvitec.rtb.requestWithRefresh

internal class HubRepository(
    private val config: Config,
    private val rtb: Rtb,
    private val applicationState: ApplicationState,
    private val connectivityObserver: ConnectivityObserver,
    private val deviceTime: DeviceTimeLifecycleObserver,
) {
    /**
     * Suspends while reading the config and returns null when there is no LanviTec config, no unit
     * with this id, or no rendering control on it. Only the first unit with a matching id is used.
     */
    suspend fun getRenderingControl(adUnit: LanviTecAdUnit) =
        config.getLanviTec()?.adUnits?.firstOrNull { it.id == adUnit.id }?.renderingControl

    /**
     * The hub sets ignoreRefreshInterval to true, unlike the embedded promotion request below.
     */
    fun requestHub() =
        rtb.requestWithRefresh(
            adUnit = LanviTecAdUnit.HUB,
            config = config,
            applicationState = applicationState,
            connectivityObserver = connectivityObserver,
            deviceTime = deviceTime,
            adNetwork = "ExampleStudio",
            ignoreRefreshInterval = true,
        )

    fun requestEmbeddedPromotion() =
        rtb.requestWithRefresh(
            adUnit = LanviTecAdUnit.EMBEDDED_PROMOTION,
            config = config,
            applicationState = applicationState,
            connectivityObserver = connectivityObserver,
            deviceTime = deviceTime,
            adNetwork = "ExampleStudio",
            ignoreRefreshInterval = false,
        )
}
