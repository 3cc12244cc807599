package ads.adapter

import android.app.Activity
import com.ixtenix.inventory.navidad.core.AdSelectors
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig
import com.ixtenix.inventory.navidad.o7.config.AdUnitConfig
import com.ixtenix.inventory.navidad.o7.config.BlockConfigurationItem

/** Builds the ad adapters a selection runs over, from the ad unit's config. */
interface AdAdapterRegistry {
    /** The adapters the unit's config gives the selector of [selectorType]. */
    fun getAdAdapters(
        adUnitConfig: AdUnitConfig,
        selectorType: AdSelectors,
        taskExecutorService: TaskExecutorService,
        activity: Activity,
    ): List<AdAdapter>

    /** The adapters of one block of a block-mediation selector. */
    fun createAdapters(
        blockConfig: BlockConfigurationItem,
        adUnitConfig: AdUnitConfig,
        adSelectorConfig: AdSelectorConfig,
        taskExecutorService: TaskExecutorService,
    ): List<AdAdapter>
}
