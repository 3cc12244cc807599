package com.ixtenix.engine.billing.felis

import com.ixtenix.engine.billing.message.OnBuyCompleteMessage
import com.ixtenix.felis.billing.api.ProductDetails

/** Price and currency are only set when both of them are known. */
internal fun ProductDetails.toBuyCompleteMessage(): OnBuyCompleteMessage {
    val pricePair = if (price != null && title != null) price?.toFloat() to title else null
    // Without a purchase, transactionId is an empty string, since the message field is non-null.
    return OnBuyCompleteMessage(
        id = id,
        transactionId = purchase?.transactionId.orEmpty(),
        price = pricePair?.first,
        currencyId = pricePair?.second,
    )
}
