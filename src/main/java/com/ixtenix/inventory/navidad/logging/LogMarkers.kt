/*
 * Maps ad types and ad units to logging markers, one marker per enum constant, each made by
 * NameRegistry.interned from a fixed name. The getFor overloads forward to forAdType and
 * forAdUnit. Both functions return COMMON for null and for any value they do not list.
 */
package com.ixtenix.inventory.navidad.logging

import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.api.core.AdUnits
import app.logging2.Logger3
import app.logging2.NameRegistry

enum class LogMarkers(val marker: Logger3){

    COMMON(NameRegistry.interned("COMMON")),
    BANNER(NameRegistry.interned("BANNER")),
    REWARDED(NameRegistry.interned("REWARDED")),
    NATIVE(NameRegistry.interned("NATIVE")),
    MREC(NameRegistry.interned("MREC")),
    INTERSTITIAL(NameRegistry.interned("INTERSTITIAL")),
    SPLASH(NameRegistry.interned("SPLASH")),
    /**
     * The marker name is "ZENMEVIA" without the underscore, unlike the constant name.
     */
    AUTO_NEWS(NameRegistry.interned("ZENMEVIA"));

    companion object {
        @JvmStatic
        fun getFor(adType: AdTypes?) = forAdType(adType)

        @JvmStatic
        fun getFor(adUnit: AdUnits?) = forAdUnit(adUnit)

        /**
         * Example: AdTypes.AUTO_NEWS returns the marker made from "ZENMEVIA", and null falls to
         * else and returns COMMON.
         */
        fun forAdType(adType: AdTypes?): Logger3 {
            return when (adType) {
                AdTypes.BANNER -> BANNER.marker
                AdTypes.NATIVE -> NATIVE.marker
                AdTypes.MREC -> MREC.marker
                AdTypes.REWARDED -> REWARDED.marker
                AdTypes.INTERSTITIAL -> INTERSTITIAL.marker
                AdTypes.SPLASH -> SPLASH.marker
                AdTypes.AUTO_NEWS -> AUTO_NEWS.marker
                else -> COMMON.marker
            }
        }

        /**
         * Only these seven units get a specific marker. Any other unit, or null, gets COMMON.
         */
        fun forAdUnit(adUnit: AdUnits?): Logger3 {
            return when (adUnit) {
                AdUnits.DEFAULT_BANNER -> BANNER.marker
                AdUnits.DEFAULT_NATIVE -> NATIVE.marker
                AdUnits.TTFTV_MREC -> MREC.marker
                AdUnits.DEFAULT_REWARDED -> REWARDED.marker
                AdUnits.DEFAULT_INTERSTITIAL -> INTERSTITIAL.marker
                AdUnits.DEFAULT_SPLASH -> SPLASH.marker
                AdUnits.DEFAULT_AUTO_NEWS -> AUTO_NEWS.marker
                else -> COMMON.marker
            }
        }
    }
}
