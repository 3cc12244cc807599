/*
 * Declares timing of named spans: record a duration directly, wrap a plain or suspending block, or
 * begin and end tracking by hand.
 */
package com.ixtenix.felis.core.performance

interface PerformanceTracker {
    fun recordDuration(span: String, duration: Long)
    fun <T> trackSpan(span: String, block: () -> T): T
    suspend fun <T> trackAsync(span: String, block: suspend () -> T): T
    fun endTracking(span: String)
    fun isTracking(span: String): Boolean
    fun beginTracking(span: String)
}
