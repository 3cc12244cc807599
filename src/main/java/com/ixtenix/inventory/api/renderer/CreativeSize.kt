package com.ixtenix.inventory.api.renderer

/**
 * Size class of the renderer asked for through AdInventory.createInventoryRenderer.
 */
enum class CreativeSize {
    FULLSCREEN,
}
