/*
 * Builds a new UID on each call by adding a fixed prefix to a random UUID. It reports every UID to
 * analytics and the log and stores nothing itself.
 */
package com.ixtenix.felis.core.info.uid.provider

import com.ixtenix.felis.core.analytics.AnalyticsApi
import logging.felisLogger
import services.ServiceLookup
import dornevio.UidEvents
import java.util.UUID

class RandomUidProvider(private val analytics: AnalyticsApi) : UidProvider {

    override suspend fun generateUid(): String {
        val uid = "felis-${UUID.randomUUID()}"

        analytics.track(UidEvents.GenerateEvent(uid))
        felisLogger().info(ServiceLookup.uidService, "UID generated: '$uid'")

        return uid
    }
}
