package com.ixtenix.inventory.navidad.core.adapters

/**
 * Whether an ad network was told interest-based ads are allowed: not yet, or explicitly on or off.
 */
enum class AdapterIbaStatus {
    IBA_NOT_SET,
    IBA_SET_TO_TRUE,
    IBA_SET_TO_FALSE,
}
