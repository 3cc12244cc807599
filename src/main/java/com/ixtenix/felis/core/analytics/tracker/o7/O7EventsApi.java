package com.ixtenix.felis.core.analytics.tracker.o7;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import od.a_2;
import od.o;
import od.u;

import retrofit2.Response;

public interface O7EventsApi {
    /**
     * Suspends via the trailing Continuation. The Unit body means the Response holds nothing
     * beyond status and headers.
     */
    @o("/rest/data/v3/events")
    Object postEvents(
            @a_2 List<O7AnalyticsEvent> events,
            @u Map<String, String> query,
            Continuation<? super Response<Unit>> completion
    );
}
