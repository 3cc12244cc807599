/*
 * Declares the analytics operations callers use: logging events of two event types, a conditional
 * logging variant, a parental-mode switch, group and instance-id queries, and legacy byte-array
 * logging.
 */
package com.ixtenix.felis.core.analytics

import event.AnalyticsEvent
import trackerevent.AnalyticsEvent2

interface AnalyticsApi {
    /**
     * The result is nullable, so callers must handle null as well as true and false.
     */
    fun isGroupEnabled(groupId: String): Boolean?
    fun logEvent(event: AnalyticsEvent)
    fun logEventIfActive(event: AnalyticsEvent)
    fun setParentalModeActive(active: Boolean)

    fun getFirebaseInstanceId(): String?

    fun logTrackedEvent(event: AnalyticsEvent2)

    // -------------------------------------------------------------
    // Legacy API methods
    // -------------------------------------------------------------

    fun logEvents(eventArray: Array<ByteArray>)

    fun logEventBytes(event: ByteArray)
}
