/*
 * Maps a display strategy config to a strategy. Only an id resolving to `BEST_RANK` gives a new
 * `BestRankAdDisplayStrategy` backed by the given ad storage. A null config, null id or any other
 * id logs a warning and returns null.
 */
package com.ixtenix.inventory.navidad.ads.banners.core

import app.inventory.storage.AdStorage
import com.ixtenix.inventory.navidad.core.display.BestRankAdDisplayStrategy
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry
import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies
import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategy
import com.ixtenix.inventory.navidad.o7.config.DisplayStrategy
import app.logging.NavidadLogs

class BannerAdDisplayStrategyFactory(private var adStorageController: AdStorage): AdDisplayRegistry {

    override fun getAdDisplayStrategy(dsConfig: DisplayStrategy?): AdDisplayStrategy? {
        if (dsConfig?.id?.let { AdDisplayStrategies.fromId(it) } == AdDisplayStrategies.BEST_RANK)
            return BestRankAdDisplayStrategy(adStorageController)
        else
            NavidadLogs.getLogger().warn("Unknown or null display strategy")
        return null
    }

}
