/*
 * Converts compliance payloads into analytics events. The nested event class copies the payload's
 * fields across as it is built, and prefers an explicit data string over the payload's own.
 * mapEvent supplies such a string only for the compliance group's pref-collection-completed event,
 * where addFirebaseId splices the store's session id into the JSON data.
 */
package com.ixtenix.felis.core.compliance

import com.ixtenix.felis.core.analytics.AnalyticsStore

import app.analytics.AnalyticsEvent
import app.context.PayloadInfo

class ComplianceEventMapper(private val analytics: AnalyticsStore) {
    /**
     * A missing payload timestamp is replaced by the current time when the event is built.
     */
    class MappedComplianceEvent(
        complianceEvent: PayloadInfo,
        data: String? = null
    ) : AnalyticsEvent(
        groupId = complianceEvent.getGroupId(),
        eventId = complianceEvent.getType(),
        timeStamp = complianceEvent.getTimestamp() ?: System.currentTimeMillis(),
        elapsedTime = complianceEvent.getDuration(),
        alwaysEnabled = complianceEvent.isEnabled(),
        data = data ?: complianceEvent.getData(),
        param1 = complianceEvent.getLabel(),
        param2 = complianceEvent.getTitle(),
        param3 = complianceEvent.getStartTime(),
        param4 = complianceEvent.getExpiry(),
        param5 = complianceEvent.getUrl()
    )

    fun mapEvent(complianceEvent: PayloadInfo): AnalyticsEvent {
        return if (complianceEvent.getGroupId() == "compliance" &&
            complianceEvent.getType() == "pref-collection-completed"
        ) {
            // When the payload has no data, addFirebaseId is skipped and the event's data stays
            // null.
            MappedComplianceEvent(complianceEvent, complianceEvent.getData()?.let(::addFirebaseId))
        } else {
            MappedComplianceEvent(complianceEvent)
        }
    }

    fun addFirebaseId(complianceDataJson: String?): String? {
        if (complianceDataJson == null) return null
        // With no session id, the data passes through untouched.
        val firebaseId = analytics.getSessionId() ?: return complianceDataJson
        // Only the outer braces are checked, past surrounding whitespace. A string without them,
        // or an empty one, is returned unchanged.
        val trimmedJson = complianceDataJson.trim()
        if (!(trimmedJson.firstOrNull() == '{' && trimmedJson.lastOrNull() == '}')) {
            return complianceDataJson
        }
        // Example: session id s1 and data {"a":1} give {"firebaseId":"s1","a":1}.
        return complianceDataJson.replaceFirst("{", "{\"firebaseId\":\"$firebaseId\",")
    }
}
