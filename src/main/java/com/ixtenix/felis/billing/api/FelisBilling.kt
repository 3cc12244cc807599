/*
 * Keeps one process-wide Billing built through BillingComponentFactory and forwards the remaining
 * members to it. load builds the component from the application context and stores its Billing.
 * Until then, queries answer false or null, commands do nothing, and isAvailable is the only
 * member that tells the two states apart. Listeners added before load are not kept, so they stay
 * unregistered once loading succeeds. The instance field is an unsynchronized var, which
 * FelisBillingInitializer writes at startup.
 */
package com.ixtenix.felis.billing.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.billing4.BillingComponentFactory

/**
 * Public entry point for billing.
 * After [load] is called, this object redirects all method calls to the loaded [Billing] implementation,
 * but only if it has been loaded. Otherwise, returns a default value.
 */
object FelisBilling : Billing {
    /**
     * This instance is set in [load] method.
     */
    private var instance: Billing? = null

    /**
     * Calling load again replaces the stored Billing, and listeners registered on the previous one
     * are not carried across.
     */
    override fun load(arg: Context) {
        val factory = BillingComponentFactory.builder()
        val applicationContext = arg.applicationContext
        // Only the application context reaches the factory, so an Activity passed as arg is not
        // retained; getBilling supplies the implementation that is stored.
        instance = factory.create(applicationContext).getBilling()
    }

    /**
     * Checks only that load has stored a Billing, not whether the store itself is connected.
     */
    override val isAvailable: Boolean
        get() = instance != null

    /**
     * An unloaded billing counts as a non-paying user.
     */
    override fun isPaidUser(): Boolean = instance?.isPaidUser() ?: false

    override fun hasPendingPurchases(): Boolean {
        return instance?.hasPendingPurchases() ?: false
    }

    override val isSubscriptionCenterAvailable: Boolean
        get() = instance?.isSubscriptionCenterAvailable ?: false

    /**
     * Before load the listener is dropped, not queued; add it again after load to receive
     * callbacks.
     */
    override fun addOnPaidUserChangedListener(listener: Billing.OnPaidUserChangedListener) {
        instance?.addOnPaidUserChangedListener(listener)
    }

    override fun removeOnPaidUserChangedListener(listener: Billing.OnPaidUserChangedListener) {
        instance?.removeOnPaidUserChangedListener(listener)
    }

    override fun addOnProductsLoadedListener(listener: Billing.OnProductsLoadedListener) {
        instance?.addOnProductsLoadedListener(listener)
    }

    override fun removeOnProductsLoadedListener(listener: Billing.OnProductsLoadedListener) {
        instance?.removeOnProductsLoadedListener(listener)
    }

    override fun addOnPurchaseUpdatedListener(listener: Billing.PurchaseUpdateListener) {
        instance?.addOnPurchaseUpdatedListener(listener)
    }

    override fun removeOnPurchaseUpdatedListener(listener: Billing.PurchaseUpdateListener) {
        instance?.removeOnPurchaseUpdatedListener(listener)
    }

    override fun handleIntent(intent: Intent) {
        instance?.handleIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        instance?.onActivityResult(requestCode, resultCode, data)
    }

    override fun loadProducts(products: List<InAppProduct>) {
        instance?.loadProducts(products)
    }

    /**
     * null means either that billing is unloaded or that the implementation has no details for
     * productId.
     */
    override fun getProductDetails(productId: String): ProductDetails? {
        return instance?.getProductDetails(productId)
    }

    override fun consumeProduct(product: InAppProduct) {
        instance?.consumeProduct(product)
    }

    override fun showSubscriptionCenter(activity: FragmentActivity) {
        instance?.showSubscriptionCenter(activity)
    }

    /**
     * false also covers unloaded billing, so it does not prove the store refused the purchase; the
     * productId overload below behaves the same way.
     */
    override fun purchase(activity: FragmentActivity, product: InAppProduct, offerToken: String?): Boolean {
        return instance?.purchase(activity, product, offerToken) ?: false
    }

    override fun purchase(activity: FragmentActivity, productId: String, offerToken: String?): Boolean {
        return instance?.purchase(activity, productId, offerToken) ?: false
    }

    /**
     * Without an instance this returns false at once instead of suspending.
     */
    override suspend fun forceConsumePurchase(product: InAppProduct, validate: Boolean): Boolean {
        return instance?.forceConsumePurchase(product, validate) ?: false
    }

    override fun openSubscriptionCenter(activity: Activity, productId: String?) {
        instance?.openSubscriptionCenter(activity, productId)
    }

    override fun attachActivity(activity: FragmentActivity) {
        instance?.attachActivity(activity)
    }

    override fun isPurchaseInProgress(): Boolean = instance?.isPurchaseInProgress() ?: false

    override fun confirmPurchase(product: InAppProduct) {
        instance?.confirmPurchase(product)
    }

}
