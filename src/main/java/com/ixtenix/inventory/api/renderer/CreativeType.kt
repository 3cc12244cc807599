package com.ixtenix.inventory.api.renderer

/**
 * Markup kind of a creative handed to an inventory renderer.
 */
enum class CreativeType {
    MRAID,
    VAST,
}
