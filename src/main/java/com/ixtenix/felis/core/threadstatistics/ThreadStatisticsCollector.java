/*
 * Declares one collect operation shaped as a Kotlin suspend function.
 */
package com.ixtenix.felis.core.threadstatistics;

import kotlin.coroutines.Continuation;

public interface ThreadStatisticsCollector {

    Object collect(Continuation unit);
}
