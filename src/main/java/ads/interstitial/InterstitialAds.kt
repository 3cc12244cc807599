/*
 * Handles interstitial ads on top of FullScreenAdsBase. Loading and showing go to the
 * AdInventory's interstitial calls, and a shown ad sets the session scene to Interstitial. The
 * load delay and the auto-load switch both come from the same computeDelay call, which takes the
 * adClock time, the configured interstitial cooldown and referenceTime().
 */
package ads.interstitial

import app.ads4.AdInventory
import app.ads4.AdInventoryListener
import android.app.Activity
import com.ixtenix.felis.ads.FullScreenAdsAutoLoadEvent
import com.ixtenix.felis.ads.FullScreenAdsBase
import com.ixtenix.felis.core.session.Session
import interstitialapi.InterstitialAdsApi
import kotlin.math.max

class InterstitialAds : FullScreenAdsBase(), InterstitialAdsApi {

    override suspend fun awaitLoadDelay(): Long {
        val now = adClock.now()
        val s2sMil = 0L

        // When the ads config or its interstitial section is missing, the cooldown falls back to
        // s2sMil, which is 0 here.
        val delay = computeDelay(now, ads?.interstitial?.cooldownMillis ?: s2sMil, referenceTime())
        // Clamped so this method never returns a negative wait.
        return max(delay, 0L)
    }

    private val intervalMillis = 5 * 60 * 1000L
    /**
     * Auto-load also fires on resume and after a failed load.
     */
    private val additionalAutoLoadEvents = setOf(
        FullScreenAdsAutoLoadEvent.OnResume,
        FullScreenAdsAutoLoadEvent.OnLoadFailed
    )

    override fun getAdditionalAutoLoadEvents() = additionalAutoLoadEvents

    override suspend fun AdInventory.loadAd(activity: Activity) = loadInterstitial(activity)

    override fun AdInventory.showAd(activity: Activity, callback: AdInventoryListener) {
        showInterstitial(activity, callback)
    }

    override fun Session.reportShown() {
        session.scene = Session.Scene.Interstitial
    }

    override fun getCooldownRemaining(): Long {
        return 0
    }

    override fun isAutoLoadEnabled(): Boolean {
        val now = adClock.now()
        val s2sMil = 0L
        val delay = computeDelay(now, ads?.interstitial?.cooldownMillis ?: s2sMil, referenceTime())
        // Repeats the awaitLoadDelay computation without the clamp: a delay of 30000 gives true,
        // and 0 or below gives false.
        return delay > 0L
    }
}
