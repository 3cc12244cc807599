/*
 * Retrofit endpoint posting a batch of events as the body, with caller-supplied query parameters,
 * returning only status.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface O7AnalyticsApi {
    @POST("/rest/data/v3/events")
    suspend fun sendEvents(@Body events: List<O7AnalyticsEvent>, @QueryMap params: Map<String, String>): Response<Unit>
}
