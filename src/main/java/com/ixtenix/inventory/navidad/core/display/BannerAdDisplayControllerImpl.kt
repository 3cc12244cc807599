package com.ixtenix.inventory.navidad.core.display

import android.app.Activity
import ads.adapter.AdAdapterEventListener
import ads.model.AdSize
import ads.model.BannerAd
import ads.model.Dimension
import app.ads4.AdInventoryListener
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates
import com.ixtenix.inventory.renderer.common.removeFromParent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlin.time.Duration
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
        appServices.taskExecutorService,
        appServices,
    ),
    AdDisplayController {

    override suspend fun retrieve(activity: Activity, force: Boolean): BannerAd? {
        val adUnitSegmentRequestResult = pollResult(false) ?: return null
        val adAdapter = adUnitSegmentRequestResult.adapter
        // Only banner adapters can produce a view, so a result holding any other adapter yields
        // null.
        if (adAdapter !is BannerAdAdapter) return null

        // Without force, an adapter that is already showing is not handed out again.
        if ((!force) && adAdapter === displayedAdapter) return null

        // This runs before the view exists, so it has already happened when creation fails and
        // the show failure follows.
        handleResult(adUnitSegmentRequestResult, { registerDisplayedAdapter(adAdapter) }, AdUnitResultStates.DISPLAYED)

        // The view is created and detached on mainDispatcher because Android views must be touched
        // on the UI thread.
        return withContext(mainDispatcher) {
            val bannerView = adAdapter.createView(displayCallbacks)
            bannerView?.let {
                // The result is used up once its view is handed out
                adUnitSegmentRequestResult.state = AdUnitResultStates.EXPIRED
                // Android throws IllegalStateException when adding a child that still has a
                // parent, so the view is detached first.
                it.removeFromParent()

                // The adapter interval is in milliseconds; for example 30000 becomes a 30 s
                // Duration. The trailing lambda completes the display.
                BannerAd(
                    it,
                    adAdapter.getRefreshIntervalMillis().toDuration(DurationUnit.MILLISECONDS),
                    Duration.ZERO,
                    adAdapter.getBannerSize(activity).let { size -> AdSize.Custom(dimension(size?.widthDp), dimension(size?.heightDp)) }
                ) { onAdRewarded(adAdapter, true) }

            } ?: run {
                notifyShowFailed()
                null
            }

        }
    }

    /** A banner size's dp value, -1 (or none) standing for no fixed size. */
    private fun dimension(dp: Int?): Dimension = if (dp == null || dp < 0) Dimension.WrapContent else Dimension.Exact(dp)

    override fun setShowCallback(o7AdsShowCallback: AdInventoryListener) {
        listener = o7AdsShowCallback
    }

    override fun getAdUnit() = AdUnits.DEFAULT_BANNER

    override fun getAdUnits(): AdUnits = getAdUnit()

    private var activity: Activity? = null

    override fun setActivity(activity: Activity) {
        this.activity = activity
    }

    /** The banner is shown by the auto refresh that retrieves it; displaying keeps the activity. */
    override suspend fun displayAd(activity: Activity?, isAutomaticCall: Boolean) {
        activity?.let { setActivity(it) }
    }

    val displayCallbacks: AdAdapterEventListener = object : AdAdapterEventListener {
        override fun onImpression(adAdapter: AdAdapter) {
            onAdShown(adAdapter)
        }

        override fun onClick(adAdapter: AdAdapter) {
            // A click on a banner on show reaches the app as onAdClosed (its banner click, such as the offline banner's).
            listener?.onAdClosed(getAdUnit())
        }

        override fun onClosed(adAdapter: AdAdapter, flag: Boolean) {
            listener?.onAdClosed(getAdUnit())
        }

        override fun onError(adAdapter: AdAdapter, reason: String) {
            onAdHidden(adAdapter, reason)
        }
    }
}
