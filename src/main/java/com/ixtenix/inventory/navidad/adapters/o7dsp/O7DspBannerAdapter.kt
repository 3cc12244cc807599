/*
 * Runs a real-time bidding auction for a banner slot and, if a bid wins, loads and shows its
 * creative through a renderer. load works on the IO dispatcher: it stores the callback, runs the
 * auction through DspProxy, reports the winning bid's parameters, and then loads the bid into a
 * new RtbAdRenderer on the main thread. show and release both act on that renderer, and show's
 * events go to the callback that load stored. So show is only valid after a load that succeeded.
 */
package com.ixtenix.inventory.navidad.adapters.o7dsp

import android.app.Activity
import android.view.View
import app.ads2.AdIdentifiers
import app.ads2.AdLoadListener
import app.ads2.AdShowListener
import app.ads2.RtbAdRenderer
import app.ads2.RtbBidRequester
import app.bidding.AdAdapterCallback
import app.bidding.AdAdapterContext
import app.bidding.Adapter
import app.bidding.InitStatus
import ads.errors.AdLoadFailure
import ads.errors.AdShowFailure
import ads.model.AdSize
import ads.model.LegislationData
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbCommunicator
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbFetcher
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class O7DspBannerAdapter(
    private val appServices: AppServices,
    private val payload: Map<String, Any?>,
    private val privacyEnabled: Boolean,
    override val isEnabled: Boolean = false
) : Adapter {

    companion object {
        private const val PROVIDER = "Outfit7"
    }

    /**
     * Created only in load, after the auction returns no error, so it stays uninitialized if the
     * auction fails.
     */
    private lateinit var adapter: RtbAdRenderer
    /**
     * Set at the start of each load; show reads it, and a later load replaces it.
     */
    private lateinit var adapterCallback: AdAdapterCallback
    override fun release() {
        // Guard so that release before load, or after a failed auction, does nothing instead of
        // throwing.
        if (::adapter.isInitialized)
            adapter.release()
    }

    override suspend fun load(activity: Activity, callback: AdAdapterCallback, context: AdAdapterContext) {
        // The auction and the fetcher setup run off the main thread.
        withContext(Dispatchers.IO) {
            adapterCallback = callback

            val communicator = RtbCommunicator(appServices)
            val dspProxy = DspProxy(communicator, appServices)
            val rtbPayload = RtbAdapterPayload.create(payload)
            val rtbFetcher = RtbFetcher(appServices, activity.applicationContext)

            // run dsp
            val rtbContext = dspProxy.runAuction(
                activity,
                AdTypes.BANNER,
                PROVIDER,
                rtbPayload,
                AdIdentifiers.create(),
                bidderName = rtbPayload.bidders?.keys?.firstOrNull() ?: "",
                adAdapterFactoryImpl = AdAdapterFactoryImpls.DSP,
                parameterProvider = O7DspParameterProvider(appServices, PROVIDER, privacyEnabled),
                event = null
            )
            // Sent before the error check, so the callback gets the winning bid's parameters even
            // when the auction then fails.
            callback.onWinningBid(rtbContext.winningBidAdParameters().toMap())

            val dspContextError = rtbContext.error
            if (dspContextError != null) {
                callback.onLoadFailed(dspContextError)
                // Returns without building a renderer, so show must not be called after this path.
                return@withContext
            }

            adapter = RtbAdRenderer(
                adTypes = AdTypes.BANNER,
                rtbFetcher = rtbFetcher,
                taskExecutorService = appServices.taskExecutorService,
                bidRequestFetcher = RtbBidRequester(rtbFetcher, appServices.taskExecutorService)
            )

            // loadBid and its listener run on the main thread.
            withContext(Dispatchers.Main) {
                adapter.loadBid(rtbContext, activity, object : AdLoadListener {
                    override fun onLoadSuccess() {
                        callback.onLoaded()
                    }

                    override fun onLoadFailed(adapterLoadError: AdAdapterLoadErrors, errorMessage: String) {
                        // Every renderer load failure is reported with SDK_INVALID_REQUEST and a
                        // fixed message, whatever the renderer passed.
                        callback.onLoadFailed(AdLoadFailure(AdAdapterLoadErrors.SDK_INVALID_REQUEST, "Failure loading creative into ExampleCo renderer"))
                    }
                })
            }
        }
    }

    override fun resolve(activity: Activity, adLegislationData: LegislationData, onResolution: ((InitStatus) -> Unit), onPrivacyEnabled: ((Boolean?) -> Unit)) {
        // Reports Waiting at once and never calls onPrivacyEnabled.
        onResolution(InitStatus.Waiting())
    }

    override fun getBannerSize(activity: Activity): AdSize.NormalAdSize = normalBannerSize(activity)

    /**
     * The maximum size is the same normal banner size.
     */
    fun getBannerMaxSize(activity: Activity): AdSize = getBannerSize(activity)

    fun normalBannerSize(activity: Activity): AdSize.NormalAdSize = AdSize.NormalAdSize

    override fun show(): View {
        // onShowing fires before the renderer builds its view; a lateinit adapter that was never
        // set throws here.
        adapterCallback.onShowing()
        return adapter.showView(object : AdShowListener {
            override fun onAdShown() {
                adapterCallback.onShown()
            }

            // Close events are not forwarded.
            override fun onAdClosed() {
            }

            // The event name and data are dropped; only the fact of an event reaches the callback.
            override fun onAdEvent(eventName: String?, eventData: String?) {
                adapterCallback.onAdEvent()
            }

            override fun onAdCompleted() {
                adapterCallback.onCompleted()
            }

            override fun onShowFailed(adapterShowError: AdAdapterShowErrors, errorMessage: String) {
                adapterCallback.onShowFailed(AdShowFailure(adapterShowError, errorMessage))
            }
        })
    }
}
