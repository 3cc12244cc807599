package com.ixtenix.felis.billing.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import callback.Loader

interface Billing : Loader<Context> {
    fun handleIntent(intent: Intent)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    val isAvailable: Boolean
    fun isPaidUser(): Boolean
    val isSubscriptionCenterAvailable: Boolean

    fun loadProducts(products: List<InAppProduct>)

    fun addProductDetailsListener(listener: ProductDetailsListener)
    fun removeProductDetailsListener(listener: ProductDetailsListener)
    fun addPurchaseEventListener(listener: PurchaseEventListener)
    fun addPaidUserChangedListener(listener: OnPaidUserChangedListener)
    fun removePurchaseEventListener(listener: PurchaseEventListener)
    fun removePaidUserChangedListener(listener: OnPaidUserChangedListener)

    /**
     * offerId defaults to null, so callers without an offer may omit it.
     */
    fun purchase(
        activity: Activity,
        product: InAppProduct,
        offerId: String? = null,
    ): Boolean

    fun isPurchaseInProgress(): Boolean

    fun consumeProduct(product: InAppProduct)

    suspend fun forceConsumePurchase(product: InAppProduct, fixedPayload: Boolean): Boolean

    fun openSubscriptionCenter(
        activity: Activity,
        productId: String? = null,
    )

    /**
     * Opens the subscription center dialog.
     *
     * @param activity The activity to show the dialog in.
     */
    fun showSubscriptionDialog(activity: FragmentActivity)

    /**
     * As a fun interface, a Kotlin lambda can be passed wherever this listener is expected.
     */
    fun interface ProductDetailsListener {
        fun onProductDetailsChanged(productDetails: List<ProductDetails>)
    }

    fun interface PurchaseEventListener {
        fun onPurchaseEvent(update: PurchaseUpdate)
    }

    /**
     * Not a fun interface, so it cannot be passed as a lambda. Both callbacks default to empty
     * bodies, so a listener overrides only the one it needs.
     */
    interface OnPaidUserChangedListener {
        fun onPaidUserChanged(isPaidUser: Boolean) {
            /* empty for now */
        }

        /**
         * Indicates whether current user has removed ads.
         */
        fun onAdsFreeUserChanged(isAdsFree: Boolean) {
            /* empty for now */
        }
    }
}
