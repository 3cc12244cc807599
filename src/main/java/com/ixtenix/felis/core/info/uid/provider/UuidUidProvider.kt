package com.ixtenix.felis.core.info.uid.provider

import logging.v

import com.ixtenix.felis.core.analytics.AnalyticsStore
import java.util.UUID
import markers.LogMarkers
import app.services.ServiceLocator
import app.uid.UidEventFactory

internal class UuidUidProvider(private val analytics: AnalyticsStore) : UidFetcher {

    override suspend fun fetchUid(): String {
        val uid = "felis-${UUID.randomUUID()}"
        analytics.track(UidEventFactory.GenerateEvent(uid))
        ServiceLocator.INSTANCE.uid().v(LogMarkers.uid()) { "Uid generated: $uid" }
        return uid
    }

}
