/*
 * Discovers analytics providers through java.util.ServiceLoader: at most one EventCallbacks
 * tracker and any number of external trackers. Each provider is cast to Loader and loaded with the
 * context as soon as it is found. The unwrap method only widens an AnalyticsBatchSink to
 * AnalyticsStore.
 */
package app.network

import android.content.Context
import com.ixtenix.felis.core.analytics.AnalyticsBatchSink
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerBase
import events.EventCallbacks

abstract class ServiceLocator {
    companion object Loader {
        @JvmStatic
        fun loadTracker(context: Context): EventCallbacks? {
            val loader = java.util.ServiceLoader.load(EventCallbacks::class.java, EventCallbacks::class.java.classLoader).iterator()
            // app.loader.Loader is written out in full because the companion object is itself
            // named Loader.
            val rootProviderList: MutableList<app.loader.Loader> = mutableListOf<app.loader.Loader>()
            while (loader.hasNext()) {
                val service = loader.next() as app.loader.Loader
                service.load(context)
                rootProviderList.add(service)
            }
            // Two or more EventCallbacks providers throw, even though all were already loaded, and
            // none gives null.
            if (rootProviderList.size > 1) {
                throw IllegalStateException("Multiple implementations available when expecting only one for: '${EventCallbacks::class.java.name}'")
            }
            val rootProvider: EventCallbacks? = rootProviderList.firstOrNull() as EventCallbacks?
            return rootProvider
        }

        @JvmStatic
        fun loadExternalTrackers(context: Context): List<app.loader.Loader> {
            val loader = java.util.ServiceLoader.load(ExternalTrackerBase::class.java, ExternalTrackerBase::class.java.classLoader).iterator()
            val rootProviderList: MutableList<app.loader.Loader> = mutableListOf<app.loader.Loader>()
            while (loader.hasNext()) {
                val service = loader.next() as app.loader.Loader
                service.load(context)
                rootProviderList.add(service)
            }
            return rootProviderList
        }

        @JvmStatic
        fun unwrapAnalytics(analyticsInternal: AnalyticsBatchSink): AnalyticsStore {
            return analyticsInternal
        }
    }
}
