/*
 * Suspending time API in Kotlin continuation form. It covers current and elapsed time, fetching,
 * reporting request and response timings with a cache flag, delays, resets, retries and refresh.
 */
package com.ixtenix.felis.core.time;

import kotlin.coroutines.Continuation;

public interface DeviceTimeSource {
	Object getCurrentTime(Continuation unit);

	Object getElapsedTime(Continuation unit);

	Object fetchTime(Continuation unit);

	Object sendTimeEvent(long reqTime, long resTime, boolean isFromCache, Continuation unit);

	Object delayBy(long duration, Continuation unit);

	Object reset(Continuation unit);

    Object retry(long startTime, int retries, Continuation unit);

	Object refresh(Continuation unit);
}
