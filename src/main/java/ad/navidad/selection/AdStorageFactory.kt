/*
 * Wraps an AdUnitResultStorage in one of four classes, chosen only by which method is called:
 * BannerStorage, AdResultRecorder (returned as AdResultSink), or BannerDisplayStrategyFactory or
 * AdDisplayStrategyProvider (both returned as DisplayStrategyProvider). All methods live in the
 * companion object Factories of an otherwise empty interface. Each takes the storage as its only
 * argument and constructs a new wrapper per call, with no state of its own.
 */
package ad.navidad.selection

import app.ads.AdResultRecorder
import app.ads.AdResultSink
import app.ads.DisplayStrategyProvider
import app.banner.BannerStorage
import ads.banner.BannerDisplayStrategyFactory
import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategyProvider
import navidad.storage.AdUnitResultStorage

interface AdStorageFactory {

    /**
     * The companion is named, so Kotlin callers may write either AdStorageFactory.newX or
     * AdStorageFactory.Factories.newX. The interface declares no abstract members, so nothing has
     * to implement it.
     */
    companion object Factories {

        @JvmStatic
        fun newDisplayStorage(adStorageController: @JvmSuppressWildcards AdUnitResultStorage): @JvmSuppressWildcards BannerStorage {
            return BannerStorage(adStorageController)
        }


        /**
         * The session, user, consent, analytics, logging, network, event, settings, state and
         * timer storages all return a new AdResultRecorder around the given controller, typed as
         * AdResultSink.
         */
        @JvmStatic
        fun newSessionStorage(adStorageController: @JvmSuppressWildcards AdUnitResultStorage): @JvmSuppressWildcards AdResultSink {
            return AdResultRecorder(adStorageController)
        }

        /**
         * Uses the same construction as newDisplayStorage. The display and cache storages are the
         * only two that produce BannerStorage.
         */
        @JvmStatic
        fun newCacheStorage(adStorageController: @JvmSuppressWildcards AdUnitResultStorage): @JvmSuppressWildcards BannerStorage {
            return BannerStorage(adStorageController)
        }

        @JvmStatic
        fun newUserStorage(adStorageController: @JvmSuppressWildcards AdUnitResultStorage): @JvmSuppressWildcards AdResultSink {
            return AdResultRecorder(adStorageController)
        }


        @JvmStatic
        fun newConsentStorage(adStorageController: @JvmSuppressWildcards AdUnitResultStorage): @JvmSuppressWildcards AdResultSink {
            return AdResultRecorder(adStorageController)
        }

        @JvmStatic
        fun newAnalyticsStorage(adStorageController: @JvmSuppressWildcards AdUnitResultStorage): @JvmSuppressWildcards AdResultSink {
            return AdResultRecorder(adStorageController)
        }


        @JvmStatic
        fun newLoggingStorage(adStorageController: @JvmSuppressWildcards AdUnitResultStorage): @JvmSuppressWildcards AdResultSink {
            return AdResultRecorder(adStorageController)
        }

        @JvmStatic
        fun newNetworkStorage(adStorageController: @JvmSuppressWildcards AdUnitResultStorage): @JvmSuppressWildcards AdResultSink {
            return AdResultRecorder(adStorageController)
        }

        @JvmStatic
        fun newEventStorage(adStorageController: @JvmSuppressWildcards AdUnitResultStorage): @JvmSuppressWildcards AdResultSink {
            return AdResultRecorder(adStorageController)
        }

        @JvmStatic
        fun newSettingsStorage(adStorageController: @JvmSuppressWildcards AdUnitResultStorage): @JvmSuppressWildcards AdResultSink {
            return AdResultRecorder(adStorageController)
        }

        @JvmStatic
        fun newStateStorage(adStorageController: @JvmSuppressWildcards AdUnitResultStorage): @JvmSuppressWildcards AdResultSink {
            return AdResultRecorder(adStorageController)
        }

        @JvmStatic
        fun newTimerStorage(adStorageController: @JvmSuppressWildcards AdUnitResultStorage): @JvmSuppressWildcards AdResultSink {
            return AdResultRecorder(adStorageController)
        }


        /**
         * The placement and banner storages are the only two backed by
         * BannerDisplayStrategyFactory. The other DisplayStrategyProvider methods use
         * AdDisplayStrategyProvider.
         */
        fun newPlacementStorage(adStorageController: @JvmSuppressWildcards AdUnitResultStorage): @JvmSuppressWildcards DisplayStrategyProvider {
            return BannerDisplayStrategyFactory(adStorageController)
        }

        fun newDisplayAdStorage(adStorageController: @JvmSuppressWildcards AdUnitResultStorage): @JvmSuppressWildcards DisplayStrategyProvider {
            return AdDisplayStrategyProvider(adStorageController)
        }

        fun newBannerStorage(adStorageController: @JvmSuppressWildcards AdUnitResultStorage): @JvmSuppressWildcards DisplayStrategyProvider {
            return BannerDisplayStrategyFactory(adStorageController)
        }

        fun newInterstitialStorage(adStorageController: @JvmSuppressWildcards AdUnitResultStorage): @JvmSuppressWildcards DisplayStrategyProvider {
            return AdDisplayStrategyProvider(adStorageController)
        }

        /**
         * Behaves like newDisplayAdStorage. Only the parameter name differs, which matters to
         * Kotlin callers that use named arguments.
         */
        fun newDisplayAdStorage2(adDisplayStorageController: @JvmSuppressWildcards AdUnitResultStorage): @JvmSuppressWildcards DisplayStrategyProvider {
            return AdDisplayStrategyProvider(adDisplayStorageController)
        }

        fun newVideoStorage(adStorageController: @JvmSuppressWildcards AdUnitResultStorage): @JvmSuppressWildcards DisplayStrategyProvider {
            return AdDisplayStrategyProvider(adStorageController)
        }

        fun newNativeStorage(adStorageController: @JvmSuppressWildcards AdUnitResultStorage): @JvmSuppressWildcards DisplayStrategyProvider {
            return AdDisplayStrategyProvider(adStorageController)
        }

        fun newRewardStorage(adStorageController: @JvmSuppressWildcards AdUnitResultStorage): @JvmSuppressWildcards DisplayStrategyProvider {
            return AdDisplayStrategyProvider(adStorageController)
        }

        fun newOfferStorage(adStorageController: @JvmSuppressWildcards AdUnitResultStorage): @JvmSuppressWildcards DisplayStrategyProvider {
            return AdDisplayStrategyProvider(adStorageController)
        }

        fun newPromoStorage(adStorageController: @JvmSuppressWildcards AdUnitResultStorage): @JvmSuppressWildcards DisplayStrategyProvider {
            return AdDisplayStrategyProvider(adStorageController)
        }

        fun newNewsStorage(adStorageController: @JvmSuppressWildcards AdUnitResultStorage): @JvmSuppressWildcards DisplayStrategyProvider {
            return AdDisplayStrategyProvider(adStorageController)
        }

        /**
         * The last wrapper method. The controller is passed straight through, so its lifetime and
         * any sharing are up to the caller.
         */
        fun newIxbeNiaStorage(adStorageController: @JvmSuppressWildcards AdUnitResultStorage): @JvmSuppressWildcards DisplayStrategyProvider {
            return AdDisplayStrategyProvider(adStorageController)
        }
    }
}
