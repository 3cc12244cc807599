/*
 * Builds the ad selector for one ad unit: createAdSelector first maps the AdUnits value to one of
 * the injected RTB storages, then picks one of four private selector subclasses by the AdSelectors
 * value. Each selector gets that storage, the executor, the configured timeout in seconds and the
 * shared RTB notifier. The block and hybrid selectors also get a pre-RTB secondary storage, which
 * exists only for banner, interstitial and rewarded units. The block selector also gets mediation
 * blocks built from the unit and selector configs. Each subclass only pins its selectorType, and
 * the companion resolves a backend selector id to AdSelectors.
 */
package ads.selection2

import ads.adapter.AdAdapterRegistry
import app.inventory.storage.AdStorage
import app.logging.NavidadLogs
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotifier
import com.ixtenix.inventory.navidad.core.AdSelectors
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.selection.AbstractAdSelector2
import com.ixtenix.inventory.navidad.core.selection.AdSelector
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistry
import com.ixtenix.inventory.navidad.core.selection.BaseHybridMediation01AdSelector
import com.ixtenix.inventory.navidad.core.selection.DynamicMediation01AdSelector
import com.ixtenix.inventory.navidad.core.selection.OptimizedHybridMediation01AdSelector
import com.ixtenix.inventory.navidad.core.selection.blocks.MediationBlock
import com.ixtenix.inventory.navidad.core.selection.blocks.MediationBlockFactory
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig
import com.ixtenix.inventory.navidad.o7.config.AdUnitConfig

/**
 * Every selector this factory creates for a given unit shares that unit's storage instance, and
 * the three Pre storages are only ever passed as secondary storage.
 */
