/*
 * Loads and shows an interstitial ad through an RTB auction run by DspProxy. load works on the
 * default dispatcher: it builds the communicator chain and runs the auction with an
 * O7DspParameterProvider. It then hands the winning-bid parameters to the callback and either
 * reports the auction error or builds an RtbAdRenderer, which it asks on the main thread to load
 * the bid. show relies on the callback and renderer stored by load, so it must come after a load
 * whose auction succeeded. Renderer events are forwarded to the stored AdAdapterCallback.
 */
package com.ixtenix.inventory.navidad.adapters.o7dsp

import android.app.Activity
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbCommunicator
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbFetcher
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls
import app.ads2.AdIdentifiers
import app.ads2.AdLoadListener
import app.ads2.AdShowListener
import app.ads2.RtbAdRenderer
import app.ads2.RtbBidRequester
import ads.errors.AdLoadFailure
import ads.errors.AdShowFailure
import ads.model.LegislationData
import app.bidding.AdAdapter2
import app.bidding.AdAdapterCallback
import app.bidding.AdAdapterContext
import app.bidding.InitStatus
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class O7DspInterstitialAdapter(
    private val appServices: AppServices,
    private val payload: Map<String, Any?>,
    private val consent: Boolean,
) : AdAdapter2 {
    /**
     * Assigned at the start of load; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapterCallback: AdAdapterCallback
    /**
     * Assigned only when the auction returns no error, so it stays uninitialized after a failed
     * auction.
     */
    private lateinit var adapter: RtbAdRenderer

    override fun destroy() {
        // The guard lets destroy run safely before load or after a failed auction, when no
        // renderer exists.
        if (this::adapter.isInitialized) {
            adapter.release()
        }
    }

    override suspend fun load(
        activity: Activity,
        callback: AdAdapterCallback,
        adapterContext: AdAdapterContext,
    ) {
        withContext(Dispatchers.Default) {
            // Stored before the auction so that show can reach the same callback later.
            adapterCallback = callback
            val rtbCommunicator = RtbCommunicator(appServices)
            val rtbParamCommunicator = DspProxy(rtbCommunicator, appServices)
            val rtbAdapterPayload = RtbAdapterPayload.fromMap(payload)
            val fetcher = RtbFetcher(appServices, activity.applicationContext)

            // The slot id is the first key of the payload's bidders map in iteration order, for
            // example "a" for bidders {a, b}. It falls back to an empty string when bidders is
            // null or empty.
            val rtbAuctionContext =
                rtbParamCommunicator.runAuction(
                    activity = activity,
                    adType = AdTypes.INTERSTITIAL,
                    adapterId = "Outfit7",
                    rtbAdapterPayload = rtbAdapterPayload,
                    adView = AdIdentifiers.pointFor(activity),
                    slotId =
                        rtbAdapterPayload.bidders
                            ?.keys
                            ?.firstOrNull()
                            .orEmpty(),
                    with = AdAdapterFactoryImpls.DSP,
                    adIdentifiersProvider =
                        O7DspParameterProvider(
                            appServices = appServices,
                            prexistingAdUnitId = "Outfit7",
                            consent = consent,
                        ),
                    waterfall = null,
                )

            // The parameters are reported before the error check, so the callback receives them
            // even when the auction failed.
            val impsEventParams = rtbAuctionContext.winningBidAdParameters()
            callback.onParametersReady(impsEventParams.toMap())

            // On an auction error the failure is reported and load returns without building a
            // renderer.
            rtbAuctionContext.error?.let {
                callback.onLoadFailure(it)
                return@withContext
            }

            val taskExecutorService1: TaskExecutorService = appServices.taskExecutorService
            val taskExecutorService2 = appServices.taskExecutorService

            // The bid requester and the renderer share one fetcher, and both take their executor
            // from appServices.taskExecutorService.
            val rtbBidLoader =
                RtbBidRequester(
                    rtbFetcher = fetcher,
                    taskExecutorService = taskExecutorService2,
                )

            adapter =
                RtbAdRenderer(
                    adType = AdTypes.INTERSTITIAL,
                    rtbFetcher = fetcher,
                    taskExecutorService = taskExecutorService1,
                    bidLoader = rtbBidLoader,
                )

            // The bid is loaded on the main thread. This withContext returns when loadBid returns,
            // not when a listener method fires.
            withContext(Dispatchers.Main) {
                adapter.loadBid(
                    rtbAuctionContext,
                    activity,
                    object : AdLoadListener {
                        override fun onLoadSuccess() {
                            callback.onLoadSuccess()
                        }

                        override fun onLoadFailed(
                            loadError: AdAdapterLoadErrors?,
                            errorMessage: String?,
                        ) {
                            // Every renderer load failure is reported as SDK_INVALID_REQUEST with
                            // a fixed message, and the given loadError and errorMessage are
                            // dropped.
                            callback.onLoadFailure(
                                AdLoadFailure(
                                    AdAdapterLoadErrors.SDK_INVALID_REQUEST,
                                    "Failure loading creative into o7 renderer",
                                ),
                            )
                        }
                    },
                )
            }
        }
    }

    override fun checkPrivacy(
        activity: Activity,
        data: LegislationData,
        onResolution: (InitStatus) -> Unit,
        onPrivacy: (InitStatus) -> Unit,
    ) {
        // Every privacy check reports Waiting through onResolution, and onPrivacy is never
        // invoked.
        onResolution(InitStatus.Waiting())
    }

    override fun show(activity: Activity) {
        // The show request is reported to the callback before the renderer starts showing.
        adapterCallback.onShowRequested()
        adapter.showView(
            object : AdShowListener {
                override fun onAdShown() {
                    adapterCallback.onAdShown()
                }

                override fun onAdEvent(
                    eventName: String?,
                    eventValue: String?,
                ) {
                    // The event name and value are dropped, and only the fact that an event
                    // happened is forwarded.
                    adapterCallback.onAdEvent()
                }

                override fun onAdClosed() {
                }

                override fun onAdCompleted() {
                    adapterCallback.onAdCompleted()
                }

                override fun onShowFailed(
                    adapterShowError: AdAdapterShowErrors,
                    errorMessage: String,
                ) {
                    // The renderer's error code and message are passed through unchanged.
                    adapterCallback.onShowFailure(
                        AdShowFailure(adapterShowError, errorMessage),
                    )
                }
            },
        )
    }
}
