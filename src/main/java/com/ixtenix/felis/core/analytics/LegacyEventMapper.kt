/*
 * Parses a legacy JSON event string and copies its fields into an AnalyticsEvent, returning null
 * on failure.
 */
package com.ixtenix.felis.core.analytics

import app.analytics.AnalyticsEvent
import com.ixtenix.felis.core.networking.util.JsonParser
import javax.inject.Provider
import logging.felisLogger

class LegacyEventMapper(
    private val jsonParser: Provider<JsonParser>
) {
    fun mapEvent(jsonStr: String): AnalyticsEvent? {
        // Parse exceptions are logged with the raw string, and a null parse result also returns
        // null.
        val json = kotlin.runCatching {
            jsonParser.get().fromJsonClass(LegacyAnalyticsEventJson::class.java, jsonStr)
        }.onFailure {
            felisLogger().error("Error mapping event: $jsonStr", it)
        }.getOrNull() ?: return null
        // A missing timestamp falls back to the current time, and enabled is the inverse of
        // disabled.
        return AnalyticsEvent(
            json.groupId,
            json.eventId,
            json.timestamp ?: System.currentTimeMillis(),
            json.sessionId,
            !json.disabled,
            json.duration,
            json.data,
            json.p1,
            json.p2,
            json.p3,
            json.p4,
            json.p5
        )
    }
}
