/*
 * Hands each collected (entry, parameter map) pair to RealtimeEventsService.sendToBe and suspends
 * until that send finishes, so pairs go out one after another.
 */
package com.ixtenix.inventory.navidad.o7.services

import ads.model.NewsEntry
import kotlinx.coroutines.flow.FlowCollector

internal class EventCollector(private val service: RealtimeEventsService) :
    FlowCollector<Pair<NewsEntry, MutableMap<String, String>?>> {
    override suspend fun emit(value: Pair<NewsEntry, MutableMap<String, String>?>) {
        service.sendToBe(value.first, value.second)
    }
}
