/*
 * Converts a ProductDetails into an OnBuyCompleteMessage, adding its amount as a Float and its
 * title only when both are present.
 */
package com.ixtenix.engine.billing.felis

import com.ixtenix.engine.billing.message.OnBuyCompleteMessage
import com.ixtenix.felis.billing.api.ProductDetails

fun ProductDetails.toBuyCompleteMessage(): OnBuyCompleteMessage {

    val priceString = (amount to title)
      .run { if (this.first != null && this.second != null) Pair(this.first!!.toFloat(), this.second!!) else null }

    // A missing purchase gives an empty transaction id instead of null.
    return OnBuyCompleteMessage(
      id,
      purchase?.transactionId ?: "",
      priceString?.first,
      priceString?.second
    )
}
