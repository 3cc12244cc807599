/*
 * Loads the creative of an RTB winning bid into an MRAID or VAST renderer and later shows it,
 * taking the markup either inline from the bid or by fetching it from the bid's nUrl. loadCreative
 * stores the activity weakly, the load callback and the RtbContext first, because the asynchronous
 * fetch result reaches onFetchSuccess or onFetchFailure later and reuses that state.
 * createRenderer merges the bidder's control map with orientation, safe-area insets and several
 * flags, builds the renderer, and registers this object as its listener. The listener methods
 * forward renderer events to the load callback or the show callback. The show methods only act on
 * a renderer that an earlier load created, and release destroys that renderer and drops both
 * callbacks.
 */
package ads.rtb.render

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import com.ixtenix.felis.core.FelisComponentHolder
import com.ixtenix.felis.ui.obstructions.ObstructionsRegistry
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.adapters.rtb.communication.CreativeFetchCallback
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbFetcher
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidType
import com.ixtenix.inventory.navidad.core.common.GoogleBiddingState
import com.ixtenix.inventory.navidad.core.common.TaskExecutor
import com.ixtenix.inventory.networking.UserAgent
import com.ixtenix.inventory.renderer.common.PaddingInsets
import com.ixtenix.inventory.renderer.common.RendererSettings
import com.ixtenix.inventory.renderer.legacy.O7InventoryRendererListener
import com.ixtenix.inventory.renderer.mraid.MraidInventoryRenderer
import com.ixtenix.inventory.renderer.mraid.MraidPlacement
import com.ixtenix.inventory.renderer.om.OMSettings
import com.ixtenix.inventory.renderer.vast.VastInventoryRenderer
import json.JsonMapper
import logging.Logger
import rendering.InventoryRenderer
import java.lang.ref.WeakReference

/**
 * Renders RTB creatives with an [InventoryRenderer] (MRAID or VAST) and forwards the
 * renderer's events to the ad load and show callbacks.
 */
