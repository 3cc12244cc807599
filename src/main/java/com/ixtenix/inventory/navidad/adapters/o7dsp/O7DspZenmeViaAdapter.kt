/*
 * Runs a server-side bid auction and renders the winning ad behind the AdAdapter2 contract. load
 * runs the auction through DspProxy on the IO dispatcher and passes its tracking parameters to the
 * callback. It then either reports the auction error or builds an RtbAdRenderer and loads the bid
 * on the main thread. show uses the renderer and callback that load assigned, and cleanup releases
 * the renderer only if it was built.
 */
package com.ixtenix.inventory.navidad.adapters.o7dsp

import android.app.Activity
import app.bidding.AdAdapter2
import app.bidding.AdAdapterCallback
import app.bidding.AdAdapterContext
import bidding.Info
import app.bidding.InitStatus
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbCommunicator
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbFetcher
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls
import ads.errors.AdLoadFailure
import ads.errors.AdShowFailure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ads.model.LegislationData
import app.ads2.AdIdentifiers
import app.ads2.AdLoadListener
import app.ads2.AdShowListener
import app.ads2.RtbAdRenderer
import app.ads2.RtbBidRequester

class O7DspZenmeViaAdapter(
    private val appServices: AppServices,
    private val payload: Map<String,Any?>,
    private val debugMode: Boolean
) : AdAdapter2 {

    /**
     * Assigned only when the auction returns no error, which is why cleanup checks isInitialized
     * before releasing it.
     */
    private lateinit var adapter: RtbAdRenderer
    /**
     * Stored by load and used by show, so show needs a prior load that got as far as building the
     * renderer; otherwise the lateinit access throws.
     */
    private lateinit var adapterCallback: AdAdapterCallback

    override suspend fun load(
        activity: Activity, callback: AdAdapterCallback, adapterContext: AdAdapterContext
    ) {
        withContext(Dispatchers.IO) {
            adapterCallback = callback
            val rtbCommunicator = RtbCommunicator(appServices)
            val dspProxy = DspProxy(rtbCommunicator, appServices)
            val rtbAdapterPayload = RtbAdapterPayload.fromMap(payload)

            val rtbFetcher = RtbFetcher(appServices, activity.applicationContext)

            val adTypes = AdTypes.AUTO_NEWS
            val adIdentifiers = AdIdentifiers.fromActivity(activity)

            // The bidder argument is the first key of the payload's bidders map, or an empty
            // string when that map is null; a non-null but empty map makes first() throw
            // NoSuchElementException.
            val rtbContext: RtbContext = dspProxy.runAuction(
                activity,
                adTypes,
                "Outfit7",
                rtbAdapterPayload,
                adIdentifiers,
                rtbAdapterPayload.bidders?.keys?.first() ?: "",
                AdAdapterFactoryImpls.DSP,
                O7DspParameterProvider(appServices, "Outfit7", debugMode),
                null
            )

            // Set before the error check, so tracking parameters reach the callback even when the
            // auction failed.
            callback.setAdParameters(rtbContext.buildTrackingParams().toMap())

            val loadError = rtbContext.error
            // Returning here leaves adapter uninitialized, so a later show would fail while
            // cleanup still does nothing.
            if (loadError != null) {
                callback.onLoadFailed(loadError)
                return@withContext
            }

            adapter = RtbAdRenderer(
                adTypes,
                rtbFetcher,
                appServices.taskExecutorService,
                RtbBidRequester(rtbFetcher, appServices.taskExecutorService)
            )

            // The renderer's loadBid runs on the main dispatcher, while the auction above ran on
            // IO.
            withContext(Dispatchers.Main) {
                adapter.loadBid(rtbContext, activity, object : AdLoadListener {
                    override fun onLoadSuccess() {
                        callback.onLoaded()
                    }

                    override fun onLoadFailed(
                        adapterLoadError: AdAdapterLoadErrors, errorMessage: String
                    ) {
                        // Any renderer load failure becomes SDK_INVALID_REQUEST with a fixed
                        // message; the error and message passed in here are dropped.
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
    }

    override fun initialize(activity: Activity,
                   data: LegislationData,
                   onResolution: (status: InitStatus) -> Unit,
                   onPrivacy: (privacyError: Info) -> Unit)
    {
        // Resolves right away without any initialization work.
        onResolution(InitStatus.Waiting())
    }
    override fun cleanup() {
        if (::adapter.isInitialized) {
            adapter.release()
        }
    }

    override fun show(activity: Activity) {
        adapterCallback.onShowStarted()
        // Each renderer event is forwarded to the stored callback, and close events forward
        // nothing.
        adapter.showView(object : AdShowListener {
            override fun onAdShown() {
                adapterCallback.onShown()
            }

            override fun onAdEvent(eventName: String, eventData: String) {
                // Every ad event counts as an interaction, whatever its name or data.
                adapterCallback.onInteraction()
            }

            override fun onAdClosed() { }

            override fun onAdCompleted() {
                adapterCallback.onCompleted()
            }

            override fun onShowFailed(
                adapterShowError: AdAdapterShowErrors,
                errorMessage: String
            ) {
                // Unlike load failures, show failures keep the renderer's own error type and
                // message.
                adapterCallback.onShowFailed(
                    AdShowFailure(adapterShowError, errorMessage)
                )
            }
        })
    }
}
