/*
 * Connects the engine's inventory calls to the ad manager and billing, and reports ad events back
 * to the engine. Each report is a message sent to the NATIVE_INTERFACE target. At construction,
 * ads are configured from the current fold state and purchase status. After that, ad state follows
 * config user updates, fold changes and paid-status changes. Banner state lives in an atomic flag
 * plus a coroutine job that streams banner size to the engine. Interstitial and rewarded shows
 * report show and closed states to the metadata tracker and send a JSON result when the ad
 * finishes or is dismissed.
 */
package com.ixtenix.engine.inventory.felis

import android.content.Context
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.config.User
import logging.Logging
import logging.facade.NamedRegistry
import dagger.Lazy
import app.analytics2.AnalyticsEvent
import app.ads.interstitial.InterstitialAdapterFactory
import com.ixtenix.engine.R
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.inventory.InventoryBinding.IxbeVanBinding
import com.ixtenix.engine.inventory.InventoryBinding.PromoNewsBinding
import com.ixtenix.engine.inventory.InventoryResult
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding
import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.felis.ads.AdManager
import com.ixtenix.felis.ads.banner.Banner
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.FelisBilling
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.performance.AppStateMetadataTracker
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.largescreen.api.FoldState
import com.ixtenix.felis.largescreen.api.LargeScreen
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Used as the first argument of every engineMessenger.send call in this class.
 */
private const val NATIVE_INTERFACE = "NativeInterface"