internal open class RtbCreativeRenderer(
    private val adType: AdTypes,
    private val rtbFetcher: RtbFetcher,
    private val taskExecutorService: TaskExecutor,
    private val impressionTracking: RtbImpressionTracker
) : O7InventoryRendererListener, CreativeFetchCallback {

    /**
     * Replaced on every createRenderer call and cleared by release; while it is null,
     * getCreativeView and renderCreative do nothing.
     */
    private var activeRenderer: InventoryRenderer? = null

    /**
     * Receives onLoaded, onLoadFailed and fetch failures; while it is null those events are only
     * logged.
     */
    private var loadCallback: AdLoadCallback? = null
    /**
     * Set when showing starts, so the show events that come before that are only logged.
     */
    private var showCallback: AdShowCallback? = null
    private var adUnitId: String? = null

    private var rtbContext: RtbContext? = null

    /**
     * Weak, so holding this renderer does not keep the activity alive; once the activity is
     * collected, the show and fetch-success paths find null and fail or return nothing.
     */
    private var activityRef: WeakReference<Activity?> = WeakReference(null)

    /**
     * Determines the MRAID placement for this renderer based on the ad type.
     *
     * Maps ad type to MraidPlacement:
     * - INTERSTITIAL, MANUAL_NEWS, AUTO_NEWS, REWARDED → INTERSTITIAL (fullscreen modal)
     * - else → INLINE (embedded in layout)
     */
    private val type by lazy {
        // Computed once because adType never changes; any ad type not listed here renders inline.
        when (adType) {
            AdTypes.INTERSTITIAL, AdTypes.MANUAL_NEWS, AdTypes.AUTO_NEWS, AdTypes.REWARDED -> MraidPlacement.INTERSTITIAL
            else -> MraidPlacement.INLINE
        }
    }

    /**
     * Copied into the renderer settings as isRewarded.
     */
    val rewarded by lazy {
        adType == AdTypes.REWARDED
    }

    /**
     * Returns the renderer's view for inline placement, or null when the activity is gone or
     * nothing is loaded; unlike renderCreative, it reports no show failure in that case.
     */
    open fun getCreativeView(rtbCreativeRenderCallback: AdShowCallback): View? {
        Logger.instance.info("getCreativeView - banner")
        val activity = activityRef.get()
        showCallback = rtbCreativeRenderCallback
        return if (activity != null) {
            activeRenderer?.show(activity)
        } else {
            null
        }
    }

    /** Shows the loaded creative. */
    open fun renderCreative(callback: AdShowCallback) {
        Logger.instance.info("renderCreative - interstitial")
        val activity = activityRef.get()
        showCallback = callback
        if (activity != null) {
            activeRenderer?.show(activity)
        } else {
            callback.onShowFailed(AdAdapterShowErrors.OTHER, "Activity null")
        }
    }

    /**
     * Called after rtbFetcher downloads markup from nUrl; an unknown bid type falls back to MRAID,
     * and a missing OM context falls back to default OMSettings.
     */
    override fun onFetchSuccess(htmlContent: String) {
        Logger.instance.info("onHtmlContentFetchSuccess")
        val activity = activityRef.get()
        if (activity != null) {
            val result = renderHtmlCreative(
                htmlContent,
                rtbContext?.bidderPayload?.interstitialRenderingControlMap,
                rtbContext?.seatBid?.bidType ?: BidType.MRAID,
                activity,
                loadCallback,
                rtbContext?.createOmContext() ?: OMSettings()
            )
            // Non-null means a renderer was created, or a failure was already sent to the load
            // callback.
            if (result != null) return
        }
        // Also reached when no renderer was created and there was no load callback to report it to
        onLoadFailed("Activity is null.")
    }

    override fun onFetchFailure(error: String) {
        Logger.instance.info("onHtmlContentFetchFailure")
        loadCallback?.onLoadFailed(AdAdapterLoadErrors.SDK_NETWORK_ERROR, error)
    }

    override fun onLoadFailed(message: String) {
        Logger.instance.infoWith("onLoadFailed = {}", message)
        loadCallback?.onLoadFailed(AdAdapterLoadErrors.OTHER, message)
    }

    override fun onLoaded() {
        Logger.instance.info("onLoaded")
        loadCallback?.onLoaded()
    }

    override fun onShown() {
        Logger.instance.info("onShown")
        showCallback?.onShown()

        // Impressions are tracked only after the renderer confirms the ad was shown, not on load.
        rtbContext?.let(impressionTracking::trackImpressions)
        // The map itself is nullable, so the value is recorded only when both the map and adUnitId
        // exist.
        adUnitId?.let { GoogleBiddingState.requestIdsByType?.put(adType, it) }
    }

    override fun onShowFailed(message: String) {
        Logger.instance.infoWith("onShowFailed = {}", message)
        showCallback?.onShowFailed(AdAdapterShowErrors.OTHER, message)
    }

    override fun onClicked() {
        Logger.instance.info("onClicked")
        showCallback?.onClicked()
    }

    override fun onClosed(closeReason: String, ad: String) {
        Logger.instance.info("onClosed")
        showCallback?.onAdInfo(closeReason, ad)
    }

    override fun onCompleted() {
        Logger.instance.info("onCompleted")
        showCallback?.onClosed()
    }

    /** Does full load: render the bid's markup, or fetch it from nUrl. */
    open fun loadCreative(rtbContext: RtbContext, activity: Activity, callback: AdLoadCallback) {
        // Inline markup takes precedence: a bid that carries both adm and nUrl is rendered
        // directly without a fetch.
        Logger.instance.info("loadCreative() - Entry")
        // Stored before branching, because the asynchronous fetch path reads these fields in
        // onFetchSuccess.
        activityRef = WeakReference(activity)
        loadCallback = callback
        this.rtbContext = rtbContext

        val bid = rtbContext.seatBid.winningBid
        if (bid?.adm != null) {
            renderHtmlCreative(
                htmlContent = bid.adCreative ?: "",
                interstitialRenderingControlMap = rtbContext.bidderPayload.interstitialRenderingControlMap,
                bidType = rtbContext.seatBid.bidType,
                activity = activity,
                callback = callback,
                omSettings = rtbContext.createOmContext() ?: OMSettings()
            )
            return
        } else if (bid?.nUrl != null) {
            // Returns at once; the result arrives later in onFetchSuccess or onFetchFailure on
            // this object.
            rtbFetcher.fetchCreative(bid.nUrl, this, taskExecutorService)
            return
        } else {
            // Reached when there is no winning bid, or when it has neither adm nor nUrl.
            callback.onLoadFailed(AdAdapterLoadErrors.SDK_INTERNAL_ERROR, "Bid cant be null.")
        }
        Logger.instance.info("loadCreative() - Exit")
    }

    /** Release all resources. */
    open fun release() {
        // The renderer is destroyed before the fields are cleared, so callbacks fired during
        // destroy can still reach the old listeners.
        activeRenderer?.destroy()
        activeRenderer = null
        loadCallback = null
        showCallback = null
    }

    /**
     * Wraps createRenderer in a performance span named after the bid type, such as "RendererLoad_"
     * followed by the MRAID systemName, and passes its result through unchanged.
     */
    fun renderHtmlCreative(
        htmlContent: String,
        interstitialRenderingControlMap: Map<String, Any>?,
        bidType: BidType?,
        activity: Activity,
        callback: AdLoadCallback?,
        omSettings: OMSettings
    ): Unit? = FelisComponentHolder.performanceTracker.trackSpan(
        "RendererLoad_" + bidType?.systemName
    ) {
        createRenderer(
            activity,
            callback,
            interstitialRenderingControlMap,
            bidType,
            htmlContent,
            omSettings
        )
    }

    /**
     * Creates the renderer for the bid type and starts loading the creative.
     * Returns null when no renderer was created and there is no load callback.
     */
    private fun createRenderer(
        activity: Activity,
        loadCallback: AdLoadCallback?,
        interstitialRenderingControlMap: Map<String, Any>?,
        bidType: BidType?,
        htmlContent: String,
        omSettings: OMSettings
    ): Unit? {
        // Stored again here because renderHtmlCreative is public and may be called without
        // loadCreative.
        activityRef = WeakReference(activity)
        this.loadCallback = loadCallback

        val jsonMapper = JsonMapper.mapper
        // The bidder's control map is converted into RendererSettings, with a default instance
        // passed as the fallback.
        val rendererSettings = jsonMapper.convert(
            RendererSettings::class.java,
            interstitialRenderingControlMap,
            RendererSettings()
        )

        // Only the INTERSTITIAL placement renders fullscreen.
        val fullscreen = type == MraidPlacement.INTERSTITIAL
        // The activity's current configuration decides landscape, whatever orientation it requested.
        val isLandscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val isRewarded = rewarded
        val userAgent = UserAgent.getUserAgent(activity)
        val isTestMode = GoogleBiddingState.isTestMode

        // The safe area is ignored when the bidder settings request it or when the OM partner name
        // equals one fixed value.
        val ignoreSafeArea =
            (rendererSettings.isIgnoreSafeArea == true || rtbContext?.omPartnerName == "Outfit7")

        // Either the bidder setting or an initialized bidding state turns background preloading
        // on.
        val preloadInBackground =
            (rendererSettings.preloadInBackground == true || GoogleBiddingState.isInitialized)

        // The safe-area flow is sampled once, so insets that change later do not reach this
        // renderer.
        val areas = ObstructionsRegistry.forActivity(activity).safeAreaFlow.value
        val insets = PaddingInsets(areas.left, areas.top, areas.right, areas.bottom)

        // copy keeps every other field from the bidder's settings and replaces only these values.
        val settings = rendererSettings.copy(
            isIgnoreSafeArea = ignoreSafeArea,
            preloadInBackground = preloadInBackground,
            userAgent = userAgent,
            isFullscreen = fullscreen,
            isLandscape = isLandscape,
            isRewarded = isRewarded,
            omSettings = omSettings,
            mraidLoggingEnabled = isTestMode,
            insets = insets
        )

        // A null or unsupported bid type creates no renderer and leads to the failure branch
        // below.
        val renderer = when (bidType) {
            BidType.MRAID -> MraidInventoryRenderer(
                taskExecutorService.scope,
                type,
                settings,
                this
            )

            BidType.VAST -> VastInventoryRenderer(
                taskExecutorService.scope,
                settings,
                this
            )

            else -> null
        }
        activeRenderer = renderer
        adUnitId = htmlContent

        if (renderer != null) {
            // The outcome comes back asynchronously through onLoaded or onLoadFailed on this
            // listener.
            renderer.load(activity, htmlContent)
            return Unit
        }
        // Returns null when there is no load callback, which makes onFetchSuccess fall through to
        // its own failure report.
        return loadCallback?.onLoadFailed(
            AdAdapterLoadErrors.SDK_INTERNAL_ERROR,
            "O7InventoryRenderer not initialized."
        )
    }
}
