package com.a11.compliance.core.analytics

import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer

/**
 * Reading the stored module data failed; param1 names the step, data holds the stack trace.
 */
class PersistenceRetrieveErrorEvent(mode: PersistenceMode, ex: Exception, jsonParser: PersistenceSerializer) :
    AnalyticsEvent(
        groupId = "compliance",
        eventId = "persistence-retrieve-error",
        isAlwaysEnabled = true,
        param1 = mode.tag,
        data = StackTraceObj(ex.stackTraceToString()).serialize(jsonParser),
    )
