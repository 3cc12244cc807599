package com.ixtenix.felis.billing.api

interface Purchase {
    enum class PurchaseState { Pending, Purchased }

    interface PurchaseReceipt {
        interface PurchasePriceInfo {
            /**
             * price is a Double, so treat it as approximate when comparing or summing prices.
             */
            val price: Double
            fun getCurrencyCode(): String
        }

        val isValid: Boolean
        /**
         * The timestamp may be null, and so may the purchase price.
         */
        fun getTimestamp(): Long?
        val purchasePrice: PurchasePriceInfo?
    }

    val receipt: PurchaseReceipt?
    val transactionId: String
    val state: PurchaseState
    val paymentType: String?
    val isAutoRenewing: Boolean

    /**
     * Indicates if the purchase was acknowledged or consumed.
     */
    val isAcknowledged: Boolean
}
