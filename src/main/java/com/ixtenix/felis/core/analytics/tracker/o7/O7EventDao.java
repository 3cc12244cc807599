package com.ixtenix.felis.core.analytics.tracker.o7;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every method suspends via its trailing Continuation. removeEvents selects events by an int
 * sequence number.
 */
public interface O7EventDao {
    Object saveEvent(O7AnalyticsEvent event, Continuation<? super Unit> completion);
    Object removeEvents(int sequenceNumber, Continuation<? super Unit> completion);

    Object clearEvents(Continuation<? super Integer> completion);

    Object loadEvents(Continuation<? super Boolean> completion);
}
