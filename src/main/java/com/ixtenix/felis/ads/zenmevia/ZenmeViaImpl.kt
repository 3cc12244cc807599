/*
 * Plugs the ZenmeVia full-screen ad into the shared full-screen ad base by supplying its load
 * delay, load and show calls, session reporting and retry handling; auto-loading stays on, also
 * fires on a new session, and no cooldown applies.
 */
package com.ixtenix.felis.ads.zenmevia

import app.ads4.AdInventory
import app.ads4.AdInventoryListener
import android.app.Activity
import com.ixtenix.felis.ads.FullScreenAdsAutoLoadEvent
import com.ixtenix.felis.ads.FullScreenAdsBase
import com.ixtenix.felis.core.session.Session
import util.lanvitec.hasZenmeViaItems
import kotlin.time.Duration.Companion.days

class ZenmeViaImpl(
    private val repository: ZenmeViaListener
) : ZenmeViaAds, FullScreenAdsBase() {

    override val additionalAutoLoadEvents = setOf(FullScreenAdsAutoLoadEvent.OnNewSession)

    /**
     * A zero delay is chosen when the config has ZenmeVia items or the ads setting loads on the
     * first session; otherwise an active session waits one day, 86,400,000 ms.
     */
    override suspend fun awaitLoadDelay(): Long = when {
        hasZenmeViaItems(config.getLanviTec()) -> 0L
        o7Ads?.isLoadOnFirstSession() == true -> 0L
        session.isActive -> 1.days.inWholeMilliseconds
        else -> 0L
    }

    /**
     * Loaded status comes only from whether ZenmeVia is enabled, and a null o7Ads gives false.
     */
    override suspend fun awaitLoaded(): Boolean {
        return o7Ads?.zenmeViaEnabled() == true
    }

    override val isAutoLoadEnabled: Boolean = true

    override fun getCooldownRemaining(): Long = 0L

    override suspend fun AdInventory.loadAd(activity: Activity) = loadZenmeVia(activity)

    override fun AdInventory.showAd(activity: Activity, callback: AdInventoryListener) {
        showZenmeVia(activity, callback)
    }

    override fun Session.reportShown() {
        session.scene = Session.Scene.LanviTecDsp
    }

    /**
     * Called when a show closes: the close time is stored as the last show time, not the delay.
     */
    override fun onRetryDelay(retryDelay: Long) {
        repository.onTimeout(currentTimeMillis())
    }
}
