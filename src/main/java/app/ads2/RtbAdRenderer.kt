/*
 * Loads and shows a real-time-bidding ad for one ad type. loadBid picks the winning bid and either
 * renders its markup at once or fetches the creative from the bid's nUrl. renderAd then builds an
 * MRAID or VAST renderer from the bidder's settings, the activity and the screen insets. The class
 * also acts as listener for the renderer and the fetcher, and forwards their events to the
 * AdLoadListener given at load time and the AdShowListener given at show time. Rendering must
 * finish in loadBid before showAd or showView can display anything, and release drops the renderer
 * and both listeners.
 */
package app.ads2

import ads.json.MoshiHolder
import android.app.Activity
import android.content.res.Configuration
import android.view.View
import app.logging.NavidadLogs
import app.renderer.InventoryRenderer
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.ui.obstructions.ObstructionsProvider
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbEventListener
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbFetcher
import com.ixtenix.felis.core.rtb.dto.BidType
import com.ixtenix.inventory.navidad.core.common.AdRequestState
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.networking.UserAgent
import com.ixtenix.inventory.renderer.common.Insets2
import com.ixtenix.inventory.renderer.common.RendererSettings
import com.ixtenix.inventory.renderer.legacy.O7InventoryRendererListener
import com.ixtenix.inventory.renderer.mraid.MraidInventoryRenderer
import com.ixtenix.inventory.renderer.mraid.MraidPlacement
import com.ixtenix.inventory.renderer.om.OMSettings
import com.ixtenix.inventory.renderer.vast.VastInventoryRenderer
import java.lang.ref.WeakReference

