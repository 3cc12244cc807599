/*
 * Combines the ad formats passed in with an optional ad inventory SDK, and keeps the user's ad
 * state in volatile flags that other threads can read. configure() stores the folded and paid
 * settings and then calls initialize(). initialize() builds AdsSettings, initialises the SDK
 * inside a performance trace and then registers this object as a lifecycle observer, so
 * onDestroy() can destroy the SDK later. Later setters send changes into the SDK settings. When
 * adsSdk is null, every SDK step is skipped and show() closes at once.
 */
package com.ixtenix.felis.ads

import app.bidding.AdProviderDescriptor
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ixtenix.felis.ads.zenmevia.ZenmeViaAds
import com.ixtenix.felis.ads.banner.Banner
import com.ixtenix.felis.ads.ixbevan.IxbeVan
import com.ixtenix.felis.ads.talbevio.TalbeVioAds
import com.ixtenix.felis.ads.mrec.MediumRectangle
import com.ixtenix.felis.billing.api.FelisBilling
import com.ixtenix.felis.ads.nat.NativeAd
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.Transition
import com.ixtenix.felis.core.performance.PerformanceTracker
import com.ixtenix.inventory.api.renderer.CreativeSize
import com.ixtenix.inventory.api.renderer.CreativeType
import app.ads.FullScreenAdsContract
import app.ads4.AdInventory
import app.ads4.ZenmeViaIapOfferProduct
import app.ads3.FullScreenAdsBridge
import app.fullscreen.FullScreenAdsCatalog
import fullscreen.FullScreenAdsApi
import app.ads4.AdsSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LogMarkers
import app.ads.render.AdCallback
import logging.InventoryLog

/**
 * The nullable full-screen providers are returned as they are, so callers must handle null
 * themselves; interstitialAds() is the only getter that can also hide a provider that exists.
 */
