package app.ads3

import android.app.Activity
import app.ads4.AdInventory
import app.ads4.AdInventoryListener
import com.ixtenix.felis.ads.FullScreenAdsBase
import com.ixtenix.felis.core.session.Session

/**
 * The splash full-screen ad of the ads component: loads only when asked, with no cooldown and no
 * load delay; a show marks the session scene as a splash ad.
 */
class FullScreenAdsImpl : FullScreenAdsBase(), FullScreenAdsBridge {

    override val isAutoLoadEnabled: Boolean
        get() = false

    override fun getCooldownRemaining(): Long = 0L

    override suspend fun awaitLoadDelay(): Long = 0L

    override suspend fun AdInventory.loadAd(activity: Activity) = loadSplash(activity)

    override fun AdInventory.showAd(activity: Activity, listener: AdInventoryListener) =
        showSplash(activity, listener)

    override fun Session.reportShown() {
        session.scene = Session.Scene.SplashAd
    }
}
