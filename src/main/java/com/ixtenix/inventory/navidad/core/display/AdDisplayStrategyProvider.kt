package com.ixtenix.inventory.navidad.core.display

import app.inventory.storage.AdStorage
import app.logging.NavidadLogs
import com.ixtenix.inventory.navidad.o7.config.DisplayStrategy

class AdDisplayStrategyProvider(
    private val storageController: AdStorage,
) : AdDisplayRegistry {

    override fun getAdDisplayStrategy(strategy: DisplayStrategy?): BestRankAdDisplayStrategy? {

        // A null strategy or null id returns null. An id that names no entry also returns null.
        val adDisplayStrategy =
            strategy?.id?.let { AdDisplayStrategies.fromId(it) } ?: run {
                NavidadLogs.getLogger()

                return null
            }

        // `when` is exhaustive over the enum, so adding a strategy requires a branch here.
        return when (adDisplayStrategy) {
            AdDisplayStrategies.BEST_RANK -> BestRankAdDisplayStrategy(storageController)
        }
    }

}
