/*
 * A storage contract for O7 analytics events: save one event, send with a given batchSize, count
 * the stored events, and check whether any immediate events exist.
 */
package com.ixtenix.felis.core.analytics.tracker.o7;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every method suspends via its trailing Continuation.
 */
public interface O7EventDao {
    Object saveEvent(O7AnalyticsEvent event, Continuation<? super Unit> completion);
    Object send(int batchSize, Continuation<? super Unit> completion);

    Object countEvents(Continuation<? super Integer> completion);

    Object hasImmediateEvents(Continuation<? super Boolean> completion);
}
