/*
 * Converts stored billing purchases and product details into their public API forms, attaching
 * each product's purchase when one is known.
 */
package billing.mapping

import com.ixtenix.felis.billing.api.ProductDetails
import com.ixtenix.felis.billing.api.StoreInAppProductImpl
import com.ixtenix.felis.billing.api.PurchaseImpl
import com.ixtenix.felis.billing.core.database.ProcessorState
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

fun Purchase.toApiPurchase(): com.ixtenix.felis.billing.api.Purchase {
    // The third argument is true for every processor state other than BuyPending and BuyCompleted;
    // with no transactionId the id becomes productId + token, e.g. "p1" and "t9" give "p1t9".
    return PurchaseImpl(
        processorState.toApiPurchaseState(),
        verificationData,
        processorState != ProcessorState.BuyPending
                && processorState != ProcessorState.BuyCompleted,
        isPromotional,
        transactionId ?: productId + token,
        paymentType
    )
}

fun InAppProductDetails.toApiProductDetails(purchase: Purchase?): ProductDetails {
    return StoreInAppProductImpl(
        id,
        type,
        removeAds,
        formattedPrice,
        price,
        formattedIntroductoryPrice,
        introductoryPrice,
        currencyId,
        purchase?.toApiPurchase()
    )
}

/**
 * Purchases are looked up by product id, and a product with no entry gets a null purchase.
 */
fun List<InAppProductDetails>.toApiProductDetailsList(purchases: Map<String, Purchase>): List<ProductDetails> {
    return map {
        it.toApiProductDetails(purchases[it.id])
    }
}
