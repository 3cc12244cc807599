/*
 * Builds one storage object per ad unit, each constructed with a fixed storage name and the shared
 * LifecycleObserver. Most units get a plain AdStorageImpl. The two DefaultBanner variants get a
 * BannerAdStorage that also needs AppServices and a ConnectivityObserver, and TtftvMrec gets an
 * AdDismissedReporter. Each call constructs a fresh instance, so sharing one storage across
 * callers is up to whoever calls these functions.
 */
package ad.factory

import app.inventory.storage.AdStorage
import app.inventory.storage.AdStorageImpl
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.ads.banners.core.BannerAdStorage
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import ads.selection.AdDismissedReporter

/**
 * Provides the [AdStorage] instance of each ad unit, identified by its storage name.
 */
object ObserverBridgeModule {

    /**
     * The third AdStorageImpl argument is false here, as it is for every AdStorageImpl in this
     * object except createDefaultRewardedDisplay.
     */
    fun createDefaultBanner(
        lifecycleObserver: LifecycleObserver,
    ): AdStorage = AdStorageImpl("DefaultBanner", lifecycleObserver, false)

    fun createDefaultInterstitial(
        lifecycleObserver: LifecycleObserver,
    ): AdStorage = AdStorageImpl("DefaultInterstitial", lifecycleObserver, false)

    /**
     * Passes true as the third argument, the only AdStorageImpl here that does. Copying this line
     * for a new unit carries that flag along.
     */
    fun createDefaultRewardedDisplay(
        lifecycleObserver: LifecycleObserver,
    ): AdStorage = AdStorageImpl("DefaultRewardedDisplay", lifecycleObserver, true)

    fun createHotSplash(
        lifecycleObserver: LifecycleObserver,
    ): AdStorage = AdStorageImpl("HotSplash", lifecycleObserver, false)

    /**
     * The name must differ from "SplashRtb" below, since each unit is identified by its storage
     * name.
     */
    fun createSplash(
        lifecycleObserver: LifecycleObserver,
    ): AdStorage = AdStorageImpl("Splash", lifecycleObserver, false)

    // -- IxbeNiaGrid --

    fun createIxbeNiaGrid(
        lifecycleObserver: LifecycleObserver,
    ): AdStorage = AdStorageImpl("IxbeNiaGrid", lifecycleObserver, false)

    /**
     * The Rtb variant gets its own storage name, separate from IxbeNiaGrid. The other paired
     * units below follow the same rule.
     */
    fun createIxbeNiaGridRtb(
        lifecycleObserver: LifecycleObserver,
    ): AdStorage = AdStorageImpl("IxbeNiaGridRtb", lifecycleObserver, false)

    // -- Manual News (A) --

    fun createTalbeVio(
        lifecycleObserver: LifecycleObserver,
    ): AdStorage = AdStorageImpl("TalbeVio", lifecycleObserver, false)

    /**
     * Paired with createTalbeVio, with its own name carrying an "RtbA" suffix rather than plain
     * "Rtb".
     */
    fun createTalbeVioRtbA(
        lifecycleObserver: LifecycleObserver,
    ): AdStorage = AdStorageImpl("TalbeVioRtbA", lifecycleObserver, false)

    // -- Auto News --

    fun createZenmeVia(
        lifecycleObserver: LifecycleObserver,
    ): AdStorage = AdStorageImpl("ZenmeVia", lifecycleObserver, false)

    /**
     * Storage for the Rtb variant of ZenmeVia.
     */
    fun createZenmeViaRtb(
        lifecycleObserver: LifecycleObserver,
    ): AdStorage = AdStorageImpl("ZenmeViaRtb", lifecycleObserver, false)

    // -- IxbeVan --

    fun createIxbeVan(
        lifecycleObserver: LifecycleObserver,
    ): AdStorage = AdStorageImpl("IxbeVan", lifecycleObserver, false)

    /**
     * Storage for the Rtb variant of IxbeVan.
     */
    fun createIxbeVanRtb(
        lifecycleObserver: LifecycleObserver,
    ): AdStorage = AdStorageImpl("IxbeVanRtb", lifecycleObserver, false)

    // -- DefaultInterstitial (all variants) --

    fun createDefaultInterstitialPreRtb(
        lifecycleObserver: LifecycleObserver,
    ): AdStorage = AdStorageImpl("DefaultInterstitialPreRtb", lifecycleObserver, false)

    /**
     * One of three interstitial storages, alongside DefaultInterstitial and
     * DefaultInterstitialPreRtb.
     */
    fun createDefaultInterstitialRtb(
        lifecycleObserver: LifecycleObserver,
    ): AdStorage = AdStorageImpl("DefaultInterstitialRtb", lifecycleObserver, false)

    // -- DefaultRewarded (all variants) --

    fun createDefaultRewarded(
        lifecycleObserver: LifecycleObserver,
    ): AdStorage = AdStorageImpl("DefaultRewarded", lifecycleObserver, false)

    /**
     * Uses false like DefaultRewarded, unlike DefaultRewardedDisplay, which uses true.
     */
    fun createDefaultRewardedPreRtb(
        lifecycleObserver: LifecycleObserver,
    ): AdStorage = AdStorageImpl("DefaultRewardedPreRtb", lifecycleObserver, false)

    /**
     * The third rewarded-family name, distinct from DefaultRewarded and DefaultRewardedPreRtb.
     */
    fun createDefaultRewardedRtb(
        lifecycleObserver: LifecycleObserver,
    ): AdStorage = AdStorageImpl("DefaultRewardedRtb", lifecycleObserver, false)

    // -- HotSplash / Splash RTB variants --

    fun createHotSplashRtb(
        lifecycleObserver: LifecycleObserver,
    ): AdStorage = AdStorageImpl("HotSplashRtb", lifecycleObserver, false)

    /**
     * Splash counterpart of createHotSplashRtb, with its own name.
     */
    fun createSplashRtb(
        lifecycleObserver: LifecycleObserver,
    ): AdStorage = AdStorageImpl("SplashRtb", lifecycleObserver, false)

    // -- DefaultBanner variants --

    fun createDefaultBannerPreRtb(
        appServices: AppServices,
        connectivityObserver: ConnectivityObserver,
        lifecycleObserver: LifecycleObserver,
    ): AdStorage = BannerAdStorage("DefaultBannerPreRtb", appServices, connectivityObserver, lifecycleObserver)

    /**
     * Both banner variants use BannerAdStorage, while the base createDefaultBanner uses a plain
     * AdStorageImpl without connectivity or app services.
     */
    fun createDefaultBannerRtb(
        appServices: AppServices,
        connectivityObserver: ConnectivityObserver,
        lifecycleObserver: LifecycleObserver,
    ): AdStorage = BannerAdStorage("DefaultBannerRtb", appServices, connectivityObserver, lifecycleObserver)

    // -- TTFTV MREC --

    fun createTtftvMrec(
        appServices: AppServices,
        lifecycleObserver: LifecycleObserver,
    ): AdStorage = AdDismissedReporter("TtftvMrec", appServices, lifecycleObserver)

    /**
     * The MREC pair mixes types: the base unit uses AdDismissedReporter with AppServices, while
     * this variant is a plain AdStorageImpl with the flag false.
     */
    fun createTtftvMrecRtb(
        lifecycleObserver: LifecycleObserver,
    ): AdStorage = AdStorageImpl("TtftvMrecRtb", lifecycleObserver, false)
}
