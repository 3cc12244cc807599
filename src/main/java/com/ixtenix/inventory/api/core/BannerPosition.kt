package com.ixtenix.inventory.api.core

/**
 * Edge of the screen the banner container is aligned to.
 */
enum class BannerPosition {
    TOP,
    BOTTOM,
}
