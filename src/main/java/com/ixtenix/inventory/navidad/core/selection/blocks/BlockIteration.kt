package com.ixtenix.inventory.navidad.core.selection.blocks

/** The pass a block is in: the first selection round, or the one after a stop. */
enum class BlockIteration {
    FIRST,
    SECOND
}
