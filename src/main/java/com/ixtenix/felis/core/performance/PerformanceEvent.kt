/*
 * Packages one span's serialized performance report as an analytics event in the performance
 * group.
 */
package com.ixtenix.felis.core.performance

import app.analytics.AnalyticsEvent

class PerformanceEvent(span: String, performanceReport: String) : AnalyticsEvent(
    groupId = "performance",
    eventId = "native-loading-time",
    data = performanceReport,
    param1 = span,
)
