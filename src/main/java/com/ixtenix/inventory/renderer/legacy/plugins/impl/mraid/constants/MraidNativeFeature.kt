package com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.constants

/**
 * A device feature an MRAID creative may ask about through mraid.supports().
 */
enum class MraidNativeFeature {
    INLINE_VIDEO,
}
