/*
 * Declares the contract for the app's ads. Setters for configuration, fold state and user state
 * come first, then accessors for each ad format. The full-screen formats may be null, while the
 * banner and native ad are not.
 */
package com.ixtenix.felis.ads

import app.bidding.AdProviderDescriptor
import com.ixtenix.felis.ads.banner.Banner
import com.ixtenix.felis.ads.nat.NativeAd

/**
 * The app's ads as the engine's inventory binding drives them.
 */
interface AdManager : Ads, AdsCatalog {
    fun configure(
        interstitialAdInFoldedDeviceEnabled: Boolean,
        isPendingUser: Boolean,
        isPaidUser: Boolean,
        adProviderProxyFactories: List<AdProviderDescriptor>,
    )

    fun setFolded(folded: Boolean)

    fun setUserState(isAdsFreeUser: Boolean, isPaidUser: Boolean)

    fun isEnabled(): Boolean

    /**
     * Callers must handle null from all three full-screen accessors.
     */
    fun interstitialAds(): FullScreenAds?

    fun rewardedAds(): FullScreenAds?
    fun getSplashAd(): FullScreenAds?

    fun banner(): Banner

    fun nativeAd(): NativeAd
}
