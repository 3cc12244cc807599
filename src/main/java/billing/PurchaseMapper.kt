package billing

import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.china.repository.ChinaPendingPurchase
import com.ixtenix.felis.billing.china.repository.ChinaProductDetails
import com.ixtenix.felis.core.util.md5Hex
import app.billing3.InAppPurchase

/**
 * The state is always Purchased. An empty token becomes md5Hex(uuid + currentTimeMillis), e.g.
 * "abc" and 42 hash "abc42", so repeated calls differ.
 */
fun ChinaPendingPurchase.mapToInAppPurchase(token: String = "", custom: String = ""): InAppPurchase {
    val product = productId
    val purchaseId = uuid
    val state = Purchase.PurchaseState.Purchased

    return InAppPurchase(
        product,
        purchaseId,
        token.takeIf { it.isNotEmpty() } ?: md5Hex(purchaseId + System.currentTimeMillis()),
        state,
        custom = custom
    )
}

/**
 * Same as the pending-purchase mapping, but the product id comes from details.
 */
fun ChinaProductDetails.mapToInAppPurchase(token: String = "", custom: String = ""): InAppPurchase {
    val product = details.productId
    val purchaseId = uuid
    val state = Purchase.PurchaseState.Purchased

    return InAppPurchase(
        product,
        purchaseId,
        token.takeIf { it.isNotEmpty() } ?: md5Hex(uuid + System.currentTimeMillis()),
        state,
        custom = custom
    )
}
