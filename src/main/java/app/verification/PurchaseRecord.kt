/*
 * Holds one in-app purchase as an immutable record, together with its product details and optional
 * order id, token, payload, offer id and tag. Instances come only from Builder. Its setters return
 * the builder for chaining, and build() requires the product details and the purchase.
 */
package app.verification

import billing.InAppPurchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

/**
 * The constructor is private, so Builder.build() is the only way to create a record.
 */
class PurchaseRecord private constructor(
    /**
     * The details of the purchased product.
     */
    val productDetails: InAppProductDetails,
    /**
     * Info about the purchase.
     */
    val purchase: InAppPurchase,
    /**
     * The order id of the purchase, if any.
     */
    val orderId: String?,
    val purchaseToken: String?,
    /**
     * The developer payload associated with the purchase, if any.
     */
    val developerPayload: String?,
    /**
     * Purchase offerId.
     */
    val offerId: String?,
    /**
     * Purchase tag.
     */
    val tag: String?,
) {

    /**
     * A mutable builder: each setter stores its value and returns this builder, and a value set
     * twice keeps the last one.
     */
    class Builder {
        private var productDetails: InAppProductDetails? = null
        private var purchase: InAppPurchase? = null
        private var orderId: String? = null
        private var purchaseToken: String? = null
        private var developerPayload: String? = null
        private var offerId: String? = null
        private var tag: String? = null

        fun setProductDetails(productDetails: InAppProductDetails) = apply { this.productDetails = productDetails }
        fun setPurchase(purchase: InAppPurchase) = apply { this.purchase = purchase }
        fun setOrderId(orderId: String?) = apply { this.orderId = orderId }
        fun setTag(tag: String?) = apply { this.tag = tag }
        /**
         * Throws IllegalArgumentException when setProductDetails or setPurchase was not called;
         * optional values left unset stay null.
         */
        fun build() = PurchaseRecord(
            productDetails = productDetails ?: throw IllegalArgumentException("productDetails is missing"),
            purchase = purchase ?: throw IllegalArgumentException("purchase is missing"),
            orderId = orderId,
            purchaseToken = purchaseToken,
            developerPayload = developerPayload,
            offerId = offerId,
            tag = tag
        )
    }
}
