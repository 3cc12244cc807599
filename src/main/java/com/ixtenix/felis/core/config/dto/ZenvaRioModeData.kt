/*
 * Holds an age group type, two Double limits, a minute limit and a list of GameTimeRuleData.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZenvaRioModeData(
    val ageGroupType: String,
    val maxIapPrice: Double,
    val maxMonthlyExpenditure: Double,
    val maxInGameTimeMinutes: Int,
    val gameTimeRules: List<GameTimeRuleData>
)
