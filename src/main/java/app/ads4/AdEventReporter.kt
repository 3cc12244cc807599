/*
 * Turns each created ad unit result into an analytics event sent through AppServices, using the
 * adapter's selection context for timing and placement data. Nothing is sent when the adapter or
 * its selection context is null.
 */
package app.ads4

import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.events.types.AdDismissedEvent
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import adevents.AdEventFactory
import navidad.storage.AdUnitResultStorageImpl

internal class AdEventReporter(
    private val appServices: AppServices,
    lifecycleObserver: LifecycleObserver,
) : AdUnitResultStorageImpl(
    lifecycleObserver,
    false,
) {
    override fun onResultCreated(adapter: AdAdapter?, timestamp: Long) {
        if (adapter != null) {
            adapter.selectionContext?.let { adRequest ->
                val finalLoadTime: Long = adRequest.resultTime - adRequest.loadTime
                val pausedTime: Long = adRequest.totalPauseTime
                // Load time without the time spent paused
                val loadTime: Long = finalLoadTime - pausedTime

                appServices.analyticsService.send(
                    AdDismissedEvent(
                        adUnit = adRequest.adUnits,
                        partnerId = adapter.networkName,
                        sessionId = adRequest.sessionTime,
                        count = adRequest.position,
                        placementOrigin = adRequest.placement,
                        gameCount = adRequest.requestId,
                        loadTime = loadTime,
                        adWatchedTime = finalLoadTime,
                        sessionCount = AdEventFactory.currentSessionCount(),
                        mediationAdType = null
                    )
                )
            }
        }
    }
}
