/*
 * One analytics event, stored as a row of the Room table o7_analytics_events and turned into JSON
 * by O7AnalyticsEventJsonAdapter; Room assigns sequenceNumber, and the adapter never reads or
 * writes immediate.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

/**
 * sequenceNumber defaults to 0 so that Room treats the row as new and generates the key on insert;
 * immediate has a default because the JSON adapter never supplies it.
 */
@JsonClass(generateAdapter = true)
@Entity(tableName = "o7_analytics_events")
data class O7AnalyticsEvent(
    @PrimaryKey(autoGenerate = true) var sequenceNumber: Int = 0,
    val groupId: String,
    val eventId: String,
    val timeStamp: Long?,
    val param1: String?,
    val param2: String?,
    val param3: Long?,
    val param4: Long?,
    val param5: String?,
    val data: String?,
    val reportingId: String?,
    val elapsedTime: Long?,
    val appVersion: String,
    val sessionId: Long,
    val engineSessionId: Long?,
    val network: Int,
    val timeZoneOffset: Int,
    val isOnDemand: Boolean?,
    @Transient val immediate: Boolean = false
) {
    companion object
}
