package com.ixtenix.inventory.api.core

import androidx.annotation.Keep
import java.util.MissingResourceException

@Keep
enum class AdUnits(val id: String, val type: AdTypes, val systemName: String) {
    DEFAULT_BANNER("default-banner", AdTypes.BANNER, "default_banner"),
    DEFAULT_INTERSTITIAL("default-interstitial", AdTypes.INTERSTITIAL, "default_interstitial"),
    DEFAULT_REWARDED("default-video", AdTypes.REWARDED, "default_video"),
    DEFAULT_NATIVE("default-ixbenia", AdTypes.NATIVE, "default_ixbenia"),
    DEFAULT_SPLASH("default-splash", AdTypes.SPLASH, "default_splashscreen"),
    HOT_SPLASH("hot-splash", AdTypes.HOT_SPLASH, "hot_splashscreen"),
    DEFAULT_AUTO_NEWS("default-zenmevia", AdTypes.AUTO_NEWS, "default_zenmevia"),
    DEFAULT_MANUAL_NEWS("default-talbevio", AdTypes.MANUAL_NEWS, "default_talbevio"),
    DEFAULT_DREAM_BUBBLE("default-ixbevan", AdTypes.DREAM_BUBBLE, "default_ixbevan"),
    DEFAULT_GAME_WALL_GRID("ixbenia-grid", AdTypes.GAME_WALL_GRID, "default_ixbenia_grid"),
    TTFTV_MREC("ttftv-mrec", AdTypes.MREC, "ttftv_mrec"), ;

    companion object {
        /**
         * Throws MissingResourceException, with null class and key names, when findBySystemName
         * finds nothing.
         */
        fun parseOrThrow(adUnitString: String): AdUnits {
            return findBySystemName(adUnitString) ?: throw MissingResourceException("AdUnit with name $adUnitString could not be mapped to AdUnits enum item.", null, null)
        }

        /**
         * Matches systemName, not id, ignoring case. An exact match wins first, then a suffix
         * match in declaration order. For example, "banner" gives DEFAULT_BANNER and "ixbenia"
         * gives DEFAULT_NATIVE. An empty string gives DEFAULT_BANNER, because every name ends with
         * it.
         */
        fun findBySystemName(adUnitString: String): AdUnits? {
            return entries.firstOrNull { it.systemName.equals(adUnitString, true) } ?: entries.firstOrNull { it.systemName.endsWith(adUnitString, true) }
        }

        /**
         * Exact match on id; null when no entry has it.
         */
        operator fun get(id: String): AdUnits? = entries.firstOrNull { it.id == id }

        fun fromId(id: String): AdUnits = get(id) ?: throw MissingResourceException("AdUnit with id $id could not be mapped to AdUnits enum item.", null, null)
    }
}
