/*
 * Turns a display strategy config into a banner display strategy. Only an id that maps to
 * BEST_RANK yields one: a BestRankDisplayStrategy over the shared result storage, using the
 * config's retry interval and load counter limit. Every other case logs and returns null.
 */
package ads.banner

import app.ads.DisplayStrategy
import app.ads.DisplayStrategyProvider
import app.banner.BestRankDisplayStrategy
import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import logging.Logger2
import navidad.storage.AdUnitResultStorage

internal class BannerDisplayStrategyFactory(var adStorageController: AdUnitResultStorage) :
    DisplayStrategyProvider {
    override fun getAdDisplayStrategy(dsConfig: NavidAdConfig.DisplayStrategyConfig): DisplayStrategy? {
        // A null id skips fromId and compares null, so it falls through to the logging branch.
        val displayStrategy: DisplayStrategy? = if ((dsConfig.id?.let {
                AdDisplayStrategies.fromId(
                    it
                )
            }) == AdDisplayStrategies.BEST_RANK
        ) {
            BestRankDisplayStrategy(
                adStorageController,
                dsConfig.bannerRetryLoadIntervalSecs,
                dsConfig.bannerLoadCounterLimit
            )
        } else {
            Logger2.getInstance().log("No banner ad display strategy received. ")
            null
        }
        return displayStrategy
    }
}
