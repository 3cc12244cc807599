package com.ixtenix.inventory.navidad.core.events.types

import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData.PricePrecision
import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData.RevenueSource

/**
 * Where an ad's revenue figure comes from and how exact it is; PARTNER_UNKNOWN for any other pair. The id is the code the ad info event sends.
 */
enum class RevenueSourcePrecision(val id: Long, val pricePrecision: PricePrecision, val sourcePartner: RevenueSource) {
    O7HB_PRECISE(1L, PricePrecision.PRECISE, RevenueSource.O7HB),
    O7RANKS_ESTIMATED(2L, PricePrecision.ESTIMATED, RevenueSource.O7RANKS),
    PARTNER_PRECISE(3L, PricePrecision.PRECISE, RevenueSource.PARTNER),
    PARTNER_ESTIMATED(4L, PricePrecision.ESTIMATED, RevenueSource.PARTNER),
    PARTNER_MANUAL(5L, PricePrecision.MANUAL, RevenueSource.PARTNER),
    PARTNER_UNKNOWN(6L, PricePrecision.UNKNOWN, RevenueSource.PARTNER),
}
