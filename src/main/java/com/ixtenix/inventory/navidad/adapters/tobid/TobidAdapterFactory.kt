/*
 * Builds Tobid ad loaders, one nested factory per ad type, while the base class supplies the
 * shared descriptor values: name "Tobid", key "DEFAULT" and an enabled flag that is true. Each
 * subclass passes its ad type and format string to the constructor, and its create() wraps the
 * placements map in the matching adapter. Only the two banner factories hold AppServices, and only
 * the native one forwards the payload.
 */
package com.ixtenix.inventory.navidad.adapters.tobid

import app.bidding.AdLoader
import app.bidding.AdProviderDescriptor
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.AppServices

internal abstract class TobidAdapterFactory : AdProviderDescriptor {
	override val format: String
	override val adType: AdTypes

	private val name = "Tobid"
	private val key = "DEFAULT"
	private val enabled = true

	override val isEnabled: Boolean
		get() = enabled

	override fun getKey(): String {
		return key
	}

	override fun getName(): String {
		return name
	}

	/**
	 * Both values are fixed at construction and exposed through the overridden format and adType
	 * properties.
	 */
	constructor(adType: AdTypes, format: String) {
		this.format = format
		this.adType = adType
	}

	class InterstitialFactory : TobidAdapterFactory(AdTypes.INTERSTITIAL, "interstitial") {
		override fun create(placements: Map<String, Any>, payload: Map<String, Any>, showSplashScreen: Boolean): AdLoader {
			return InterstitialAdapter(placements)
		}
	}
	class RewardedFactory : TobidAdapterFactory(AdTypes.REWARDED, "video") {
		override fun create(placements: Map<String, Any>, payload: Map<String, Any>, showSplashScreen: Boolean): AdLoader {
			return TobidRewardAdapter(placements)
		}
	}
	class BannerFactory(private val appServices: AppServices) : TobidAdapterFactory(AdTypes.BANNER, "banner") {
		override fun create(placements: Map<String, Any>, payload: Map<String, Any>, showSplashScreen: Boolean): AdLoader {
			return TobidBanner(appServices, placements)
		}
	}
	class SplashFactory : TobidAdapterFactory(AdTypes.SPLASH, "splashscreen") {
		override fun create(placements: Map<String, Any>, payload: Map<String, Any>, showSplashScreen: Boolean): AdLoader {
			return TobidSplashAdapter(placements)
		}
	}
	/**
	 * This factory uses the same BANNER type and "banner" format as BannerFactory, so the "NATIVE"
	 * key from getKey is what tells the two apart.
	 */
	class NativeBannerFactory(private val appServices: AppServices) : TobidAdapterFactory(AdTypes.BANNER, "banner") {
		private val key = "NATIVE"
		override fun getKey(): String {
			return key
		}
		override fun create(placements: Map<String, Any>, payload: Map<String, Any>, showSplashScreen: Boolean): AdLoader {
			return NativeAdapter(appServices, placements, payload)
		}
	}
}
