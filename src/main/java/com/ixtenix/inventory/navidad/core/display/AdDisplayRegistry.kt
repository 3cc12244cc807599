package com.ixtenix.inventory.navidad.core.display

import com.ixtenix.inventory.navidad.o7.config.DisplayStrategy

/**
 * Gives the display strategy an ad unit's config names (AdDisplayStrategyProvider, and the
 * banners' BannerAdDisplayStrategyFactory); null when the config names none it knows.
 */
interface AdDisplayRegistry {
    fun getAdDisplayStrategy(strategy: DisplayStrategy?): AdDisplayStrategy?
}
