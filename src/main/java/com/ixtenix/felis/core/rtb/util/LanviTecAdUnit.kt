package com.ixtenix.felis.core.rtb.util

import androidx.annotation.Keep
import java.util.MissingResourceException

@Keep
enum class LanviTecAdUnit(val id: String, val systemName: String) {
    /**
     * The hyphenated id is what lookups match against; the underscored systemName is only ever
     * returned, never matched.
     */
    PROMO_BUTTON("promo-button", "promo_button"),
    DREAM_BUBBLE("dream-bubble", "dream_bubble"),
    MANUAL_NEWS("manual-news", "manual_news"),
    AUTO_NEWS("auto-news", "auto_news"),
    REWARDED("default-video", "default_video"),
    HUB("hub", "hub"),
    EMBEDDED_PROMOTION("embedded-promotion", "embedded_promotion");

    companion object {
        /**
         * Retrieves a [LanviTecAdUnit] based on the provided ad unit string.
         * First, it tries an exact, case-insensitive match.
         *
         * If no exact match is found, it then attempts to find a match where
         * the ad unit's ID starts with the provided `adUnitString` (case-insensitive).
         * For example, "promo" would match "promo-button".
         *
         * @param adUnitString The string representation of the ad unit to search for.
         * @return The corresponding [LanviTecAdUnit] or `null` if no match is found
         * using either the exact or startWith comparison.
         */
        fun fromAdUnitString(adUnitString: String): LanviTecAdUnit? {
            // The exact match is tried first, so a full id never falls through to a different
            // entry by prefix.
            return entries.find {
                it.id.equals(adUnitString, ignoreCase = true)
            } ?: entries.find {
                // The prefix search returns the first entry in declaration order, so reordering
                // entries can change results. For example, "auto" gives AUTO_NEWS and "default"
                // gives REWARDED.
                it.id.startsWith(adUnitString, ignoreCase = true)
            }
        }

        /**
         * Determines the corresponding system name for a given ad unit string.
         *
         * @param adUnitString The string representation of the ad unit.
         * @return The system name corresponding to the given ad unit string.
         * @throws MissingResourceException if the `adUnitString` does not correspond to a known ad unit and thus cannot be mapped to a system name.
         */
        fun toSystemName(adUnitString: String): String {
            // Unlike fromAdUnitString, a miss here throws instead of returning null, so callers
            // expecting unknown strings should use the lookup directly.
            return fromAdUnitString(adUnitString)?.systemName
                ?: throw MissingResourceException(
                    "AdUnitId with name '$adUnitString' could not be mapped to a systemName.",
                    null,
                    null
                )
        }
    }
}
