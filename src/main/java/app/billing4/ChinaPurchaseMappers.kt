/*
 * Turns China pending purchases and product details into InAppPurchase records marked Purchased,
 * not consumed, not gifted and with no subscription. Both mappers pass custom through unchanged.
 * When no token is given, they derive one from the order or transaction id.
 */
package app.billing4

import billing.InAppPurchase
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.china.repository.ChinaPendingPurchase
import com.ixtenix.felis.billing.china.repository.ChinaProductDetails
import com.ixtenix.felis.core.util.HashUtils

internal fun ChinaPendingPurchase.mapToInAppPurchase(
    token: String = "",
    custom: String = "",
):InAppPurchase {
    return with(this) {
        InAppPurchase(
            productId,
            orderId,
            purchaseToken = token.ifEmpty { HashUtils.md5Hex(orderId + System.currentTimeMillis()) },
            Purchase.PurchaseState.Purchased,
            isConsumed = false,
            custom,
            isGifted = false,
            subscription = null,
        )
    }
}

/**
 * Same mapping as above, but takes the product id from sdkDetails and uses transactionId for both
 * the order field and the token fallback.
 */
internal fun ChinaProductDetails.mapToInAppPurchase(
    token: String = "",
    custom: String = "",
    ):InAppPurchase {
    return with(this){
        InAppPurchase(
            sdkDetails.productId,
            transactionId,
            purchaseToken = token.ifEmpty { HashUtils.md5Hex(transactionId + System.currentTimeMillis()) },
            Purchase.PurchaseState.Purchased,
            isConsumed = false,
            custom,
            isGifted = false,
            subscription = null,
        )
    }
}
