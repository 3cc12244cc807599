package com.ixtenix.inventory.navidad.core.storage

/**
 * Life of a loaded ad in storage: ready to show, on screen, closing, done, or too old to show.
 */
enum class AdUnitResultStates {
    READY,
    DISPLAYED,
    ENDING,
    COMPLETED,
    EXPIRED,
}
