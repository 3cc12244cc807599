/*
 * Holds a sequence number and an immediate flag for the DAO's update adapter, which finds the row
 * by that number.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

data class O7AnalyticsEventUpdate(
    val sequenceNumber: Int,
    @Transient
    val immediate: Boolean = true
)
