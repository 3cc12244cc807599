/*
 * Declares the contract for in-app billing. It extends Loader over a Context and takes platform
 * intents, activity results and the attached FragmentActivity. It loads product details and
 * starts, confirms and consumes purchases. It also opens a subscription center. Results come back
 * through three listener kinds, each registered and removed in pairs: product loads, purchase
 * updates carried as PurchaseResult, and paid-user changes.
 */
package com.ixtenix.felis.billing.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import callback.Loader

interface Billing : Loader<Context> {
    fun handleIntent(intent: Intent)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun attachActivity(activity: FragmentActivity)

    val isAvailable: Boolean
    fun isPaidUser(): Boolean
    fun hasPendingPurchases(): Boolean
    val isSubscriptionCenterAvailable: Boolean

    fun loadProducts(products: List<InAppProduct>)
    fun getProductDetails(productId: String): ProductDetails?

    fun addOnProductsLoadedListener(listener: OnProductsLoadedListener)
    fun removeOnProductsLoadedListener(listener: OnProductsLoadedListener)
    fun addOnPurchaseUpdatedListener(listener: PurchaseUpdateListener)
    fun addOnPaidUserChangedListener(listener: OnPaidUserChangedListener)
    fun removeOnPurchaseUpdatedListener(listener: PurchaseUpdateListener)
    fun removeOnPaidUserChangedListener(listener: OnPaidUserChangedListener)

    fun purchase(
        activity: FragmentActivity,
        product: InAppProduct,
        offerId: String? = null,
    ): Boolean

    /**
     * This overload takes the product by id string instead of an InAppProduct; offerId stays null
     * unless given.
     */
    fun purchase(activity: FragmentActivity, productId: String, offerId: String? = null): Boolean

    fun isPurchaseInProgress(): Boolean

    fun confirmPurchase(product: InAppProduct)

    fun consumeProduct(product: InAppProduct)

    suspend fun forceConsumePurchase(product: InAppProduct, fixedPayload: Boolean): Boolean

    fun openSubscriptionCenter(
        activity: Activity,
        productId: String? = null,
    )

    /**
     * The activity that has come to the front, as [attachActivity] (the form the activities' resume
     * hook was written in).
     */
    fun showSubscriptionCenter(activity: FragmentActivity)

    fun interface OnProductsLoadedListener {
        fun onProductsLoaded(products: List<ProductDetails>)

        // The empty default body leaves onProductsLoaded as the only abstract method, so a lambda
        // listener silently drops load failures.
        fun onProductsLoadFailed(error: Throwable) {
        }
    }

    fun interface PurchaseUpdateListener {
        fun onPurchaseUpdated(update: PurchaseResult)
    }

    /**
     * Both methods have empty defaults, so there is no abstract method and this cannot be a fun
     * interface; implementers override only what they need.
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
