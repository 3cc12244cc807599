package com.ixtenix.inventory.navidad

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import app.ads4.AdInventoryListener
import app.ads4.AdsSettings
import app.ads4.ZenmeViaState
import com.ixtenix.inventory.api.core.AdUnits

/**
 * The debug build's SDK (found by NavidadAdsFinder under its debug name): the SDK itself, unless a
 * test sets [fake]. Then full-screen loads fill while [fill] is set, a show opens and closes at once
 * with [rewardEarned], and a banner load (20 ms) shows the first offline banner of the app's
 * settings; a click on it reports the banner closed.
 */
class O7AdsNavidadDebug : O7AdsNavidad() {
    companion object {
        var fake = false
        var fill = true
        var rewardEarned = true
        var settings: AdsSettings? = null
    }

    override suspend fun init(context: Context, adsSettings: AdsSettings) {
        Companion.settings = adsSettings
        if (!fake) super.init(context, adsSettings)
    }
    override suspend fun updateSettings(update: (AdsSettings) -> Unit) =
        if (fake) Companion.settings?.let(update) ?: Unit else super.updateSettings(update)
    private fun loaded() = if (fill) ZenmeViaState.Enabled else ZenmeViaState.Disabled
    override suspend fun loadInterstitial(activity: Activity) = if (fake) loaded() else super.loadInterstitial(activity)
    override suspend fun loadRewarded(activity: Activity) = if (fake) loaded() else super.loadRewarded(activity)
    override fun showInterstitial(activity: Activity, o7AdsShowCallback: AdInventoryListener) =
        if (fake) showFullScreen(AdUnits.DEFAULT_INTERSTITIAL, o7AdsShowCallback) else super.showInterstitial(activity, o7AdsShowCallback)
    override fun showRewarded(activity: Activity, o7AdsShowCallback: AdInventoryListener) =
        if (fake) showFullScreen(AdUnits.DEFAULT_REWARDED, o7AdsShowCallback) else super.showRewarded(activity, o7AdsShowCallback)
    override fun showZenmeVia(activity: Activity, o7AdsShowCallback: AdInventoryListener) =
        if (fake) showFullScreen(AdUnits.DEFAULT_AUTO_NEWS, o7AdsShowCallback) else super.showZenmeVia(activity, o7AdsShowCallback)
    private fun showFullScreen(units: AdUnits, listener: AdInventoryListener) {
        listener.onAdLoaded(units, "test")
        if (rewardEarned) listener.onAdRewarded(units, "test", emptyMap())
        listener.onAdLoadResult(units, "test", rewardEarned)
    }
    override fun bannerMaxHeight() = if (fake) 50 else super.bannerMaxHeight()
    override suspend fun startBanners(activity: Activity, viewGroup: ViewGroup, adInventoryListener: AdInventoryListener) {
        if (!fake) return super.startBanners(activity, viewGroup, adInventoryListener)
        viewGroup.postDelayed({
            viewGroup.addView(ImageView(activity).apply {
                setImageResource(Companion.settings!!.offlineBannerResources.first())
                layoutParams = ViewGroup.LayoutParams(320, 50)
                setOnClickListener { adInventoryListener.onAdClosed(AdUnits.DEFAULT_BANNER) }
            })
        }, 20)
    }
    // Faked, the other ad types have nothing loaded (an auto news show still opens and closes at once).
    override suspend fun loadZenmeVia(activity: Activity) = if (fake) ZenmeViaState.Disabled else super.loadZenmeVia(activity)
    override suspend fun loadTalbeVio(activity: Activity) = if (fake) ZenmeViaState.Disabled else super.loadTalbeVio(activity)
    override suspend fun zenmeViaEnabled() = if (fake) false else super.zenmeViaEnabled()
    override suspend fun talbeVioEnabled() = if (fake) false else super.talbeVioEnabled()
    override fun destroy() = if (fake) Unit else super.destroy()
}
