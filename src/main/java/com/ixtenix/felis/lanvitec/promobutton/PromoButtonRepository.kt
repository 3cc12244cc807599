/*
 * Keeps the most recent promo button creative delivered through RTB for the promo button ad unit.
 * The flow from loadWithRefresh does nothing until it is collected. For each response it emits,
 * the creative is decoded from the bid markup and its image is cached before the response reaches
 * the collector. The result is held in a single in-memory field that callers read through
 * promoButton and reset with clearPromoButton.
 */
package com.ixtenix.felis.lanvitec.promobutton

import android.content.Context
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.rtb.Rtb
import com.ixtenix.felis.core.rtb.dto.RtbPromoCreative
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import com.ixtenix.felis.core.time.DeviceTimeLifecycleObserver
import com.ixtenix.felis.lanvitec.rtb.requestWithRefresh
import com.ixtenix.felis.ui.image.fetchImageAndGetCachePath
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import app.lifecycle.ApplicationState
import logging.LoggerProvider
import app.rtb.RtbResponse

internal class PromoButtonRepository(
    private val context: Context,
    private val config: Config,
    private val rtb: Rtb,
    private val jsonParser: JsonParser,
    private val applicationState: ApplicationState,
    private val connectivityObserver: ConnectivityObserver,
    private val deviceTime: DeviceTimeLifecycleObserver
) {
    /**
     * Only a failed image fetch or clearPromoButton sets this to null; missing or unparsable
     * markup leaves the previous button in place.
     */
    private var _promoButton: RtbPromoCreative.PromoButton? = null
    val promoButton: RtbPromoCreative.PromoButton?
        get() = _promoButton

    fun clearPromoButton() {
        _promoButton = null
    }

    /**
     * Returns false when the config has no LanviTec section or no ad units, or when no unit has
     * the promo button id.
     */
    suspend fun isEnabled(): Boolean =
        config.getLanviTec()?.adUnits?.any { it.id == LanviTecAdUnit.PROMO_BUTTON.id } ?: false

    /**
     * onEach runs resolution before each response is passed on, so promoButton already reflects a
     * response by the time the collector receives it.
     */
    fun loadWithRefresh(): Flow<RtbResponse> =
        rtb.requestWithRefresh(
            adUnit = LanviTecAdUnit.PROMO_BUTTON,
            config = config,
            applicationState = applicationState,
            connectivityObserver = connectivityObserver,
            deviceTime = deviceTime,
            adNetwork = "ExampleStudio",
        ).onEach { resolvePromoButtonCreative(it) }

    private suspend fun resolvePromoButtonCreative(response: RtbResponse) {
        // Only the first bid of the first seat bid is used.
        val markup = response.adData?.seatBid?.firstOrNull()?.bid?.firstOrNull()?.adm ?: return

        val rtbPromoCreative = runCatching { jsonParser.fromJson(RtbPromoCreative.PromoButton::class.java, markup) }
            .onFailure { LoggerProvider.getLogger() }
            .getOrNull() ?: return

        // The creative is dropped when its image can't be cached
        val imagePath = fetchImageAndGetCachePath(rtbPromoCreative.imageUrl, context)
        // On success the image URL is replaced with the locally cached path.
        _promoButton = imagePath?.let { rtbPromoCreative.copy(imageUrl = it) }
    }
}
