package com.ixtenix.inventory.navidad.core.storage

/**
 * Life of a loaded ad in storage: ready to show, on screen, closing, done, or too old to show.
 * Storage sorts results of a higher [priority] first, so a ready ad comes before a used one.
 */
enum class AdUnitResultStates(@JvmField val priority: Int) {
    READY(4),
    DISPLAYED(3),
    ENDING(2),
    COMPLETED(1),
    EXPIRED(0),
}
