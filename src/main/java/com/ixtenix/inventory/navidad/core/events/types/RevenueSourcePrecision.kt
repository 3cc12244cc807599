package com.ixtenix.inventory.navidad.core.events.types

import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData.PricePrecision
import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData.RevenueSource

/**
 * Where an ad's revenue figure comes from and how exact it is; PARTNER_UNKNOWN for any other pair.
 */
enum class RevenueSourcePrecision(val pricePrecision: PricePrecision, val sourcePartner: RevenueSource) {
    O7HB_PRECISE(PricePrecision.PRECISE, RevenueSource.O7HB),
    O7RANKS_ESTIMATED(PricePrecision.ESTIMATED, RevenueSource.O7RANKS),
    PARTNER_PRECISE(PricePrecision.PRECISE, RevenueSource.PARTNER),
    PARTNER_ESTIMATED(PricePrecision.ESTIMATED, RevenueSource.PARTNER),
    PARTNER_MANUAL(PricePrecision.MANUAL, RevenueSource.PARTNER),
    PARTNER_UNKNOWN(PricePrecision.UNKNOWN, RevenueSource.PARTNER),
}
