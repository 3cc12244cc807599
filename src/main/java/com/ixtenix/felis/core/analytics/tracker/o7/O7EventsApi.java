/*
 * A Retrofit endpoint that POSTs a list of events as the body with extra query parameters, and the
 * Unit body type means callers read only the response status.
 */
package com.ixtenix.felis.core.analytics.tracker.o7;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import retrofit2.Response;

public interface O7EventsApi {
    @POST("/rest/data/v3/events")
    Object postEvents(
            @Body List<O7AnalyticsEvent> events,
            @QueryMap Map<String, String> query,
            Continuation<? super Response<Unit>> completion
    );
}
