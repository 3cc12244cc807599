/*
 * Wraps an RTB auction and a creative renderer behind the Adapter interface. load runs the auction
 * off the main thread and reports the winning bid's parameters. It then either reports the auction
 * error, or builds an RtbAdRenderer and loads the bid on the main dispatcher, passing the outcome
 * to the callback. show asks the renderer for its view and puts it in a RelativeLayout with a
 * close button, reporting show events through the same callback. load has to build the renderer
 * and the auction context before show runs, since show reads both lateinit fields without checks.
 */
package com.ixtenix.inventory.navidad.adapters.o7dsp

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import rendering.AdIdentifiersProvider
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
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbFetcher
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.DspCreative
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.core.common.BannerSizes
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls
import com.ixtenix.inventory.renderer.R
import com.ixtenix.inventory.renderer.common.removeFromParent
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * enabled defaults to false, and payload holds the bidder entries that load parses into an
 * RtbAdapterPayload.
 */
class O7DspIxbeVanAdapter(
    private val appServices: AppServices,
    private val payload: Map<String, String>,
    private val isTestMode: Boolean,
    override val enabled: Boolean = false,
) : Adapter {

    /**
     * Set at the start of each load and used by every later report, including close clicks and
     * show failures.
     */
    private lateinit var adapterCallback: AdAdapterCallback
    /**
     * Assigned only after an auction with no error; reading it before then throws, which is why
     * destroy checks isInitialized.
     */
    private lateinit var adapter: RtbAdRenderer
    /**
     * Result of the auction; wrapWithCloseButton reads the winning creative from it.
     */
    private lateinit var rtbContext: RtbContext

    /**
     * Held weakly so the adapter does not keep the wrapper layout alive, nor the ad view and
     * context it holds, after the host drops it.
     */
    private var layoutRef: WeakReference<View?> = WeakReference(null)

    /**
     * Close button handler; the clicked view itself is ignored.
     */
    private fun onCloseClicked(view: View) {
        adapterCallback.onClosed()
    }

    override suspend fun load(
        activity: Activity,
        adapterCallback: AdAdapterCallback,
        adAdapterContext: AdAdapterContext,
    ) {
        // Auction work runs on the Default dispatcher, and the callback is stored first so that
        // every later path can report through it.
        withContext(Dispatchers.Default) {
            this@O7DspIxbeVanAdapter.adapterCallback = adapterCallback

            val rtbCommunicator = RtbCommunicator(appServices = appServices)
            val dspProxy = DspProxy(rtbCommunicator = rtbCommunicator, appServices = appServices)

            val adapterPayload = RtbAdapterPayload.fromBidders(payload)
            val rtbFetcher = RtbFetcher(appServices = appServices, context = activity.applicationContext)

            // The ad unit id is the first bidder key, or an empty string when no bidders were
            // parsed.
            rtbContext =
                dspProxy.runAuction(
                    activity = activity,
                    adsType = AdTypes.DREAM_BUBBLE,
                    providerId = "Outfit7",
                    payload = adapterPayload,
                    adIdentifiers = AdIdentifiersProvider.getAdIdentifiers(),
                    adUnitId = adapterPayload.bidders?.keys?.firstOrNull() ?: "",
                    adapterFactory = AdAdapterFactoryImpls.DSP,
                    dspParameterProvider = O7DspParameterProvider(appServices, "Outfit7", isTestMode),
                    testData = null,
                )

            // Parameters are reported before the error check, so the callback receives them for
            // failed auctions too.
            adapterCallback.onAdParameters(rtbContext.winningBidAdParameters().toMap())

            // An auction error ends the load here and leaves adapter unassigned.
            val loadError = rtbContext.error
            if (loadError != null) {
                adapterCallback.onLoadFailed(
                    loadError
                )
                return@withContext
            }

            // The renderer and its bid requester share the same RtbFetcher and the app's task
            // executor service.
            adapter =
                RtbAdRenderer(
                    type = AdTypes.DREAM_BUBBLE,
                    rtbFetcher = rtbFetcher,
                    executorService = appServices.taskExecutorService,
                    rtbBidRequester = RtbBidRequester(
                        fetcher = rtbFetcher,
                        appServices.taskExecutorService
                    ),
                )

            // loadBid is started on the main dispatcher, and its outcome arrives through the
            // listener rather than as a return value.
            withContext(Dispatchers.Main) {
                adapter.loadBid(
                    rtbContext = rtbContext,
                    activity = activity,
                    callback = object : AdLoadListener {
                        override fun onLoadSuccess() {
                            adapterCallback.onLoaded()
                        }

                        override fun onLoadFailed(
                            error: AdAdapterLoadErrors,
                            debugMessage: String
                        ) {
                            adapterCallback.onLoadFailed(
                                AdLoadFailure(
                                    AdAdapterLoadErrors.SDK_INVALID_REQUEST,
                                    "Failure loading creative into o7 renderer"
                                )
                            )
                        }
                    }
                )
            }
        }
    }

    override fun resolveAdapterRegulations(
        activity: Activity,
        data: LegislationData,
        onResolution: (InitStatus) -> Unit,
        onPrivacy: (LegislationData) -> Unit
    ) {
        // Reports a waiting status at once and never calls onPrivacy.
        onResolution(InitStatus.Waiting())
    }

    /**
     * Returns null after reporting a show failure when the winning creative is not a IxbeVan
     * or the view is missing. The format check comes first.
     */
    fun wrapWithCloseButton(view: View?): View? {
        // The as? cast yields null both when there is no winning bid and when its creative is a
        // different DspCreative kind.
        val dsp = rtbContext.seatBid.winningBid?.admDsp as? DspCreative.IxbeVan

        if (dsp == null) {
            adapterCallback.onShowFailed(
                AdShowFailure(
                    AdAdapterShowErrors.AD_INCOMPLETE,
                    "Ad is not of correct ixbevan format."
                )
            )
            return null
        }

        // Missing options or sizes fall back to 0 before they are converted to pixels.
        val height = dsp.options?.height?.toInt() ?: 0
        val width = dsp.options?.width?.toInt() ?: 0

        if (view == null || view.context == null) {
            adapterCallback.onShowFailed(
                AdShowFailure(
                    AdAdapterShowErrors.AD_NOT_READY,
                    "Ixbevan show failed - missing view or context"
                )
            )
            return null
        }

        // Prefer the app's own close drawable, fall back to the renderer's one
        val res =
            view.context.resources.getIdentifier(
                "btn_gw_close",
                "drawable",
                view.context.packageName,
            )
        // getIdentifier returns 0 when no drawable has that name, and that selects the renderer's
        // bundled close icon.
        val closeButtonId = if (res > 0) res else R.drawable.navidad_renderer_close

        val layout = RelativeLayout(view.context)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        layout.layoutParams = RelativeLayout.LayoutParams(-1, -2)
        layoutRef = WeakReference(layout)

        removeFromParent(layout)

        // The ad view gets the creative's width and height after BannerSizes.toPixels, and these
        // params replace any it had before.
        val rlp2: ViewGroup.MarginLayoutParams =
            RelativeLayout.LayoutParams(
                BannerSizes.toPixels(width),
                BannerSizes.toPixels(height)
            )
        rlp2.setMargins(0, 0, 0, 0)

        view.layoutParams = rlp2
        layout.addView(view)

        val closeButtonView = ImageView(layout.context)
        closeButtonView.setImageResource(closeButtonId)

        // The button is 120 by 120 pixels, and with no vertical rule it sits in the top end
        // corner.
        val rlp = RelativeLayout.LayoutParams(120, 120)
        rlp.setMargins(0, 0, 0, 0)
        rlp.addRule(RelativeLayout.ALIGN_PARENT_END)
        closeButtonView.layoutParams = rlp
        closeButtonView.setOnClickListener { onCloseClicked(it) }

        // The button is added after the ad view, so RelativeLayout draws it on top of the ad.
        layout.addView(closeButtonView)
        return layout
    }


    /**
     * Delegates to computeBannerSize, which ignores the activity and returns NormalAdSize.
     */
    fun getBannerMaxSize(activity: Activity): AdSize {
        return computeBannerSize(activity)
    }

    fun computeBannerSize(activity: Activity): AdSize.NormalAdSize {
        return AdSize.NormalAdSize
    }

    /**
     * Returns the same fixed size as computeBannerSize.
     */
    override fun getBannerSize(activity: Activity): AdSize.NormalAdSize {
        return AdSize.NormalAdSize
    }

    override fun show(): View? {
        // onShowStarted is reported before the view and creative are checked, so a failing show
        // reports a start and then a failure.
        adapterCallback.onShowStarted()

        return wrapWithCloseButton(
            adapter.showView(
                listener = object : AdShowListener {
                    override fun onAdShown() {
                        adapterCallback.onShown()
                    }

                    // Any ad event is reported to the callback as a close, and token and reward
                    // are not passed on.
                    override fun onAdEvent(
                        token: String?,
                        reward: String?
                    ) {
                        adapterCallback.onClosed()
                    }

                    override fun onAdClosed() {
                        adapterCallback.onClosed()
                    }

                    override fun onAdCompleted() {
                        adapterCallback.onCompleted()
                    }

                    override fun onShowFailed(adapterShowError: AdAdapterShowErrors, errorMessage: String) {
                        adapterCallback.onShowFailed(
                            AdShowFailure(
                                adapterShowError,
                                errorMessage
                            )
                        )
                    }
                }
            )
        )
    }

    override fun destroy() {
        // The isInitialized check lets destroy run after a load that stopped at the auction error,
        // when no renderer was built.
        if (::adapter.isInitialized)
            adapter.release()
    }
}
