/*
 * Analytics event ixbenia/open that passes nothing beyond its group and event id.
 */
package app.quatatix

import app.analytics.AnalyticsEvent

class IxbeniaOpenEvent: AnalyticsEvent(groupId = "ixbenia", eventId = "open")
