package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

/**
 * Here ageGroupType is a plain String, unlike the AgeGroupType list in ZenvaRio.
 */
@JsonClass(generateAdapter = true)
data class ZenvaRioMode(val ageGroupType: String, val maxIapPrice: Double, val
    maxMonthlyExpenditure: Double, val maxInGameTimeMinutes: Int, val gameTimeRules:
    List<GameTimeRule>)
