/*
 * Builds the ordered list of obstruction providers. The config provider that ignores flagged
 * entries comes first, then the window API and notch providers, then a second config provider over
 * the same config that includes flagged entries, and the device-model provider comes last.
 */
package app.components

import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.ui.obstructions.ObstructionsProvider2
import com.ixtenix.felis.ui.obstructions.provider.ConfigObstructionsProvider
import com.ixtenix.felis.ui.obstructions.provider.DeviceModelObstructionsProvider
import com.ixtenix.felis.ui.obstructions.provider.NotchSafeAreaProvider
import com.ixtenix.felis.ui.obstructions.provider.WindowObstructionsProvider

interface ObstructionsModule {
    companion object factory {
        fun createObstructionsProviders(
            config: Config,
            androidApiObstructionsProvider: WindowObstructionsProvider,
            manufacturerObstructionsProvider: NotchSafeAreaProvider,
            defaultObstructionsProvider: DeviceModelObstructionsProvider
        ): List<ObstructionsProvider2> =
            listOf(
                ConfigObstructionsProvider(config, ignoreFlagged = true),
                androidApiObstructionsProvider,
                manufacturerObstructionsProvider,
                ConfigObstructionsProvider(config, ignoreFlagged = false),
                defaultObstructionsProvider
            )
    }

}
