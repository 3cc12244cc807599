/*
 * Handles rewarded video ads on top of FullScreenAdsBase. Load and show go to the AdInventory's
 * rewarded calls, and a shown ad sets the session scene to RewardedVideo. Auto-load fires on
 * resume, after a failed load and after a show finishes. The load delay comes from computeDelay
 * over the current time, the rewarded loadFailDelay and the Calendar time.
 */
package ads.rewarded

import app.ads4.AdInventory
import app.ads4.AdInventoryListener
import android.app.Activity
import com.ixtenix.felis.ads.FullScreenAdsAutoLoadEvent
import com.ixtenix.felis.ads.FullScreenAdsBase
import com.ixtenix.felis.core.session.Session
import fullscreen.FullScreenAdsApi
import java.util.Calendar
import kotlin.math.max

class RewardedAds : FullScreenAdsBase(), FullScreenAdsApi {

    override suspend fun awaitLoadDelay(): Long {
        val now = currentTimeMillis()
        // intervalMillis is 300000 ms (5 × 60 × 1000) and is used only when no rewarded
        // loadFailDelay is configured.
        val s2sMil = intervalMillis

        val delay = computeDelay(
            now,
            adsConfig?.rewarded?.loadFailDelay ?: s2sMil,
            Calendar.getInstance().timeInMillis
        )
        // Clamped at 0, so callers never see a negative wait.
        return max(delay, 0L)

    }

    val intervalMillis = 5 * 60 * 1000L
    override val additionalAutoLoadEvents = setOf(
        FullScreenAdsAutoLoadEvent.OnResume,
        FullScreenAdsAutoLoadEvent.OnLoadFailed,
        FullScreenAdsAutoLoadEvent.OnShowFinish)

    override suspend fun AdInventory.loadAd(activity: Activity) = loadRewarded(activity)

    override fun AdInventory.showAd(activity: Activity, callback: AdInventoryListener) {
        showRewarded(activity, callback)
    }

    override fun Session.reportShown() {
        session.scene = Session.Scene.RewardedVideo
    }

    override fun getCooldownRemaining(): Long {
        return 0
    }


    override val isAutoLoadEnabled: Boolean get() {
        val now = currentTimeMillis()
        val s2sMil = adsConfig?.rewarded?.loadFailDelay ?: 0L
        // Here a missing loadFailDelay counts as 0, not 300000. For example, now 1000, delay 0 and
        // a last full-screen time of 500 give 500, so auto-load is enabled.
        val delay = (now + s2sMil) - adTimestamps.lastFullScreenTime
        return delay > 0L
    }
}