internal open class RtbAdRenderer(
    private val adType: AdTypes,
    private val rtbFetcher: RtbFetcher,
    private val taskExecutor: TaskExecutorService,
    private val impressionTracking: RtbBidRequester
) : O7InventoryRendererListener, RtbEventListener {

    /**
     * Computed once from adType: REWARDED, INTERSTITIAL, MANUAL_NEWS and AUTO_NEWS render
     * fullscreen as INTERSTITIAL, and every other type renders as INLINE.
     */
    private val placement by lazy(::resolvePlacement)
    private val isRewarded by lazy(::isRewardedType)

    private var renderer: InventoryRenderer? = null
    private var rtbContext: RtbContext? = null
    /**
     * Held weakly so a destroyed activity is not kept alive; once it has been collected, showAd
     * reports a failure, showView returns null and onCreativeLoaded fails the load.
     */
    private var activityRef = WeakReference<Activity>(null)
    private var callback: AdLoadListener? = null
    private var listener: AdShowListener? = null
    /**
     * The markup handed to the last renderer; onOpened copies it into AdRequestState.configMap
     * under adType.
     */
    private var markup: String? = null

    /**
     * The activity, callback and context are stored first because the fetch path answers later in
     * onCreativeLoaded and reads them back from these fields.
     */
    open fun loadBid(rtbContext: RtbContext, activity: Activity, callback: AdLoadListener) {
        NavidadLogs.logger.d("loadBid")

        this.activityRef = WeakReference(activity)
        this.callback = callback
        this.rtbContext = rtbContext

        val bid = rtbContext.seatBid.findWinningBid()
        val nUrl = bid?.nUrl

        when {
            bid?.adm != null -> {
                // adm only selects this branch; the rendered markup is the bid's creative.
                val adMarkup = bid.creative.value.ad
                val gMap = rtbContext.bidder.interstitialRenderingControlMap
                val bidType = rtbContext.seatBid.resolveBidType()
                val omContext = rtbContext.createOmContext() ?: OMSettings()
                renderMarkup(
                    adMarkup,
                    gMap,
                    bidType,
                    activity,
                    callback,
                    omContext
                )
            }
            // There is no inline markup but there is a notice URL, so the creative is fetched on
            // the task executor with this object passed as the listener, and the result arrives
            // later.
            nUrl != null -> rtbFetcher.fetchCreative(nUrl, this, taskExecutor)
            else -> {
                // Reached when there is no winning bid, or when the bid has neither adm nor nUrl;
                // both cases report the same message.
                callback.onLoadFailed(
                    AdAdapterLoadErrors.SDK_INTERNAL_ERROR,
                    "Bid cant be null."
                )
                NavidadLogs.logger.e("loadBid - Bid cant be null.")
            }
        }
    }

    /**
     * If no renderer has been created yet, nothing is shown and no callback fires, so loadBid must
     * have reached renderAd first; only a collected activity is reported as a show failure.
     */
    open fun showAd(callback: AdShowListener) {
        NavidadLogs.logger.d("showAd")

        val activity = activityRef.get()
        this.listener = callback

        if (activity != null) {
            renderer?.show(activity)
        } else callback.onShowFailed(AdAdapterShowErrors.OTHER, "Activity null")
    }


    private fun resolvePlacement() = when (adType) {
        AdTypes.REWARDED, AdTypes.INTERSTITIAL, AdTypes.MANUAL_NEWS, AdTypes.AUTO_NEWS -> MraidPlacement.INTERSTITIAL
        else -> MraidPlacement.INLINE
    }

    private fun isRewardedType() = adType == AdTypes.REWARDED

    /**
     * Renderer load results go to the load callback, which release sets to null, so events that
     * arrive after release are dropped.
     */
    override fun onLoaded() {
        NavidadLogs.logger.d("onLoaded")

        callback?.onLoadSuccess()
    }

    override fun onFailed(error: String) {
        NavidadLogs.logger.d("onFailed - $error")

        callback?.onLoadFailed(AdAdapterLoadErrors.OTHER, error)
    }


    /**
     * Renderer completion is reported to the show listener as the ad being closed.
     */
    override fun onCompleted() {
        NavidadLogs.logger.d("onCompleted")

        listener?.onAdClosed()
    }

    override fun onError(error: String) {
        NavidadLogs.logger.d("onError - $error")

        listener?.onShowFailed(AdAdapterShowErrors.OTHER, error)
    }

    override fun onCreativeLoaded(html: String) {
        NavidadLogs.logger.d("onCreativeLoaded")

        val activity = activityRef.get()
        if (activity == null) {
            onFailed("Activity is null.")
            return
        }

        val gMap = rtbContext?.bidder?.interstitialRenderingControlMap
        // Without a context the creative is treated as MRAID and the OM settings fall back to
        // their defaults.
        val bidType = rtbContext?.seatBid?.resolveBidType() ?: BidType.MRAID
        val omSettings = rtbContext?.createOmContext() ?: OMSettings()


        // A null result from the render chain is reported as a load failure, using the same
        // message as a missing activity.
        renderMarkup(
            html,
            gMap,
            bidType,
            activity,
            callback,
            omSettings
        ) ?: onFailed("Activity is null.")
    }

    override fun onCreativeFailed(error: String) {
        NavidadLogs.logger.d("onCreativeFailed - $error")

        callback?.onLoadFailed(AdAdapterLoadErrors.SDK_NETWORK_ERROR, error)
    }

    /**
     * A click is passed on to the show listener as onAdCompleted.
     */
    override fun onClicked() {
        NavidadLogs.logger.d("onClicked")

        listener?.onAdCompleted()
    }

    /**
     * After onAdShown, the current context goes to impressionTracking.requestBids, and the
     * rendered markup is recorded in AdRequestState.configMap; that step is skipped when the map
     * is null.
     */
    override fun onOpened() {
        NavidadLogs.logger.d("onOpened")

        listener?.onAdShown()

        rtbContext?.also {
            impressionTracking.requestBids(it)
        }
        markup?.also { adidMap ->
            AdRequestState.configMap?.put(adType, adidMap)
        }
    }

    override fun onClosed(eventName: String?, eventValue: String?) {
        NavidadLogs.logger.d("onClosed - $eventName : $eventValue")

        listener?.onAdEvent(eventName, eventValue)
    }

    /**
     * Wraps renderAd in a performance span named after the bid type, for example RendererLoad_
     * followed by systemName, or RendererLoad_null when bidType is null.
     */
    fun renderMarkup(
        html: String,
        controlMap: Map<String, Any>?,
        bidType: BidType?,
        activity: Activity,
        callback: AdLoadListener?,
        omContext: OMSettings
    ): Unit? {
        return FelisLocator.performanceTracker.trackSpan("RendererLoad_${bidType?.systemName}") {
            renderAd(
                activity,
                callback,
                controlMap,
                bidType,
                html,
                omContext
            )
        }
    }

    private fun renderAd(
        activity: Activity,
        callback: AdLoadListener?,
        controlMap: Map<String, Any>?,
        bidType: BidType?,
        markup: String,
        omContext: OMSettings
    ): Unit? {
        // Rebinding the activity and callback here means a direct call to the public renderMarkup
        // also sets the state that later events use.
        activityRef = WeakReference(activity)
        this.callback = callback

        // Decodes the bidder's control map into RendererSettings, starting from default values;
        // the fields below are then overridden from local state.
        val settings = MoshiHolder.moshi.update(RendererSettings::class.java, controlMap, RendererSettings()) as RendererSettings

        val fullscreen = placement == MraidPlacement.INTERSTITIAL
        val isRewarded = isRewarded
        // The activity's current configuration decides landscape, whatever orientation it requested.
        val isLandscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val userAgent = UserAgent.getUserAgent(activity)
        val isDebugMode = AdRequestState.debugMode
        // Ignoring the safe area is allowed when the control map asks for it or when the context's
        // omidPartner equals one fixed partner name.
        val isIgnoreSafeAreaAllowed = settings.isIgnoreSafeArea == true || rtbContext?.omidPartner == "Outfit7"

        // Insets are read once from the current obstruction value and copied into this renderer's
        // settings.
        val safeArea = ObstructionsProvider.getController(activity).observeObstructions().value

        // Test mode forces background preloading whatever the control map says.
        val shouldPreloadInBackground = settings.preloadInBackground == true || AdRequestState.testMode

        val rendererSettings = settings.copy(
            isIgnoreSafeArea = isIgnoreSafeAreaAllowed,
            preloadInBackground = shouldPreloadInBackground,
            userAgent = userAgent,
            isFullscreen = fullscreen,
            isLandscape = isLandscape,
            isRewarded = isRewarded,
            omSettings = omContext,
            mraidLoggingEnabled = isDebugMode,
            insets = Insets2(
                left = safeArea.left,
                top = safeArea.top,
                right = safeArea.right,
                bottom = safeArea.bottom
            )
        )

        // Only MRAID and VAST bids get a renderer; any other type, null included, leaves renderer
        // null and fails the load with SDK_INTERNAL_ERROR.
        val renderer = when (bidType) {
            BidType.MRAID -> MraidInventoryRenderer(
                taskExecutor.scope,
                placement,
                rendererSettings,
                this
            )
            BidType.VAST -> VastInventoryRenderer(
                taskExecutor.scope,
                rendererSettings,
                this
            )
            else -> null
        }

        // Stored even when null, in which case showAd and showView have nothing to show.
        this.renderer = renderer
        this.markup = markup

        // With no renderer and no callback the result is null, which onCreativeLoaded then reports
        // through onFailed.
        return if (renderer != null) {
            renderer.load(activity, markup)
        } else callback?.onLoadFailed(
            AdAdapterLoadErrors.SDK_INTERNAL_ERROR,
            "O7InventoryRenderer not initialized."
        )
    }

    /**
     * Cleans up and drops the renderer and both listeners; the context, the activity reference and
     * the markup stay set.
     */
    open fun release() {
        renderer?.cleanup()
        renderer = null
        callback = null
        listener = null
    }

    /**
     * Returns the view from renderer.show, or null without notifying the listener when the
     * activity is gone or no renderer exists.
     */
    open fun showView(
        rtbCreativeRenderCallback: AdShowListener
    ): View? {
        NavidadLogs.logger.d("showView")

        val activity = activityRef.get()
        this.listener = rtbCreativeRenderCallback


        return activity?.let {
            renderer?.show(it)
        }
    }

}
