/*
 * Passes each ad event that addListener receives to the realtime events service, then to revenue
 * and analytics tracking, and last to the registered listeners. The cached config decides whether
 * the event keeps its JSON data after the realtime step. Revenue, analytics and listeners all see
 * the event as it stands after that step.
 */
package com.ixtenix.inventory.navidad.o7.services

import ad.request.AdEvent
import analytics.AnalyticsEvent
import com.ixtenix.felis.core.analytics.AnalyticsApi
import com.ixtenix.felis.core.util.forEachSynchronized
import com.ixtenix.inventory.navidad.core.events.AdEventIds
import com.ixtenix.inventory.navidad.core.events.types.AdInfoEvent
import com.ixtenix.inventory.navidad.core.events.types.AdShownEvent
import revenue.RevenueEvent

/**
 * Service for dispatching ad events to analytics and observers.
 */
internal class AdEventDispatcher(
    private val persistenceService: PersistenceService,
    private val analytics: AnalyticsApi,
    private val realtimeEventService: RealtimeEventsService
) : Observable {

    private val listeners = mutableListOf<Observable.Listener>()

    override fun addListener(adEvent: AdEvent) {
        val config = persistenceService.getCachedConfig()
        // A missing config or navidad section counts as disabled, so the JSON data is then
        // cleared.
        val dataFieldEnabled = config?.navidadConfig?.eventDataFieldEnabled ?: false

        // Shown and info events are enqueued together with their JSON data, and all other events
        // are sent directly. This runs before clearJsonData, so the realtime service is called
        // while the data is still set.
        if (adEvent is AdShownEvent || adEvent is AdInfoEvent) {
            realtimeEventService.enqueueEvent(adEvent, mapOf("" to adEvent.jsonData))
        } else {
            realtimeEventService.sendEvent(adEvent)
        }

        // Analytics tracking and listeners run after this point, so they only get JSON data when
        // the config enables the data field. isNoRealTime is the inverse of isOnDemand.
        if (!dataFieldEnabled) {
            adEvent.clearJsonData()
        }

        // See if we can report flat revenue
        reportAdInfoRevenue(adEvent)

        // Monitor every event
        analytics.trackEvent(
            AnalyticsEvent(
                groupId = adEvent.adEventGroupId,
                eventId = adEvent.adEventId,
                jsonData = adEvent.jsonData,
                elapsedTime = adEvent.elapsedTime,
                timestamp = System.currentTimeMillis(),
                isNoRealTime = !adEvent.isOnDemand,
                p1 = adEvent.p1,
                p2 = adEvent.p2,
                p3 = adEvent.p3,
                p4 = adEvent.p4,
                p5 = adEvent.p5
            )
        )

        // See if we can forward this event to a callback
        if (listeners.isNotEmpty()) {
            listeners.forEachSynchronized { listener ->
                listener.onChanged(adEvent)
            }
        }
    }

    /**
     * Tracks revenue only for Ad_INFO events whose p5 parses as a double, passing p1 as the
     * precision. For example, p5 "0.0042" is tracked as 0.0042, while a null or non-numeric p5
     * tracks nothing.
     */
    private fun reportAdInfoRevenue(adEvent: AdEvent) {
        if (adEvent.adEventId != AdEventIds.Ad_INFO.id) return

        adEvent.p5?.toDoubleOrNull()?.let { revenue ->
            analytics.trackRevenue(
                RevenueEvent.AdRevenue(
                    amount = revenue,
                    currency = "",
                    precision = adEvent.p1,
                )
            )
        }
    }
}
