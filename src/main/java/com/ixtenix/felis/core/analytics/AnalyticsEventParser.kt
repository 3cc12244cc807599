/*
 * Turns a JSON string into an AnalyticsEvent: the lazily fetched JsonParser reads it into
 * LegacyAnalyticsEventJson, and the short JSON fields are mapped onto the event's constructor with
 * defaults filled in.
 */
package com.ixtenix.felis.core.analytics

import com.ixtenix.felis.core.networking.util.JsonParser
import app.analytics.AnalyticsEvent
import logging.Loggers
import dagger.Lazy

class AnalyticsEventParser(
    private val jsonParser: Lazy<JsonParser>
) {

    fun parseEvent(
        jsonStr: String
    ): AnalyticsEvent? {
        val parseResult: kotlin.Result<LegacyAnalyticsEventJson?> = runCatching {
            jsonParser.get().fromJson(
                clazz = LegacyAnalyticsEventJson::class.java,
                json = jsonStr
            )
        }
        if (parseResult.isFailure) {
            // Logger is only looked up here; nothing is logged
            Loggers.getLogger()
        }
        // A thrown parse error and a parser result of null both make the method return null.
        val json = parseResult.getOrNull() ?: return null

        val groupId: String = json.gid
        val eventId: String = json.eid
        // A missing rts falls back to the current wall-clock time in milliseconds.
        val timestamp: Long = json.rts ?: System.currentTimeMillis()

        val elapsedTime: Long? = json.res
        val delayMillis: Long? = json.usid
        // Inverted: an oDE of true, "TRUE" (any case) or a number that is nonzero after toInt
        // gives false; a missing or other value gives true.
        val enabledByDefault: Boolean = !json.ode.isTruthy()

        return AnalyticsEvent(
            groupId,
            eventId,
            timestamp,
            elapsedTime,
            enabledByDefault,
            delayMillis,
            json.data,
            json.p1,
            json.p2,
            json.p3,
            json.p4,
            json.p5
        )
    }

    private fun Any?.isTruthy(): Boolean {
        return when (this) {
            is Boolean -> this
            is String -> this.toBoolean()
            is Number -> this.toInt() != 0
            else -> false
        }
    }

}
