package com.ixtenix.inventory.navidad.core.events

/**
 * Groups of the SDK's ad events, as sent in an event's second field.
 */
enum class NavidadAdEventGroupId(val id: String) {
    DEFAULT("navidad"),
    DEBUG("navidad-debug"),
    HB("navidad-hb"),
    INFO("navidad-info"),
}
