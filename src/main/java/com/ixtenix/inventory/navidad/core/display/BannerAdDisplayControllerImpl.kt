package com.ixtenix.inventory.navidad.core.display

import android.app.Activity
import ads.adapter.AdCallback
import ads.model.BannerAd
import banner.ads.BaseBannerAdapter
import app.ads4.AdInventoryListener
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates
import com.ixtenix.inventory.renderer.common.removeFromParent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class BannerAdDisplayControllerImpl(
    adDisplayRegistry: AdDisplayRegistry,
    adUnitResultProcessor: AdUnitResultProcessor,
    appServices: AppServices,
    val mainDispatcher: CoroutineDispatcher,
) :
    BaseAdDisplayController(
        adDisplayRegistry, adUnitResultProcessor,
        appServices.getDisplayComponent(),
        appServices,
    ),
    AdDisplayController {

    override suspend fun retrieve(activity: Activity, force: Boolean): BannerAd? {
        val adUnitSegmentRequestResult = retrieveAdUnitResult(false) ?: return null
        val adAdapter = adUnitSegmentRequestResult.adapter
        // Only banner adapters can produce a view, so a result holding any other adapter yields
        // null.
        if (adAdapter !is BaseBannerAdapter) return null

        // Without force, an adapter that is already showing is not handed out again.
        if ((!force) && adAdapter.isAdShown()) return null

        // This runs before the view exists, so it has already happened when creation fails and
        // onRetrieveFailed follows.
        onAdUnitResultRetrieved(adUnitSegmentRequestResult)

        // The view is created and detached on mainDispatcher because Android views must be touched
        // on the UI thread.
        return withContext(mainDispatcher) {
            val bannerView = adAdapter.createBannerView(displayCallbacks)
            bannerView?.let {
                // The result is used up once its view is handed out
                adUnitSegmentRequestResult.state = AdUnitResultStates.EXPIRED
                // Android throws IllegalStateException when adding a child that still has a
                // parent, so the view is detached first.
                removeFromParent(it)

                // The adapter intervals are in milliseconds; for example 30000 becomes a 30 s
                // Duration. The trailing lambda calls postLoadedDefault(true).
                BannerAd(
                    it,
                    adAdapter.maxIntervalMillis.toDuration(DurationUnit.MILLISECONDS),
                    adAdapter.minIntervalMillis.toDuration(DurationUnit.MILLISECONDS),
                    adAdapter.getBannerAdSize(activity)
                ) { adAdapter.postLoadedDefault(true) }

            } ?: run {
                onRetrieveFailed()
                null
            }

        }
    }

    override fun setShowCallback(o7AdsShowCallback: AdInventoryListener) {
        showCallback = o7AdsShowCallback
    }

    override fun getAdUnit() = AdUnits.DEFAULT_BANNER

    private var activity: Activity? = null

    override fun setActivity(activity: Activity) {
        this.activity = activity
    }

    val displayCallbacks: AdCallback = object : AdCallback {
        override fun onAdShown(adAdapter: AdAdapter) {
            showCallback?.onAdRewarded(getAdUnit(), adAdapter.getAdProviderId(), emptyMap())
        }

        override fun onAdClosed(adAdapter: AdAdapter) {
            if (adAdapter.isAdShown())
                showCallback?.onAdClosed(getAdUnit())
            else
                showCallback?.onAdClicked(getAdUnit(), adAdapter.getAdProviderId())
        }

        override fun onAdCompleted(adAdapter: AdAdapter, success: Boolean) {
            showCallback?.onAdLoadResult(getAdUnit(), adAdapter.getAdProviderId(), success)
        }

        override fun onAdFailed(adAdapter: AdAdapter, error: String) {
            showCallback?.onAdError(getAdUnit(), adAdapter.getAdProviderId(), error)
        }
    }
}
