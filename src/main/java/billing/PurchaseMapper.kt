package billing

import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.china.repository.ChinaPendingPurchase
import com.ixtenix.felis.billing.china.repository.ChinaProductDetails
import com.ixtenix.felis.core.util.md5Hex

/**
 * The state is always Purchased. An empty token becomes the md5 hex of transactionId + currentTimeMillis, e.g.
 * "abc" and 42 hash "abc42", so repeated calls differ.
 */
fun ChinaPendingPurchase.mapToInAppPurchase(token: String = "", custom: String = ""): InAppPurchase {
    val product = productId
    val purchaseId = transactionId
    val state = Purchase.PurchaseState.Purchased

    return InAppPurchase(
        product,
        purchaseId,
        token.takeIf { it.isNotEmpty() } ?: (purchaseId + System.currentTimeMillis()).md5Hex(),
        state,
        custom = custom
    )
}

/**
 * Same as the pending-purchase mapping, but the product id comes from the product.
 */
fun ChinaProductDetails.mapToInAppPurchase(token: String = "", custom: String = ""): InAppPurchase {
    val product = this.product.id
    val purchaseId = transactionId
    val state = Purchase.PurchaseState.Purchased

    return InAppPurchase(
        product,
        purchaseId,
        token.takeIf { it.isNotEmpty() } ?: (transactionId + System.currentTimeMillis()).md5Hex(),
        state,
        custom = custom
    )
}
