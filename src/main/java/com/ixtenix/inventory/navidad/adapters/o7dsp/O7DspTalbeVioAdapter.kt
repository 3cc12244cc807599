/*
 * Runs a DSP auction for a manual-news placement, checks that the winning creative is a TalbeVio,
 * downloads its button icon, and hands the winning bid to an RTB renderer for loading and later
 * display. Auction parameters, the icon and every failure go back through the AdAdapterCallback
 * given to load. Renderer show events are forwarded to that same callback. Both fields are
 * assigned inside load, so load has to succeed before show is called.
 */
package com.ixtenix.inventory.navidad.adapters.o7dsp

import android.app.Activity
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbCommunicator
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbFetcher
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.DspCreative
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls
import app.ads2.AdIdentifiers
import app.ads2.AdLoadListener
import app.ads2.AdShowListener
import app.ads2.RtbAdRenderer
import app.ads2.RtbBidRequester
import app.bidding.AdAdapter2
import app.bidding.AdAdapterCallback
import app.bidding.AdAdapterContext
import app.bidding.InitStatus
import ads.errors.AdLoadFailure
import ads.errors.AdShowFailure
import ads.model.LegislationData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class O7DspTalbeVioAdapter(
    private val appServices: AppServices,
    private val payload: Map<String, Any>,
    private val testMode: Boolean
) : AdAdapter2 {

    /**
     * Set at the start of load. Show and its listener report through this callback.
     */
    private lateinit var adapterCallback: AdAdapterCallback
    /**
     * Assigned only after the auction returns no error, so an early return leaves it
     * uninitialized.
     */
    private lateinit var adapter: RtbAdRenderer

    override fun release() {
        // Guards the case where load never reached the renderer's construction.
        if (::adapter.isInitialized) {
            adapter.release()
        }
    }

    override suspend fun load(activity: Activity, callback: AdAdapterCallback, adContext: AdAdapterContext) {

        // Auction, creative checks and icon download run off the main thread. Only the renderer's
        // loadBid switches to Main.
        withContext(Dispatchers.Default) {

            adapterCallback = callback

            val rtbCommunicator = RtbCommunicator(appServices)
            val dspProxy = DspProxy(rtbCommunicator, appServices)
            val rtbPayload = RtbAdapterPayload.fromMap(payload)
            val rtbFetcher = RtbFetcher(appServices, activity.applicationContext)

            val placementType = AdTypes.MANUAL_NEWS
            val pointData = AdIdentifiers.point(activity)
            // Takes the first key of the bidders map in its iteration order. A null or empty map
            // falls back to an empty string.
            val dspName = rtbPayload.bidders?.keys?.firstOrNull() ?: ""
            val parameterProvider = O7DspParameterProvider(appServices, "Outfit7", testMode)

            val rtbContext = dspProxy.runAuction(
                activity,
                placementType,
                "Outfit7",
                rtbPayload,
                pointData,
                dspName,
                AdAdapterFactoryImpls.DSP,
                parameterProvider,
                null
            )

            // Reported before the error check, so the callback receives the winning-bid parameters
            // even when the auction failed.
            callback.onAdParameters(rtbContext.winningBidAdParameters().toMap())

            val error = rtbContext.error
            if (error != null) {
                callback.onLoadFailure(error)
                return@withContext
            }

            // The renderer and its bid requester share the same fetcher and task executor.
            adapter = RtbAdRenderer(
                placementType,
                rtbFetcher,
                appServices.taskExecutorService,
                RtbBidRequester(rtbFetcher, appServices.taskExecutorService)
            )

            val admDsp = rtbContext.seatBid?.winningBid?.admDsp

            // A missing seat bid or winning bid gives null here, so it fails like a wrong creative
            // type. Past this check, admDsp is smart-cast to TalbeVio.
            if (admDsp !is DspCreative.TalbeVio) {
                callback.onLoadFailure(
                    AdLoadFailure(
                        AdAdapterLoadErrors.SDK_INVALID_REQUEST,
                        "Invalid TalbeVio format.",
                    )
                )
                return@withContext
            }

            // The smart cast above makes imageButton reachable without further null checks on the
            // creative.
            val iconUrl = admDsp.imageButton.imageUrl
            // A null result means the icon could not be loaded or saved, which fails the load
            // below.
            val talbeVioIcon = dspProxy.loadAndSaveImage(activity, iconUrl)

            if (talbeVioIcon == null) {
                callback.onLoadFailure(
                    AdLoadFailure(
                        AdAdapterLoadErrors.SDK_INVALID_REQUEST,
                        "TalbeVio icon loading failed.",
                    )
                )
                return@withContext
            }

            callback.onAdParameters(mapOf("MANUAL_NEWS" to talbeVioIcon))
            withContext(Dispatchers.Main) {
                // The load outcome arrives asynchronously through this listener rather than
                // through load's return.
                adapter.loadBid(rtbContext, activity, object : AdLoadListener {
                    override fun onLoadSuccess() {
                        callback.onLoaded()
                    }

                    override fun onLoadFailed(
                        errors: AdAdapterLoadErrors,
                        message: String
                    ) {
                        // The renderer's own error code and message are dropped, and every
                        // renderer failure is reported as SDK_INVALID_REQUEST with a fixed text.
                        callback.onLoadFailure(
                            AdLoadFailure(
                                AdAdapterLoadErrors.SDK_INVALID_REQUEST,
                                "Failure loading creative into o7 renderer",
                            )
                        )
                    }
                })
            }
        }
    }

    override fun initialize(
        activity: Activity,
        data: LegislationData,
        onResolution: (InitStatus) -> Unit,
        onPrivacy: (Any) -> Unit
    ) {
        // Reports Waiting immediately, ignores the activity and legislation data, and never calls
        // onPrivacy.
        onResolution(InitStatus.Waiting())
    }

    override fun show(activity: Activity) {
        // Signalled before the renderer starts, so a later onShowFailed still follows an
        // onShowStart.
        adapterCallback.onShowStart()
        adapter.showView(object : AdShowListener {

            override fun onAdShown() {
                adapterCallback.onShown()
            }

            // Closing is not forwarded to the callback.
            override fun onAdClosed() {
            }

            override fun onAdEvent(
                eventName: String,
                rtbWebViewTemplate: String
            ) {
                // The event name and template are discarded, so the callback only learns that some
                // event happened.
                adapterCallback.onEvent()
            }

            override fun onAdCompleted() {
                adapterCallback.onCompleted()
            }

            override fun onShowFailed(
                adapterShowError: AdAdapterShowErrors,
                errorMessage: String
            ) {
                // Unlike load failures, this keeps the renderer's own error code and message.
                adapterCallback.onShowFailure(
                    AdShowFailure(
                        adapterShowError,
                        errorMessage,
                    )
                )
            }
        })
    }
}
