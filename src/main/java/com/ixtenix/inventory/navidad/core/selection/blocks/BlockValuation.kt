/*
 * Decides whether a processor's adapter score is at least a base block's clearing value scaled by
 * c, and traces the comparison only when it is.
 */
package com.ixtenix.inventory.navidad.core.selection.blocks

import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor
import logging.Logger2

fun AdSelectorProcessor.isMoreValuable(
    type: MediationBlockType,
    baseScore: MediationBlockResult?,
    c: Double
) : Boolean {
    val currentValue = adapter.score ?: 0.0
    // A missing score or base result counts as 0.0, so with no base result any non-negative score
    // passes. For example, score 1.2 with c 1.1 and clearing value 1.0 gives 1.2 >= 1.1, which is
    // true.
    val result = currentValue >= c * (baseScore?.clearingValue ?: 0.0)

    if (result) {
        Logger2.getLogger().traceFormatted(
            "[Block][{}][{}] - {} more valuable than current best - {} -> {} >= {} (c={}, base={})",
            adUnits.type,
            type,
            adapter.networkName,
            result,
            currentValue,
            c * (baseScore?.clearingValue ?: 0.0),
            c,
            baseScore?.clearingValue
        )
    }

    return result
}
