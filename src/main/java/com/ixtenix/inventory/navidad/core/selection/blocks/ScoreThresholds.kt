/*
 * Checks whether a processor's adapter score reaches a fraction of the previous block's clearing
 * value, treating a missing score or a missing previous value as 0.0.
 */
package com.ixtenix.inventory.navidad.core.selection.blocks

import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor
import app.logging.NavidadLogs

internal fun AdSelectorProcessor.isScoreAboveThreshold(
    blockType: MediationBlockType,
    previousResult: MediationBlockResult?,
    thresholdPercentage: Double
): Boolean {
    val adAdapterScore = adAdapter.score ?: 0.0
    val previousScore = previousResult?.clearingValue ?: 0.0
    // For example, a previous value of 2.0 and a factor of 0.8 give 1.6. A score of 1.5 fails and
    // 1.6 passes, because the test is >=. With no previous value the threshold is 0.0.
    val scoreThreshold = previousScore * thresholdPercentage
    val isScoreAboveThreshold = adAdapterScore >= scoreThreshold
    if (isScoreAboveThreshold) {
        NavidadLogs.getLogger().debug(
        "Score will be processed: ${adUnits.type}" +
                "/$blockType@${adAdapter.adProviderId}[$adAdapterScore] " +
                "vs [$previousScore] * $thresholdPercentage = $scoreThreshold"
        )
    }
    return isScoreAboveThreshold
}
