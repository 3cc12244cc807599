/*
 * Immutable purchase record made only through its nested builder, whose chained setters fill
 * nullable fields and whose build call checks the two required ones.
 */
package app.billing.verification

import app.billing3.InAppPurchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

class PurchaseDetails private constructor(
    val productDetails: InAppProductDetails,
    val inAppPurchase: InAppPurchase,
    val orderId: String?,
    val purchaseState: String?,
    val purchaseToken: String?,
    val obfuscatedProfileId: String?,
    val obfuscatedAccountId: String?,
) {
    /**
     * Setters return the builder itself through apply, so calls chain, and a later call for the
     * same field overwrites the earlier value.
     */
    class PurchaseDetailsBuilder {

        private var productDetails: InAppProductDetails? = null
        private var purchase: InAppPurchase? = null
        private var orderId: String? = null
        private var purchaseState: String? = null
        private var purchaseToken: String? = null
        private var obfuscatedProfileId: String? = null
        private var obfuscatedAccountId: String? = null

        fun setProductDetails(productDetails: InAppProductDetails) = apply {
            this.productDetails = productDetails
        }

        fun setPurchase(purchase: InAppPurchase) = apply {
            this.purchase = purchase
        }

        fun setOrderId(orderId: String?) = apply {
            this.orderId = orderId
        }

        /**
         * This setter takes a non-null String, while the field remains null if it is never called.
         */
        fun setPurchaseState(purchaseState: String) = apply {
            this.purchaseState = purchaseState
        }

        fun setObfuscatedAccountId(obfuscatedAccountId: String?) = apply {
            this.obfuscatedAccountId = obfuscatedAccountId
        }

        /**
         * Throws IllegalArgumentException when setProductDetails or setPurchase was never called;
         * e.g. a builder given only those two yields a record with null orderId and purchaseState.
         */
        fun build(): PurchaseDetails =
            PurchaseDetails(
                productDetails = productDetails ?: throw IllegalArgumentException("productDetails is missing"),
                inAppPurchase = purchase ?: throw IllegalArgumentException("purchase is missing"),
                orderId = orderId,
                purchaseState = purchaseState,
                purchaseToken = purchaseToken,
                obfuscatedProfileId = obfuscatedProfileId,
                obfuscatedAccountId = obfuscatedAccountId
            )
    }
}
