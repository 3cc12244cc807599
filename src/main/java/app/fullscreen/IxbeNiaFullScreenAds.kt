/*
 * Full-screen ad type that loads and shows the IxbeNia grid from an AdInventory. It auto-loads and
 * has no cooldown or load delay. Once shown, it marks the session scene as Gameplay.
 */
package app.fullscreen

import android.app.Activity
import app.ads4.AdInventory
import app.ads4.AdInventoryListener
import com.ixtenix.felis.ads.FullScreenAdsBase
import com.ixtenix.felis.core.session.Session

class IxbeNiaFullScreenAds :
    FullScreenAdsBase(),
    FullScreenAdsCatalog {
    override fun AdInventory.showAd(
        activity: Activity,
        callback: AdInventoryListener
    ) = showIxbeNiaGrid(activity, callback)

    override suspend fun AdInventory.loadAd(activity: Activity) = loadIxbeNiaGrid(activity)

    override val isAutoLoadEnabled: Boolean
        get() = true
    override fun getCooldownRemaining(): Long = 0
    override suspend fun awaitLoadDelay(): Long = 0

    override fun Session.reportShown() {
        session.scene = Session.Scene.Gameplay
    }

    /**
     * Null when o7Ads is null.
     */
    override fun getAds() = o7Ads?.ixbeNiaGridIconData
}
