package com.ixtenix.felis.core.analytics.tracker.o7

import retrofit2.Response
import za.a_2
import za.o_2
import za.u_2

interface O7AnalyticsApi {
    /**
     * A Response return means error status codes come back as values, not exceptions.
     */
    @o_2("/rest/data/v3/events")
    suspend fun sendEvents(@a_2 events: List<O7AnalyticsEvent>, @u_2 params: Map<String, String>): Response<Unit>
}
