package com.ixtenix.inventory.navidad

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import app.ads.render.AdRenderer
import app.ads4.AdInventory
import app.ads4.AdInventoryListener
import app.ads4.AdsSettings
import app.ads4.ZenmeViaState
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.api.core.BannerPosition
import com.ixtenix.inventory.api.renderer.CreativeSize

/**
 * Test double of the ad SDK (found by NavidadAdsFinder under its debug name): full-screen loads
 * fill while [fill] is set, a show opens and closes at once with [rewardEarned], and a banner
 * load (20 ms) shows the first offline banner of the app's settings; a click on it reports the
 * banner closed.
 */
class O7AdsNavidadDebug : AdInventory {
    companion object {
        var fill = true
        var rewardEarned = true
        var settings: AdsSettings? = null
    }

    override suspend fun init(context: Context, config: AdsSettings) { settings = config }
    override suspend fun updateSettings(block: (AdsSettings) -> Unit) { settings?.let(block) }
    private fun loaded() = if (fill) ZenmeViaState.Enabled else ZenmeViaState.Disabled
    override suspend fun loadInterstitial(activity: Activity) = loaded()
    override suspend fun loadRewarded(activity: Activity) = loaded()
    override fun showInterstitial(activity: Activity, listener: AdInventoryListener) =
        showFullScreen(AdUnits.DEFAULT_INTERSTITIAL, listener)
    override fun showRewarded(activity: Activity, listener: AdInventoryListener) =
        showFullScreen(AdUnits.DEFAULT_REWARDED, listener)
    private fun showFullScreen(units: AdUnits, listener: AdInventoryListener) {
        listener.onAdLoaded(units, "test")
        if (rewardEarned) listener.onAdRewarded(units, "test", emptyMap())
        listener.onAdLoadResult(units, "test", rewardEarned)
    }
    override fun bannerMaxHeight() = 50
    override suspend fun startBanners(activity: Activity, container: ViewGroup, listener: AdInventoryListener) {
        container.postDelayed({
            container.addView(ImageView(activity).apply {
                setImageResource(settings!!.offlineBannerResources.first())
                layoutParams = ViewGroup.LayoutParams(320, 50)
                setOnClickListener { listener.onAdClosed(AdUnits.DEFAULT_BANNER) }
            })
        }, 20)
    }
    override fun bannerPositionChanged(position: BannerPosition) = Unit
    override fun createInventoryRenderer(size: CreativeSize): AdRenderer? = null
    override fun showSplash(activity: Activity, listener: AdInventoryListener) = Unit
    override fun closeMrec() = Unit
    override fun closeIxbeVan() = Unit
    override fun showMrec(activity: Activity, container: ViewGroup, listener: AdInventoryListener) = Unit
    override fun showIxbeVan(activity: Activity, container: ViewGroup, listener: AdInventoryListener) = Unit
    override suspend fun loadMrec(activity: Activity) = ZenmeViaState.Disabled
    override suspend fun loadSplash(activity: Activity) = ZenmeViaState.Disabled
    override suspend fun loadIxbeVan(activity: Activity) = ZenmeViaState.Disabled
    override suspend fun loadZenmeVia(activity: Activity) = ZenmeViaState.Disabled
    override suspend fun loadTalbeVio(activity: Activity) = ZenmeViaState.Disabled
    override suspend fun loadIxbeNiaGrid(activity: Activity) = ZenmeViaState.Disabled
    override suspend fun loadNative(activity: Activity) = ZenmeViaState.Disabled
    override fun showNative(activity: Activity, listener: AdInventoryListener, placementData: Map<String, Any>) = Unit
    override fun showZenmeVia(activity: Activity, listener: AdInventoryListener) = Unit
    override fun showTalbeVio(activity: Activity, listener: AdInventoryListener) = Unit
    override fun showIxbeNiaGrid(activity: Activity, listener: AdInventoryListener) = Unit
    override suspend fun zenmeViaEnabled() = false
    override suspend fun talbeVioEnabled() = false
    override fun getTalbeVioIconPath(): String? = null
    override fun getIxbeNiaGridIconData(): List<Any> = emptyList()
    override fun getExternalDangerousPermissions(context: Context): List<Any> = emptyList()
    override suspend fun isLoadOnFirstSession() = false
    override fun destroy() = Unit
}
