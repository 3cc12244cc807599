package com.ixtenix.inventory.navidad.o7.services

import ads.model.NewsEntry
import app.analytics.AnalyticsEvent
import app.analytics2.AnalyticsEvent.AdRevenueEvent
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.util.forEachSynchronized
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.types.AdInfoEvent
import com.ixtenix.inventory.navidad.core.events.types.AdShown

internal class AdEventHandler(
    val persistenceService: PersistenceService,
    val analytics: AnalyticsStore,
    val realtimeEventService: RealtimeEventsService
) : EventBus {

    companion object {
        private fun dispatchToListener(adEvent: NewsEntry, listener: EventBus.Listener) {
            notifyListener(adEvent, listener)
        }

        private fun notifyListener(adEvent: NewsEntry, listener: EventBus.Listener) {
            listener.onAdEvent(adEvent)
        }
    }

    private val listeners: ArrayList<EventBus.Listener> = ArrayList()

    override fun post(adEvent: NewsEntry) {
        // The event data (message) is only kept when the inventory config enables it
        val eventDataFieldEnabled = persistenceService.getInventoryConfig()?.navidadConfig?.eventDataFieldEnabled == true

        // Events of type AdShown and AdInfoEvent are enqueued together with their data.
        // The rest of events are dispatched immediately.
        when (adEvent) {
            is AdShown, is AdInfoEvent -> {
                realtimeEventService.sendEvent(adEvent, mutableMapOf("" to adEvent.message))
            }

            else -> {
                realtimeEventService.sendEvent(adEvent)
            }
        }

        // event data field cleared for all events unless enabled in the config
        if (!eventDataFieldEnabled)
            adEvent.clearMessage()

        // Report AdInfo event value as ad revenue
        reportAdInfoValue(adEvent)

        // Send event to analytics.
        analytics.track(
            AnalyticsEvent(
                groupId = adEvent.subtitle,
                eventId = adEvent.title,
                timeStamp = System.currentTimeMillis(),
                elapsedTime = adEvent.sessionId,
                immediate = !adEvent.shown,
                param1 = adEvent.imageUrl,
                param2 = adEvent.linkUrl,
                param3 = adEvent.startTime,
                param4 = adEvent.endTime,
                param5 = adEvent.category,
                data = adEvent.message

            )
        )

        // Notify listeners of this event.
        if (listeners.isNotEmpty()) {
            listeners.forEachSynchronized { listener: EventBus.Listener -> dispatchToListener(adEvent, listener) }
        }
    }

    fun reportAdInfoValue(adEvent: NewsEntry) {
        if (adEvent.title == AdEventId.AD_INFO.id) {
            val revenueStr = adEvent.category
            val revenue = revenueStr?.toDoubleOrNull() ?: return
            analytics.setMetadata(AdRevenueEvent(revenue, "", adEvent.imageUrl))
        }
    }

}
