/*
 * Configures the shared full-screen ad base for one ad kind. Placement and enablement come from
 * o7Ads, loading and showing call the inventory's matching methods, and auto-loading also triggers
 * on a new session. Load delay and cooldown are zero, and retry delays are ignored.
 */
package com.ixtenix.felis.ads.talbevio

import android.app.Activity
import com.ixtenix.felis.ads.FullScreenAdsAutoLoadEvent
import com.ixtenix.felis.ads.FullScreenAdsBase
import com.ixtenix.felis.core.session.Session
import app.ads4.AdInventory
import app.ads4.AdInventoryListener

class TalbeVioImpl : FullScreenAdsBase(), TalbeVioAds {

    private val supportedEvents = setOf(
        FullScreenAdsAutoLoadEvent.OnNewSession,
    )

    override fun getPlacementId() = o7Ads?.getTalbeVioIconPath()

    override val isAutoLoadEnabled = true

    override val additionalAutoLoadEvents
        get() = supportedEvents

    override suspend fun awaitLoadDelay(): Long = 0

    /**
     * A null o7Ads counts as disabled.
     */
    override suspend fun isEnabled(): Boolean = o7Ads?.talbeVioEnabled() == true

    /**
     * Sets the scene on session after this ad is shown.
     */
    override fun Session.reportShown() {
        session.scene = Session.Scene.LanviTecDsp
    }

    override suspend fun AdInventory.loadAd(activity: Activity) =
        loadTalbeVio(activity)

    override fun AdInventory.showAd(
        activity: Activity,
        callback: AdInventoryListener,
    ) {
        showTalbeVio(activity, callback)
    }

    override fun onRetryDelay(delay: Long) {
        // no op
    }

    override fun getCooldownRemaining(): Long = 0
}
