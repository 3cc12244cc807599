/*
 * Holds the payload of an ad info event, together with enums that map incoming strings onto fixed
 * values through each companion's getFromString.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdInfoEventData(
    val adSelectorId: String,
    val requestId: Long,
    val revenuePartner: String? = null,
    val revenueSource: RevenueSource? = null,
    @Transient
    val revenueSourcePrecision: RevenueSourcePrecision = RevenueSourcePrecision.PARTNER_UNKNOWN,
    val priceCurrency: String? = null,
    val pricePrecision: PricePrecision? = null,
    val price: String? = null,
    val type: Type,
    val lifetimeRevenue: String? = null,
    val sequence: Int? = null
) {
    enum class RevenueSource(val systemName: String) {
        O7RANKS("o7ranks"),
        O7HB("o7hb"),
        PARTNER("partner");

        companion object {
            /**
             * Unlike the other two enums, a null or unmatched name throws NoSuchElementException
             * from first instead of falling back.
             */
            @JvmStatic
            fun getFromString(name: String?) = entries.first { it.systemName == name }
        }
    }

    /**
     * systemName lists accepted aliases and o7name is the one written form, so "publisher_defined"
     * reads as MANUAL and is written as "manual"; a null or unlisted name gives UNKNOWN.
     */
    enum class PricePrecision(val systemName: Set<String>, val o7name: String) {
        ESTIMATED(setOf("estimated"), "estimated"),
        MANUAL(setOf("manual", "publisher_defined", "publisher_provided"), "manual"),
        PRECISE(setOf("precise", "exact"), "precise"),
        UNKNOWN(setOf("unknown", "undefined"), "unknown");

        companion object {
            @JvmStatic
            fun getFromString(name: String?) =
                entries.firstOrNull { name in it.systemName } ?: UNKNOWN
        }
    }

    /**
     * With a single constant, getFromString returns IMPRESSION_EVENT for any input, null included.
     */
    enum class Type(val systemName: String) {
        IMPRESSION_EVENT("impression_event");

        companion object {
            @JvmStatic
            fun getFromString(name: String?) =
                entries.firstOrNull { it.systemName == name } ?: IMPRESSION_EVENT
        }
    }
}
