package billing2

import com.ixtenix.felis.billing.api.ProductDetails
import com.ixtenix.felis.billing.api.PurchaseImpl
import com.ixtenix.felis.billing.api.StoreInAppProductImpl
import com.ixtenix.felis.billing.core.database.ProcessorState
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.api.Purchase as ApiPurchase

/**
 * Maps a [Purchase] to an [ApiPurchase].
 */
internal fun Purchase.toApiPurchase(): ApiPurchase {
    // Without a stored transactionId, productId and token are joined directly: productId "p1" and
    // token "t9" give "p1t9".
    val transactionId = this.transactionId ?: "${productId}${token}"
    // The third argument is true for every processor state except BuyPending and BuyCompleted.
    return PurchaseImpl(
        processorState.toPurchaseState(),
        verificationData,
        processorState != ProcessorState.BuyPending && processorState != ProcessorState.BuyCompleted,
        isPromotional,
        transactionId,
        paymentType
    )
}

/**
 * Maps an [InAppProductDetails] and its optional [Purchase] to an [ProductDetails].
 */
internal fun InAppProductDetails.toApiProductDetails(purchase: Purchase?): ProductDetails {
    // A null purchase leaves the product details without a purchase rather than failing.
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
 * Maps a list of [InAppProductDetails] and a map of corresponding [Purchase] to a list of [ProductDetails].
 */
internal fun List<InAppProductDetails>.toApiProductDetailsList(
    purchases: Map<String, Purchase>
): List<ProductDetails> = map { it.toApiProductDetails(purchases[it.id]) }
