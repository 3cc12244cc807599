package com.ixtenix.inventory.navidad.core.display

import app.inventory.storage.AdStorage
import app.inventory.storage.AdUnitResult
import sort.comparators.ScoreComparator

/**
 * Shows the best ranked stored result: the storage ranks by state first, and among equal states
 * the adapter with the highest score wins.
 */
class BestRankAdDisplayStrategy(private val storage: AdStorage) : AdDisplayStrategy {
    override val name = AdDisplayStrategies.BEST_RANK

    override fun resolveResult(): AdUnitResult? = storage.getBest(ScoreComparator())
}