class AdsImpl(
	private val banner: Banner,
	private val interstitial: FullScreenAdsContract?,
	private val videoGalleryInterstitial: FullScreenAdsContract?,
	private val mediumRectangle: MediumRectangle,
	private val rewardedAd: FullScreenAdsApi?,
	private val zenmeVia: ZenmeViaAds,
	private val talbeVio: TalbeVioAds,
	override val ixbeVan: IxbeVan,
	private val splashAd: FullScreenAdsBridge?,
	private val nativeAd: NativeAd,
	private val ixbeNiaGrid: FullScreenAdsCatalog?,
	private val adsSdk: AdInventory?,
	private val activity: FragmentActivity,
	private val performanceTracker: PerformanceTracker,
	private val lifecycle: Lifecycle,
	private val config: Config,
) : AdManager, DefaultLifecycleObserver {

	/**
	 * Written by setUserState() and used by isEnabled(). configure() also passes its current value
	 * to initialize() as the starting banner setting.
	 */
	@Volatile private var adsFreeUser = false
	@Volatile private var paidUser = false
	/**
	 * Works with interstitialInFoldedEnabled: interstitialAds() returns null only when this is
	 * true and that flag is false.
	 */
	@Volatile private var folded = false
	/**
	 * Starts as true, so interstitials are allowed on folded devices until configure() says
	 * otherwise.
	 */
	@Volatile private var interstitialInFoldedEnabled = true

	/**
	 * The flags change at once, but the SDK update runs later on the activity's lifecycleScope,
	 * and that scope cancels it if the activity is destroyed first. Being ads-free turns off
	 * banners only; other formats are gated through isEnabled().
	 */
	override fun setUserState(isAdsFreeUser: Boolean, isPaidUser: Boolean) {
		InventoryLog.logger().debug(LogMarkers.ads, "setUserConfiguration(): $isAdsFreeUser")
		adsFreeUser = isAdsFreeUser
		paidUser = isPaidUser

		activity.lifecycleScope.launch {
			adsSdk?.updateSettings {
				it.isBannerEnabled = !isAdsFreeUser
				it.isPaidUser = isPaidUser
			}
		}
	}

	fun setAdaptiveBannersEnabled(enabled: Boolean) {
		InventoryLog.logger().debug(LogMarkers.ads, "setAdaptiveBannersEnabled(): $enabled")

		activity.lifecycleScope.launch {
			adsSdk?.updateSettings {
				it.isAdaptiveBannersEnabled = enabled
			}
		}
	}

	/**
	 * Unlike the other setters, this suspends in the caller's coroutine instead of launching its
	 * own.
	 */
	override suspend fun setZenmeViaIapOffers(products: List<ZenmeViaIapOfferProduct>) {
		InventoryLog.logger().debug(LogMarkers.ads, "updateAdProviders(): $products")

		adsSdk?.updateSettings {
			it.zenmeViaIapOfferProducts = products
		}
	}

	override fun show(
		settings: Map<String, String>,
		adm: String,
		creativeType: CreativeType,
		onClosed: () -> Unit
	) {
		// Only the close event reaches the caller; load, error, complete and click are ignored.
		val closeCallback = object : AdCallback {
			override fun onLoad() = Unit
			override fun onError() = Unit
			override fun onComplete() = Unit
			override fun onClick() = Unit
			override fun onClose() = onClosed()
		}

		// onClosed() runs without showing anything in three cases: there is no SDK, the SDK gives
		// no renderer, or render reports false or null. For example, successful == null goes to
		// the else branch.
		adsSdk?.createInventoryRenderer(CreativeSize.FULLSCREEN)?.let { renderer ->
			renderer.render(activity, settings, adm, creativeType) { successful ->
				if (successful == true) {
					// The close callback is attached only after a successful render, so the caller
					// hears about the close from the renderer.
					renderer.setCallback(closeCallback)
				} else {
					onClosed()
				}
			}
		} ?: onClosed()
	}

	override fun zenmeVia(): ZenmeViaAds = zenmeVia

	override fun talbeVio(): TalbeVioAds = talbeVio

	override fun banner(): Banner = banner

	/**
	 * Null while the device is folded and interstitials are off for folded devices.
	 */
	override fun interstitialAds(): FullScreenAds? =
		interstitial.takeIf { !folded || interstitialInFoldedEnabled }

	override fun rewardedAds(): FullScreenAds? = rewardedAd

	override fun getSplashAd(): FullScreenAdsBridge? = splashAd

	override val fullScreenAds: FullScreenAdsCatalog? get() = ixbeNiaGrid

	override fun nativeAd(): NativeAd = nativeAd

	/**
	 * Ads are on unless the user is ads-free or paid (by the config, or by billing after a purchase).
	 */
	override fun isEnabled(): Boolean = !adsFreeUser && !paidUser && !FelisBilling.isPaidUser()

	/**
	 * Read again on each interstitialAds() call, so a fold change takes effect on the next
	 * request.
	 */
	override fun setFolded(folded: Boolean) {
		this.folded = folded
	}

	/**
	 * Only tells whether an SDK was supplied, not whether init() has finished.
	 */
	fun isReady(): Boolean = adsSdk != null

	override fun configure(
		interstitialAdInFoldedDeviceEnabled: Boolean,
		isPendingUser: Boolean,
		isPaidUser: Boolean,
		adProviderProxyFactories: List<AdProviderDescriptor>,
	) {
		// Stored before initialize() starts so that interstitialAds() uses the new value at once.
		interstitialInFoldedEnabled = interstitialAdInFoldedDeviceEnabled
		paidUser = isPaidUser
		// Adaptive banners always start off here; setAdaptiveBannersEnabled() can turn them on
		// later.
		initialize(false, adsFreeUser, isPaidUser, adProviderProxyFactories)
	}

	fun initialize(adaptiveBannersEnabled: Boolean, adsFreeUser: Boolean, paidUser: Boolean, adProviderProxyFactories: List<AdProviderDescriptor>) {
		activity.lifecycleScope.launch {
			// The tracked block returns the SDK, or null when there is none. Either way the
			// coroutine goes on and registers the observer.
			performanceTracker.trackAsync("InitInventory") {
				adsSdk?.let { sdk ->
					val settings = buildSettings(adaptiveBannersEnabled, adsFreeUser, paidUser, adProviderProxyFactories)
					InventoryLog.logger().debug(LogMarkers.ads, "initialize(): settings: $settings")
					sdk.init(activity.applicationContext, settings)
					sdk
				}
			}
			// Lifecycle observers must be added on the main thread, so the registration switches
			// to Main even if the trace ran elsewhere.
			withContext(Dispatchers.Main) {
				lifecycle.addObserver(this@AdsImpl)
			}
		}
	}

	override fun onCreate(owner: LifecycleOwner) {
		super.onCreate(owner)
	}

	override fun onStart(owner: LifecycleOwner) {
		super.onStart(owner)
	}

	override fun onResume(owner: LifecycleOwner) {
		super.onResume(owner)
	}

	override fun onPause(owner: LifecycleOwner) {
		super.onPause(owner)
	}

	override fun onStop(owner: LifecycleOwner) {
		super.onStop(owner)
	}

	override fun onDestroy(owner: LifecycleOwner) {
		super.onDestroy(owner)
		// Frees the SDK when the observed lifecycle is destroyed.
		adsSdk?.destroy()
	}

	internal fun buildSettings(
		adaptiveBannersEnabled: Boolean,
		adsFreeUser: Boolean,
		paidUser: Boolean,
		adProviderProxyFactories: List<AdProviderDescriptor>,
	): AdsSettings {
		val resources = activity.resources
		return AdsSettings(
			isAdaptiveBannersEnabled = adaptiveBannersEnabled,
			isBannerEnabled = !adsFreeUser,
			isPaidUser = paidUser,
			isSmartBannerEnabled = resources.getBoolean(R.bool.felis_ads_smart_banner_enabled),
			isAppQualityTrackingTestMode = resources.getBoolean(com.ixtenix.felis.core.R.bool.felis_third_party_analytics_logging),
			offlineBannerResources = resources.getStringArray(R.array.felis_ads_offline_banners)
				.mapNotNull {
					// getIdentifier returns 0 when no drawable has that name. For example, ["a",
					// "missing"] gives only a's id, and names that don't match are dropped without
					// an error.
					val resId = resources.getIdentifier(it, "drawable", activity.packageName)
					if (resId != 0) resId else null
				},
			adProviderProxyFactories = adProviderProxyFactories,
			zenmeViaIapOfferProducts = emptyList()
		)
	}

	/**
	 * This is false when there is no ads config or no interstitial section. Going from
	 * "home" to "game" matches (home, game), (*, game), (home, *) or (*, *).
	 */
	suspend fun isTransitionValid(fromScreen: String, toScreen: String): Boolean {
		return config.getAds()
			?.interstitial
			?.let { interstitialOrchestration ->
				// "*" matches any screen on that side of the transition
				val transitionFull: Transition = Transition("*", "*")
				// For "home" to "game", these are (*, game), (home, *) and (home, game).
				val transitionToScreen: Transition = Transition("*", toScreen)
				val transitionFromScreen: Transition = Transition(fromScreen, "*")
				val transitionDefined: Transition = Transition(fromScreen, toScreen)

				// An empty transition list gives false; the first entry that matches ends the
				// check.
				interstitialOrchestration.validTransitionList.any {
					it == transitionDefined
							|| it == transitionToScreen
							|| it == transitionFromScreen
							|| it == transitionFull
				}
			}
			?: false
	}
}
