package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonClass

/**
 * JSON representation of an in-app purchase.
 */
@JsonClass(generateAdapter = true)
data class VerificationPurchaseInfo(

    /**
     * Money spent by user in requested app.
     */
    val moneySpentInRequestedApp: Double,

    /**
     * Money spent by user in all apps.
     */
    val moneySpentInAllApps: Double,

    /**
     * Subscription expiration date, or null.
     */
    val subscriptionExpirationDate: Long? = null
)
