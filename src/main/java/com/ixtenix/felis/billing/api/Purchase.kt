package com.ixtenix.felis.billing.api

interface Purchase {
    enum class PurchaseState { Pending, Purchased }

    fun isPromotional(): Boolean

    interface PurchaseVerification {
        interface PurchasePrice {
            val currencyCode: String
            /**
             * amount is a Double, so treat it as approximate when comparing or summing prices.
             */
            val amount: Double
        }

        fun isValid(): Boolean
        /**
         * purchaseTime may be null, while purchasePrice is always present.
         */
        val purchaseTime: Long?
        val purchasePrice: PurchasePrice
    }

    val verification: PurchaseVerification?
    val transactionId: String
    val state: PurchaseState
    val paymentType: String?

    /**
     * Indicates if the purchase was acknowledged or consumed.
     */
    fun isConfirmed(): Boolean
}
