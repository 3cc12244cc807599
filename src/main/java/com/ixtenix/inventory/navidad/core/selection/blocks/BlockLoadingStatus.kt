package com.ixtenix.inventory.navidad.core.selection.blocks

/** What a block does with its next pending processor. */
enum class BlockLoadingStatus {
    LOAD,
    SKIP,
    STOP
}
