package com.ixtenix.felis.billing.core

import billing.InAppPurchase
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

/**
 * The store's receipt check for a purchase: product details, purchase, sku and the callback.
 */
typealias PurchaseVerificationProviderType =
    (InAppProductDetails, InAppPurchase, String?, BillingCallback<Purchase.PurchaseReceipt>) -> Unit

/**
 * The store's confirmation (consume or acknowledge) of a purchase.
 */
typealias PurchaseConfirmationProviderType = (InAppProduct, InAppPurchase, BillingCallback<Unit>) -> Unit
