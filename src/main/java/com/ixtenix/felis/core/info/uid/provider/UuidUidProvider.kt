/*
 * Creates a new uid on each call by adding a prefix to a random UUID, then tracks and logs it.
 * Nothing is stored, so every call returns a different value.
 */
package com.ixtenix.felis.core.info.uid.provider

import logging.v

import com.ixtenix.felis.core.analytics.AnalyticsStore
import java.util.UUID
import markers.LogMarkers
import app.services.ServiceLocator
import dornevio.UidEvents

internal class UuidUidProvider(private val analytics: AnalyticsStore) : UidFetcher {

    override suspend fun fetchUid(): String {
        val uid = "felis-${UUID.randomUUID()}"
        analytics.track(UidEvents.GenerateEvent(uid))
        ServiceLocator.INSTANCE.uid().v(LogMarkers.uid()) { "Uid generated: $uid" }
        return uid
    }

}
