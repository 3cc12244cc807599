package com.ixtenix.felis.billing.core.verification

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * Product type.
 */
@Keep
internal enum class VerificationProductType {
  /** Subscription.  */
  @Json(name = "subscription")
  SUBSCRIPTION,

  /** One time purchase.  */
  @Json(name = "oneTimePurchase")
  ONE_TIME_PURCHASE
}