internal class FelisInventoryBinding(
    private val activity: FragmentActivity,
    private val ads: AdManager,
    private val bannerHostContainer: RelativeLayout,
    private val config: Config,
    private val engineMessenger: EngineMessengerApi,
    private val billing: Billing,
    private val analytics: AnalyticsStore,
    private val appStateMetadataTracker: AppStateMetadataTracker,
    interstitialLanvitecFactory: InterstitialAdapterFactory,
    private val context: Context,
    private val promoNewsBinding: PromoNewsBinding,
    private val ixbeVanBinding: Lazy<*>,
    private val jsonParser: JsonParser,
    private val loadingScreenBinding: LoadingScreenBinding,
    screen: LargeScreen?,
) : InventoryBinding {

    /**
     * Set each time a banner is shown and cancelled on the hide path, so size messages stop once
     * the banner is hidden.
     */
    private var bannerJob: Job? = null
    private val tag = "FelisInventoryBinding"

    private val marker = NamedRegistry.intern("FelisInventoryBinding")
    /**
     * True only after a show request that passed the ads-enabled check, false after any hide path.
     * It is read by isBannerAdVisible.
     */
    private val bannerVisible = AtomicBoolean(false)
    /**
     * Read from resources on first access and then cached for the object's lifetime.
     */
    private val bannerAssertEnabled by lazy { readBannerAssertEnabled() }

    init {
        // A null screen gives a null state, and null counts as folded below because only OPENED
        // turns the folded flag off. For example, null != OPENED gives true.
        val foldState = screen?.foldStateFlow?.value

        // Paid and pending status are read once here. Later changes arrive through the config
        // observer and the billing listener.
        ads.configure(
            interstitialAdInFoldedDeviceEnabled = foldState != FoldState.OPENED,
            isPendingUser = billing.hasPendingPurchases(),
            isPaidUser = billing.isPaidUser(),
            listOf(interstitialLanvitecFactory),
        )
        // Tied to the activity as lifecycle owner. Each user value is forwarded to the ad manager
        // through onConfigChanged.
        config.subscribeTo { it.getUser() }.observe(activity) { onConfigChanged(it as User?) }
        // Keeps the folded flag current after the initial snapshot. Collection runs in
        // lifecycleScope and stops with the activity.
        screen?.foldStateFlow?.let { foldStateFlow ->
            activity.lifecycleScope.launch {
                foldStateFlow.collect { foldState ->
                    ads.setFolded(foldState != FoldState.OPENED)
                }
            }
        }

        // Registered with FelisBilling rather than the injected billing instance. On each
        // paid-status change, it rechecks isAdsEnabled, hides the banner when ads are off, and
        // passes the flag to the engine.
        object : Billing.OnPaidUserChangedListener {
            override fun onPaidUserChanged(isPaidUser: Boolean) {
                // Computed once so that the banner decision and the engine message use the same
                // value.
                val isAdsEnabled = isAdsEnabled()
                // Logger lookup only; no message is written here.
                if (!isAdsEnabled) {
                    Logging.logger()
                    setBannerAdVisible(false)
                } else {
                    Logging.logger()
                }
                // The Boolean is interpolated, so the engine receives the text "true" or "false".
                engineMessenger.send(NATIVE_INTERFACE, "_OnAdsEnabled", "$isAdsEnabled")
            }
        }.let { FelisBilling.addOnPaidUserChangedListener(it) }
    }

    /**
     * A null user leaves the ad manager's previous user state unchanged.
     */
    private fun onConfigChanged(environment: User?) {
        if (environment != null) {
            ads.setUserState(environment.isAdsFreeUser, environment.isPaidUser)
        }
    }

    /**
     * Throws ClassCastException if the provider returns anything other than a IxbeVanBinding.
     */
    override fun getIxbeVan() = ixbeVanBinding.get() as IxbeVanBinding
    override fun getPromoNews() = promoNewsBinding

    /**
     * Decides whether a show request made before the post-loading dialog is dismissed throws.
     */
    private fun readBannerAssertEnabled() =
        context.resources.getBoolean(R.bool.felis_set_banner_ad_visible_assert_enabled)

    /**
     * Ads count as disabled while any purchase is pending, even if the ad manager reports them as
     * enabled.
     */
    override fun isAdsEnabled() =
            ads.isEnabled() && !billing.hasPendingPurchases()

    override fun isBannerAdVisible() = bannerVisible.get()

    /**
     * Does nothing when ads are disabled. The engine learns about a load only through
     * onInterstitialAdLoaded.
     */
    override fun loadInterstitialAd() {
        FelisErrorReporting.reportBreadcrumb(tag, "loadInterstitialAd")
        if (isAdsEnabled())
            ads.interstitialAds()?.load(::onInterstitialAdLoaded)
    }

    /**
     * Unlike interstitials, this is not gated on isAdsEnabled. Nothing loads if the ad manager has
     * no rewarded source.
     */
    override fun loadRewardedAd() {
        FelisErrorReporting.reportBreadcrumb(tag, "loadRewardedAd")
        ads.rewardedAds()?.load(::onRewardedAdLoaded)
    }

    /**
     * The position is used as an index into Banner.Alignment.entries, so a value outside that
     * range throws IndexOutOfBoundsException.
     */
    override fun setBannerAdPosition(position: Int) {
        ads.banner().setAlignment(Banner.Alignment.entries[position])
    }

    override fun setBannerAdVisible(isVisible: Boolean) {
        Logging.logger()
        // Short-circuit evaluation means the cached resource flag is read only for an early show
        // request.
        if (isVisible && !loadingScreenBinding.isPostLoadingDismissed() && bannerAssertEnabled)
            throw IllegalStateException("getAdManager().setBannerAdVisible(true) should not be called before _OnPostLoadingDialogClosed() is called")
        // Any case other than "show and ads enabled" takes the hide path. For example,
        // isVisible=true with a pending purchase hides the banner, cancels size collection and
        // leaves isBannerAdVisible false.
        if (isVisible && isAdsEnabled()) {
            bannerVisible.set(true)
            ads.banner().show(bannerHostContainer, ::startBannerSizeCollection, ::onOfflineBannerAdClicked)
        } else {
            bannerJob?.cancel()
            bannerVisible.set(false)
            ads.banner().hide()
        }
    }

    override fun showInterstitialAd() {
        FelisErrorReporting.reportBreadcrumb(tag, "showInterstitialAd")
        // SHOW is reported before the attempt. If show does not return true, or there is no
        // interstitial source, a CLOSED report follows immediately so the SHOW has a matching
        // close.
        activity.lifecycleScope.launch { appStateMetadataTracker.reportState(AppStateMetadataTracker.AppState.INTERSTITIAL_SHOW) }
        if(ads.interstitialAds()?.show(onFinished = ::onInterstitialClosed, onDismissed = ::onInterstitialCancelled) != true){
            activity.lifecycleScope.launch { appStateMetadataTracker.reportState(AppStateMetadataTracker.AppState.INTERSTITIAL_CLOSED) }
        }
    }

    override fun showRewardedAd() {
        FelisErrorReporting.reportBreadcrumb(tag, "showRewardedAd")
        // Same pairing as for interstitials: a failed or missing rewarded show is immediately
        // followed by REWARDED_CLOSED.
        activity.lifecycleScope.launch { appStateMetadataTracker.reportState(AppStateMetadataTracker.AppState.REWARDED_SHOW) }
        if(ads.rewardedAds()?.show(onFinished = ::onRewardedClosed, onDismissed= ::onRewardedCancelled) != true){
            activity.lifecycleScope.launch { appStateMetadataTracker.reportState(AppStateMetadataTracker.AppState.REWARDED_CLOSED) }
        }
    }

    //region Engine callbacks
    private fun onInterstitialAdLoaded() {
        engineMessenger.send(NATIVE_INTERFACE, "_OnInterstitialAdLoaded", "")
    }

    private fun onRewardedAdLoaded() {
        engineMessenger.send(NATIVE_INTERFACE, "_OnRewardedAdLoaded", "")
    }

    /**
     * A null flow or null emissions send nothing. For each size pair, height is sent before width.
     * For example, (320, 50) sends "50" as the height and then "320" as the width.
     */
    private fun startBannerSizeCollection(bannerSize: Flow<Pair<Int, Int>?>?) {
        bannerJob = activity.lifecycleScope.launch {
            bannerSize
                ?.filterNotNull()
                ?.collect { (width, height) ->
                    engineMessenger.send(NATIVE_INTERFACE, "_SetBannerAdHeight", "$height")
                    engineMessenger.send(NATIVE_INTERFACE, "_SetBannerAdWidth", "$width")
                }
        }
    }

    private fun onOfflineBannerAdClicked() {
        engineMessenger.send(NATIVE_INTERFACE, "_OnOfflineBannerAdClicked", "")
    }

    /**
     * Reports the closed state directly on the callback's thread, then sends an InventoryResult
     * with status "success" and the provider id, serialized to JSON.
     */
    private fun onInterstitialClosed(providerId: String, _isRewarded: Boolean) {
        appStateMetadataTracker.reportState(AppStateMetadataTracker.AppState.INTERSTITIAL_CLOSED)
        engineMessenger.send(
                NATIVE_INTERFACE, "_OnInterstitialAdClosed",
                jsonParser.toJson(InventoryResult::class.java, InventoryResult("success", providerId))
        )
    }

    /**
     * A dismissal sends _NativeDialogCancelled first, then the same close message as a finish but
     * with status "error".
     */
    private fun onInterstitialCancelled(providerId: String) {
        appStateMetadataTracker.reportState(AppStateMetadataTracker.AppState.INTERSTITIAL_CLOSED)
        engineMessenger.send(NATIVE_INTERFACE, "_NativeDialogCancelled", "")
        engineMessenger.send(
                NATIVE_INTERFACE,
                "_OnInterstitialAdClosed", jsonParser.toJson(InventoryResult::class.java, InventoryResult("error", providerId))
        )
    }

    /**
     * rewardEarned is passed to the engine as given. The analytics event is recorded after the
     * message whether or not a reward was earned.
     */
    private fun onRewardedClosed(providerId: String, rewardEarned: Boolean) {
        appStateMetadataTracker.reportState(AppStateMetadataTracker.AppState.REWARDED_CLOSED)
        engineMessenger.send(
                NATIVE_INTERFACE,
                "_OnRewardedAdClosed", jsonParser.toJson(InventoryResult::class.java, InventoryResult("success", providerId, rewardEarned))
        )
        analytics.setMetadata(AnalyticsEvent.RewardedVideoViewEvent())
    }

    /**
     * A dismissed rewarded ad always reports rewardEarned as false, along with the "error" status.
     */
    private fun onRewardedCancelled(providerId: String) {
        appStateMetadataTracker.reportState(AppStateMetadataTracker.AppState.REWARDED_CLOSED)
        engineMessenger.send(NATIVE_INTERFACE, "_NativeDialogCancelled", "")
        engineMessenger.send(
                NATIVE_INTERFACE,
                "_OnRewardedAdClosed", jsonParser.toJson(InventoryResult::class.java, InventoryResult("error", providerId, false))
        )
    }
    //endregion

    override fun startFetchingNativeAd(
        nativeAdType: String,
        placement: String,
    ) {
    }

    /**
     * Like startFetchingNativeAd, this and the native ad callbacks below have empty bodies and do
     * nothing in this binding.
     */
    override fun onNativeAdLoadFail(
        nativeAdType: String,
        placement: String,
        error: String,
    ) {
    }

    override fun onNativeAdShow(
        nativeAdType: String,
        placement: String,
    ) {
    }

    override fun onNativeAdHide(
        nativeAdType: String,
        placement: String,
        reason: String,
    ) {
    }

    override fun onNativeAdClick(
        nativeAdType: String,
        placement: String,
    ) {
    }
}
