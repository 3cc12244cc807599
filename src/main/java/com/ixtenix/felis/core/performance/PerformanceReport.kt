/*
 * Holds one performance sample, serialised with short JSON keys.
 */
package com.ixtenix.felis.core.performance

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The Moshi generated adapter is PerformanceReportJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class PerformanceReport(
    @param:Json(name = "a") val loadTimeMs: Float,
    @param:Json(name = "iFl") val isFirstLaunch: Boolean,
    @param:Json(name = "oV") val osVersion: String,
    @param:Json(name = "bN") val buildNumber: String,
    @param:Json(name = "bT") val buildType: String,
    @param:Json(name = "dM") val deviceModel: String
)
