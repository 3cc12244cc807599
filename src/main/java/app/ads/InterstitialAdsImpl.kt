/*
 * Paces interstitial ads on top of FullScreenAdsBase: auto-loading is always on, awaitLoadDelay
 * gives the wait before loading, getCooldownRemaining gives the wait before showing, and load and
 * show go to the interstitial calls of AdInventory. Both waits pass stored timestamps and
 * session.elapsedTime through computeDelay, together with delays from the optional interstitial
 * config, where a missing config means 0. reportShown stamps lastInterstitialTime, which both
 * waits read on the next cycle.
 */
package app.ads

import android.app.Activity
import app.ads4.AdInventory
import app.ads4.AdInventoryListener
import com.ixtenix.felis.ads.FullScreenAdsAutoLoadEvent
import com.ixtenix.felis.ads.FullScreenAdsBase
import com.ixtenix.felis.core.session.Session

class InterstitialAdsImpl: FullScreenAdsBase(), FullScreenAdsContract {

    override val additionalAutoLoadEvents: Set<FullScreenAdsAutoLoadEvent> = setOf(
        FullScreenAdsAutoLoadEvent.OnResume,
        FullScreenAdsAutoLoadEvent.OnLoadFailed,
        FullScreenAdsAutoLoadEvent.OnShowFinish,
        FullScreenAdsAutoLoadEvent.OnNewSession
    )

    val timeoutMillis: Long = 120000L

    override suspend fun awaitLoadDelay(): Long {
        val timestamp = currentTimeMillis()
        val delaySinceFullScreen = computeDelay(
            adTimestamps.lastFullScreenTime,
            adsConfig?.interstitial?.nextLoadDelay ?: 0L,
            timestamp
        )
        val delaySinceSession = computeDelay(
            session.elapsedTime,
            adsConfig?.interstitial?.sessionStartLoadDelay ?: 0L,
            timestamp
        )
        val delaySinceShow = computeDelay(
            adTimestamps.lastInterstitialTime,
            adsConfig?.interstitial?.nextLoadDelay ?: 0L,
            timestamp
        )

        // The largest wait wins, and the 0L floor keeps a negative value from being returned; for
        // example, delays of -500, 3000 and 1200 give 3000.
        return maxOf(delaySinceFullScreen, delaySinceSession, delaySinceShow, 0L)
    }

    override fun getCooldownRemaining(): Long {
        val timestamp = currentTimeMillis()
        val delaySinceSession = computeDelay(
            session.elapsedTime,
            adsConfig?.interstitial?.sessionStartShowDelay ?: 0L,
            timestamp
        )
        val delaySinceShow = computeDelay(
            adTimestamps.lastInterstitialTime,
            adsConfig?.interstitial?.nextShowDelay ?: 0L,
            timestamp
        )
        // Uses the show-delay settings rather than the load-delay ones above, so an ad that is
        // already loaded can still be held back from showing.
        return maxOf(delaySinceSession, delaySinceShow, 0L)
    }

    override val isAutoLoadEnabled: Boolean
        get() = true

    override suspend fun AdInventory.loadAd(activity: Activity): Any? {
        return loadInterstitial(activity)
    }

    override fun AdInventory.showAd(activity: Activity, callback: AdInventoryListener) {
        showInterstitial(activity, callback)
    }

    // Updates the ads' own session, not the receiver
    override fun Session.reportShown() {
        this@InterstitialAdsImpl.session.scene = Session.Scene.Interstitial
        adTimestamps.lastInterstitialTime = currentTimeMillis()
    }
}
