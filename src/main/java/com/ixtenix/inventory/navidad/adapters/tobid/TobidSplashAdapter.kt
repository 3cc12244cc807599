/*
 * Adapts a Tobid splash ad to SplashAdProviderProxy. Initialization and loading follow the reward
 * adapter: store the callback, then create the ad with a weakly referencing listener. show opens a
 * FullscreenHolder and renders the splash into its container only after the holder is displayed.
 * The listener closes that holder when the splash is dismissed or fails to present, so splashView
 * is shared state between show and the listener.
 */
package com.ixtenix.inventory.navidad.adapters.tobid

import android.app.Activity
import app.bidding.AdAdapterCallback
import app.bidding.AdAdapterContext
import app.bidding.SplashAdProviderProxy
import ads.errors.AdShowFailure
import ads.model.LegislationData
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.velrilio.sdk.WindMillError
import com.velrilio.sdk.models.AdInfo
import com.velrilio.sdk.splash.WMSplashAd
import com.velrilio.sdk.splash.WMSplashAdListener
import java.lang.ref.WeakReference

class TobidSplashAdapter(
    private val placements: Map<String, Any>
) : SplashAdProviderProxy {

    /**
     * Parsed lazily from placements on first use by prepareAd or loadAd.
     */
    private val tobidData: TobidData by lazy { TobidData.fromPlacements(placements) }

    private var splashAd: WMSplashAd? = null
    /**
     * Created in show and read by the listener to close the renderer; it stays null until show
     * succeeds.
     */
    private var splashView: FullscreenHolder? = null
    private var currentCallback: AdAdapterCallback? = null

    override suspend fun loadAd(
        activity: Activity,
        callback: AdAdapterCallback,
        context: AdAdapterContext
    ) {
        // Must be assigned before createSplash so that the listener's lazy lookup finds it.
        currentCallback = callback
        splashAd = TobidManager.createSplash(
            activity,
            tobidData,
            SplashAdListener2(WeakReference(this))
        )
    }

    override fun prepareAd(
        activity: Activity,
        data: LegislationData,
        onResolution: (String) -> Unit,
        onPrivacy: (String) -> Unit
    ) {
        TobidManager.initSdk(activity.applicationContext, tobidData, onResolution, data)
    }

    override fun show(activity: Activity) {
        // takeIf turns both "no ad" and "not ready" into null, so either case reports
        // AD_NOT_READY.
        val ad = splashAd?.takeIf { it.isReady }
        if (ad != null) {
            // The splash is rendered into the holder's container once the holder is shown
            splashView = FullscreenHolder(activity).apply {
                // onAdShowing is reported inside the renderer lambda, so it fires only once the
                // holder exists, right before the ad draws into its container.
                showRenderer { act ->
                    currentCallback?.onAdShowing()
                    ad.showAd(container)
                }
            }
        } else {
            currentCallback?.onShowError(
                AdShowFailure(AdAdapterShowErrors.AD_NOT_READY, "Ad not ready")
            )
        }
    }

    override fun destroyAd() {
        splashAd?.destroy()
        // Only the ad is released here; currentCallback and splashView keep their values.
        splashAd = null
    }

    class SplashAdListener2(
        private val adapterRef: WeakReference<TobidSplashAdapter>
    ) : WMSplashAdListener {

        /**
         * Looked up once, at the first event, and cached afterwards, including a null result if
         * the adapter was already collected.
         */
        val callback: AdAdapterCallback? by lazy {
            adapterRef.get()?.currentCallback
        }

        override fun onSplashAdSuccessLoad(placementId: String) {
            callback?.onAdLoaded()
        }

        override fun onSplashAdFailToLoad(error: WindMillError, placementId: String) {
            callback?.onLoadFailed(TobidErrorMapper.toLoadError(error))
        }

        override fun onSplashAdSuccessPresent(adInfo: AdInfo) {
            callback?.onAdShown()
        }

        override fun onSplashAdFailToPresent(error: WindMillError, placementId: String) {
            // The error is reported first and the renderer is closed afterwards.
            callback?.onShowError(TobidErrorMapper.toShowError(error))
            // Finishes the renderer activity when the splash fails to show in it.
            adapterRef.get()?.splashView?.closeRenderer()
        }

        override fun onSplashClosed(adInfo: AdInfo) {
            // The renderer is closed before onAdClosed is reported to the host.
            adapterRef.get()?.splashView?.closeRenderer()
            callback?.onAdClosed()
        }

        override fun onSplashAdClicked(adInfo: AdInfo) {
            callback?.onAdClicked()
        }
    }
}
