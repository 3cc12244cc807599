/*
 * Static factories that build analytics objects for dependency wiring. Implementations are found
 * with ServiceLoader through the interface's own class loader, and each one is created and given
 * the context through load before it is returned. External trackers may be many, but there may be
 * at most one ad manager.
 */
package app.di.providers

import android.content.Context
import com.ixtenix.felis.core.analytics.AnalyticsApi
import com.ixtenix.felis.core.analytics.AnalyticsDispatcher
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import ads.core.AdManager
import java.util.ServiceLoader

abstract class AnalyticsServices {

    companion object {

        @JvmStatic
        fun loadExternalTrackers(context: Context): List<ExternalAnalyticsTracker> {
            return ServiceLoader.load(
                ExternalAnalyticsTracker::class.java,
                ExternalAnalyticsTracker::class.java.classLoader
            ).map {
                it.apply { load(context) }
            }
        }

        @JvmStatic
        fun loadSingle(context: Context): AdManager? {
            val implementations = ServiceLoader.load(
                AdManager::class.java,
                AdManager::class.java.classLoader
            )
                .map {
                    it.apply { load(context) }
                }
            // The map above has already created and loaded every implementation, so when two are
            // found both run load before this throws.
            if (implementations.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '${AdManager::class.java.name}'"
                )
            }
            // Null rather than an error when no implementation is registered.
            return implementations.firstOrNull()
        }

        @JvmStatic
        fun asAnalytics(analyticsInternal: AnalyticsDispatcher): AnalyticsApi {
            return analyticsInternal
        }
    }
}
