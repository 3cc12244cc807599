package ads.rewarded

import app.ads4.AdInventory
import app.ads4.AdInventoryListener
import android.app.Activity
import com.ixtenix.felis.ads.FullScreenAdsAutoLoadEvent
import com.ixtenix.felis.ads.FullScreenAdsBase
import com.ixtenix.felis.core.session.Session
import rewardedapi.RewardedAdsApi
import java.util.Calendar
import kotlin.math.max

class RewardedAds : FullScreenAdsBase(), RewardedAdsApi {

    override suspend fun awaitLoadDelay(): Long {
        val now = adClock.now()
        // Falls back to intervalMillis (300,000 ms) when no rewarded cooldown is configured.
        val s2sMil = intervalMillis

        val delay = computeDelay(
            now,
            ads?.rewarded?.cooldownMillis ?: s2sMil,
            Calendar.getInstance().timeInMillis
        )
        // A negative delay is clamped to zero.
        return max(delay, 0L)

    }

    val intervalMillis = 5 * 60 * 1000L
    /**
     * Unlike interstitials, auto-load also fires after a show finishes.
     */
    private val additionalAutoLoadEvents = setOf(
        FullScreenAdsAutoLoadEvent.OnResume,
        FullScreenAdsAutoLoadEvent.OnLoadFailed,
        FullScreenAdsAutoLoadEvent.OnShowFinish)

    override fun getAdditionalAutoLoadEvents() = additionalAutoLoadEvents

    override suspend fun AdInventory.loadAd(activity: Activity) = loadRewarded(activity)

    override fun AdInventory.showAd(activity: Activity, callback: AdInventoryListener) {
        showRewarded(activity, callback)
    }

    override fun Session.reportShown() {
        session.scene = Session.Scene.RewardedVideo
    }

    override fun getCooldownRemaining(): Long {
        // Always reports no cooldown remaining.
        return 0
    }


    override fun isAutoLoadEnabled(): Boolean {
        val now = adClock.now()
        val s2sMil = ads?.rewarded?.cooldownMillis ?: 0L
        // Here the fallback cooldown is 0, not intervalMillis. Example: now 1,000,000, cooldown
        // 60,000, last shown 1,050,000 gives 10,000, so auto-load is enabled.
        val delay = (now + s2sMil) - adClock.lastShownTime()
        return delay > 0L
    }
}
