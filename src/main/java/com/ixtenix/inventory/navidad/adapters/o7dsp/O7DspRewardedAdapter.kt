/*
 * Runs a rewarded DSP auction through DspProxy on the IO dispatcher, reports the winning bid's
 * parameters, then loads the winning creative into an RtbAdRenderer on the main thread and later
 * shows it. The renderer's load and show events are forwarded to the host's AdAdapterCallback.
 * load has to complete before show, because show reads adapterCallback and adapter, which only
 * load assigns.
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
import app.ads2.AdLoadListener
import app.ads2.AdShowListener
import app.ads2.RtbAdRenderer
import app.ads2.RtbBidRequester
import rendering.getAdIdentifiers
import app.bidding.AdAdapter2
import app.bidding.AdAdapterCallback
import app.bidding.AdAdapterContext
import app.bidding.InitStatus
import ads.errors.AdLoadFailure
import ads.errors.AdShowFailure
import ads.model.LegislationData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class O7DspRewardedAdapter(
    private val appServices: AppServices,
    private val payload: Map<String, Any?>,
    private val testMode: Boolean
) : AdAdapter2 {
    /**
     * Assigned at the very start of load and used by show to forward every renderer event.
     */
    private lateinit var adapterCallback: AdAdapterCallback
    /**
     * Assigned only when the auction returns no error.
     */
    private lateinit var adapter: RtbAdRenderer

    override fun release() {
        // Guards release when load never created the renderer, for example after an auction error.
        if (::adapter.isInitialized)
            adapter.release()
    }

    override suspend fun load(
        activity: Activity,
        callback: AdAdapterCallback,
        adapterContext: AdAdapterContext,
    ) = withContext(Dispatchers.IO) {
        adapterCallback = callback

        val communicator = RtbCommunicator(appServices)
        val dspProxy = DspProxy(communicator, appServices)
        val dspAdapterPayload = RtbAdapterPayload.fromMap(payload)
        val rtbFetcher = RtbFetcher(appServices, activity.applicationContext)

        val rtbContext = dspProxy.runAuction(
            activity = activity,
            adType = AdTypes.REWARDED,
            adSourceKey = "Outfit7",
            dspAdapterPayload = dspAdapterPayload,
            adIdentifiers = getAdIdentifiers(activity),
            dspKey = dspAdapterPayload.bidders?.keys?.firstOrNull() ?: "",
            adAdapterFactory = AdAdapterFactoryImpls.DSP,
            parameterProvider = O7DspParameterProvider(appServices, "Outfit7", testMode),
            waterfallContext = null
        )

        // Parameters are sent before the error check, so the host receives them even when the
        // auction failed.
        callback.onParameters(rtbContext.winningBidAdParameters().toMap())

        // On an auction error, the failure is reported and load returns before any renderer
        // exists.
        rtbContext.error?.let {
            callback.onLoadFailed(it)
            return@withContext
        }

        adapter = RtbAdRenderer(
            AdTypes.REWARDED,
            rtbFetcher,
            appServices.taskExecutorService,
            RtbBidRequester(rtbFetcher, appServices.taskExecutorService)
        )

        // Loading the creative is switched to the main dispatcher, while the auction stayed on IO.
        withContext(Dispatchers.Main) {
            adapter.loadBid(rtbRequestContext = rtbContext,
                activity = activity,
                callback = object : AdLoadListener {
                    override fun onLoadSuccess() {
                        callback.onLoaded()
                    }

                    override fun onLoadFailed(errors: AdAdapterLoadErrors, errorMessage: String?) {
                        // Every renderer load error is replaced by SDK_INVALID_REQUEST with a
                        // fixed message, so the incoming errors and errorMessage are dropped.
                        callback.onLoadFailed(
                            AdLoadFailure(
                                AdAdapterLoadErrors.SDK_INVALID_REQUEST,
                                "Failure loading creative into o7 renderer"
                            )
                        )
                    }
                })
        }
    }

    override fun resolveLegislation(
        activity: Activity,
        data: LegislationData,
        onResolution: (InitStatus) -> Unit,
        onPrivacy: (Any?) -> Unit
    ) {
        // Always reports a Waiting status and never calls onPrivacy.
        onResolution(InitStatus.Waiting())
    }

    override fun show(activity: Activity) {
        // onReady is reported before the renderer is asked to show its view.
        adapterCallback.onReady()
        adapter.showView(object : AdShowListener {
            override fun onAdShown() {
                adapterCallback.onShown()
            }

            override fun onAdEvent(viewId: String?, event: String?) {
                // viewId and event are not passed on, so each renderer event becomes a bare
                // onEvent.
                adapterCallback.onEvent()
            }

            override fun onAdClosed() {
                adapterCallback.onClosed()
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
