package com.ixtenix.felis.billing.core

import logging.facade.Named
import logging.facade.NamedRegistry

/**
 * Marker of the billing log lines.
 */
internal object BillingMarkers {
    fun getMarker(): Named = NamedRegistry.intern("Billing")
}

internal fun billingMarker(): Named = BillingMarkers.getMarker()