class AdSelectorFactory(
    private val defaultBannerRtbAdStorageController: AdStorage,
    private val defaultInterstitialRtbAdStorageController: AdStorage,
    private val defaultRewardedRtbAdStorageController: AdStorage,
    private val ttftvMrecRtbAdStorageController: AdStorage,
    private val defaultSplashRtbAdStorageController: AdStorage,
    private val hotSplashRtbAdStorageController: AdStorage,
    private val defaultZenmeViaRtbAdStorageController: AdStorage,
    private val defaultTalbeVioRtbAdStorageController: AdStorage,
    private val defaultIxbeVanRtbAdStorageController: AdStorage,
    private val defaultBannerPreRtbAdStorageController: AdStorage,
    private val defaultInterstitialPreRtbAdStorageController: AdStorage,
    private val defaultRewardedPreRtbAdStorageController: AdStorage,
    private val defaultIxbeNiaGridRtbAdStorageController: AdStorage,
    private val rtbNotificationHandler: RtbNotifier,
    private val adAdapterRegistry: AdAdapterRegistry
) {

    /**
     * adUnitConfig and adSectorRegistry are used only by the block mediation branch; the other
     * selector types ignore them.
     */
    fun createAdSelector(
        adSelector: AdSelectors,
        taskExecutorService: TaskExecutorService,
        adUnitConfig: AdUnitConfig,
        adSelectorConfig: AdSelectorConfig,
        adUnit: AdUnits,
        adSectorRegistry: AdSelectorRegistry
    ): AdSelector {
        // The storage lookup runs before the selector type is considered, so a unit not listed
        // here throws IllegalStateException even for an otherwise valid selector type such as
        // DYNAMIC_MEDIATION_01.
        val storage: AdStorage = when (adUnit) {
            AdUnits.DEFAULT_BANNER -> defaultBannerRtbAdStorageController
            AdUnits.DEFAULT_INTERSTITIAL -> defaultInterstitialRtbAdStorageController
            AdUnits.DEFAULT_REWARDED -> defaultRewardedRtbAdStorageController
            AdUnits.DEFAULT_SPLASH -> defaultSplashRtbAdStorageController
            AdUnits.HOT_SPLASH -> hotSplashRtbAdStorageController
            AdUnits.DEFAULT_AUTO_NEWS -> defaultZenmeViaRtbAdStorageController
            AdUnits.DEFAULT_MANUAL_NEWS -> defaultTalbeVioRtbAdStorageController
            AdUnits.DEFAULT_DREAM_BUBBLE -> defaultIxbeVanRtbAdStorageController
            AdUnits.TTFTV_MREC -> ttftvMrecRtbAdStorageController
            AdUnits.DEFAULT_GAME_WALL_GRID -> defaultIxbeNiaGridRtbAdStorageController
            else -> {
                throw IllegalStateException("There is no ad selector class available for $adSelector enum.")
            }
        }

        // This when is the return value and has no else branch, so it has to cover every
        // AdSelectors value; a new enum entry will not compile until it gets a case here.
        return when (adSelector) {
            AdSelectors.DYNAMIC_MEDIATION_01 -> {
                DynamicMediationAdSelector(
                    storage,
                    taskExecutorService,
                    adSelectorConfig.selectorTimeoutSeconds,
                    rtbNotificationHandler
                )
            }

            AdSelectors.BLOCK_MEDIATION_MAX_PRICE_01 -> {

                // Mediation blocks are built only for this selector type, from both configs plus
                // the adapter and selector registries, the selector type, the unit and the
                // executor.
                val adNetworkSelectors = MediationBlockFactory.createBlocks(
                    adUnitConfig,
                    adSelectorConfig,
                    adAdapterRegistry,
                    adSectorRegistry,
                    adSelector,
                    adUnit,
                    taskExecutorService
                )

                // Only banner, interstitial and rewarded have a pre-RTB storage; any other unit,
                // for example DEFAULT_SPLASH, gets null as secondary storage.
                val preStorage = when (adUnit) {
                    AdUnits.DEFAULT_BANNER -> defaultBannerPreRtbAdStorageController
                    AdUnits.DEFAULT_INTERSTITIAL -> defaultInterstitialPreRtbAdStorageController
                    AdUnits.DEFAULT_REWARDED -> defaultRewardedPreRtbAdStorageController
                    else -> null
                }

                BlockMediationMaxPriceAdSelector(
                    storage,
                    adNetworkSelectors,
                    taskExecutorService,
                    preStorage,
                    rtbNotificationHandler,
                    adSelectorConfig.selectorTimeoutSeconds
                )
            }

            AdSelectors.HYBRID_MEDIATION_01 -> {
                // This is the same unit-to-pre-storage mapping as in the block branch, so a change
                // to one should be made to both.
                val preStorage = when (adUnit) {
                    AdUnits.DEFAULT_BANNER -> defaultBannerPreRtbAdStorageController
                    AdUnits.DEFAULT_INTERSTITIAL -> defaultInterstitialPreRtbAdStorageController
                    AdUnits.DEFAULT_REWARDED -> defaultRewardedPreRtbAdStorageController
                    else -> null
                }

                HybridMediationAdSelector(
                    storage,
                    taskExecutorService,
                    preStorage,
                    adSelectorConfig.selectorTimeoutSeconds,
                    rtbNotificationHandler
                )
            }

            AdSelectors.OPTIMIZED_HYBRID_MEDIATION_01 -> {
                // Like the dynamic selector, this one takes no secondary storage, even for banner,
                // interstitial or rewarded units.
                OptimizedHybridMediationAdSelector(
                    storage,
                    taskExecutorService,
                    adSelectorConfig.selectorTimeoutSeconds,
                    rtbNotificationHandler
                )
            }
        }

    }

    /**
     * These private subclasses add nothing beyond fixing selectorType, so a selector reports
     * exactly the enum value it was built for.
     */
    private class DynamicMediationAdSelector(
        storage: AdStorage,
        taskExecutorService: TaskExecutorService,
        timeout: Int,
        rtbNotificationHandler: RtbNotifier
    ) : DynamicMediation01AdSelector(storage, taskExecutorService, timeout, rtbNotificationHandler) {

        override val selectorType = AdSelectors.DYNAMIC_MEDIATION_01
    }

    /**
     * The constructor takes its arguments in its own order and reorders them into
     * AbstractAdSelector2's order: primary storage, secondary storage, notifier, blocks, executor,
     * timeout.
     */
    private class BlockMediationMaxPriceAdSelector(
        primaryStorage: AdStorage,
        adSelector: List<MediationBlock>,
        taskExecutorService: TaskExecutorService,
        secondaryStorage: AdStorage?,
        rtbNotificationHandler: RtbNotifier,
        timeout: Int
    ) : AbstractAdSelector2(
        primaryStorage,
        secondaryStorage,
        rtbNotificationHandler,
        adSelector,
        taskExecutorService,
        timeout
    ) {

        override val selectorType = AdSelectors.BLOCK_MEDIATION_MAX_PRICE_01
    }

    /**
     * secondaryStorage is null for any unit other than banner, interstitial or rewarded.
     */
    private class HybridMediationAdSelector(
        primaryStorage: AdStorage,
        taskExecutorService: TaskExecutorService,
        secondaryStorage: AdStorage?,
        timeout: Int,
        rtbNotificationHandler: RtbNotifier
    ) : BaseHybridMediation01AdSelector(
        primaryStorage, secondaryStorage, taskExecutorService, timeout, rtbNotificationHandler
    ) {

        override val selectorType = AdSelectors.HYBRID_MEDIATION_01
    }

    private class OptimizedHybridMediationAdSelector(
        primaryStorage: AdStorage,
        taskExecutorService: TaskExecutorService,
        timeout: Int,
        rtbNotificationHandler: RtbNotifier
    ) : OptimizedHybridMediation01AdSelector(
        primaryStorage,
        taskExecutorService,
        timeout,
        rtbNotificationHandler
    ) {

        override val selectorType = AdSelectors.OPTIMIZED_HYBRID_MEDIATION_01
    }

    companion object AdSelectorsCompanion{

        /**
         * Matches beSelectorId while ignoring case; an unknown id yields null, which callers must
         * handle.
         */
        fun findSelectors(beSelectorId: String): AdSelectors? {
            val selectors = AdSelectors.valueOfIgnoreCase(beSelectorId)
            if (selectors == null) {
                // the logger is fetched, but no message is written
                NavidadLogs.getLogger()
            }
            return selectors
        }
    }
}
