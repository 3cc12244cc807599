/*
 * Lists the ad adapter kinds, each paired with a lowercase system name, and resolves such a name
 * back to its constant. A system name can differ from its constant's name, as with AUTO_NEWS.
 */
package com.ixtenix.inventory.navidad.o7.config

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = false)
enum class AdAdapterType(val systemName: String) {
	BANNER               ( systemName = "banner" ),
	NATIVE_BANNER        ( systemName = "native-banner" ),
	IXBENIA             ( systemName = "ixbenia" ),
	IXBENIA_GRID        ( systemName = "ixbenia-grid" ),
	SPLASHSCREEN         ( systemName = "splashscreen" ),
	INTERSTITIAL         ( systemName = "interstitial" ),
	REWARDED_INTERSTITIAL( systemName = "rewarded-interstitial" ),
	VIDEO                ( systemName = "video" ),
	INLINE               ( systemName = "inline" ),
	BILLBOARD            ( systemName = "billboard" ),
	NATIVE               ( systemName = "native" ),
	MREC                 ( systemName = "mrec" ),
	AUTO_NEWS            ( systemName = "zenmevia" ),
	MANUAL_NEWS          ( systemName = "talbevio" ),
	DREAM_BUBBLE         ( systemName = "ixbevan" ),
	NON_ROLLING_BANNER   ( systemName = "non-rolling-banner" );

	companion object {
		/**
		 * Compares names case-insensitively, in declaration order, and returns the first match, so
		 * "Native-Banner" gives NATIVE_BANNER. A null or unknown name gives null, because equals
		 * with a null argument is false for every entry.
		 */
		fun fromString(systemName: String? = null): AdAdapterType? {
			return entries.find { it.systemName.equals(systemName, true) }
		}
	}
}
