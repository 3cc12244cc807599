/*
 * Holds what a block settled on: the chosen processor, its clearing value if any, and the context
 * used.
 */
package com.ixtenix.inventory.navidad.core.selection.blocks

import adconfig.AdRequest2
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor

data class MediationBlockResult(
    val mostValuableProcessor: AdSelectorProcessor?,
    val clearingValue: Double?,
    val selectionContext: AdRequest2
)
