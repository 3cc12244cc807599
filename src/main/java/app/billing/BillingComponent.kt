/*
 * Declares the billing dependency graph as abstract accessors plus one injection point, and keeps
 * a single process-wide instance of it. getOrCreate builds that instance through the generated
 * BillingComponent_Impl builder, seeded with the instance from FelisComponent2.instanceOrThrow(),
 * so the parent component must be set up before billing is first touched. Later calls return the
 * stored object.
 */
package app.billing

import app.di2.FelisComponent2
import app.lifecycle.ApplicationState
import billing2.PurchaseVerificationConverter
import com.ixtenix.felis.billing.core.ServiceConnection
import com.ixtenix.felis.billing.core.BillingExtension
import com.ixtenix.felis.billing.core.LoadProductsTask
import com.ixtenix.felis.billing.core.PaidUser
import com.ixtenix.felis.billing.core.PreferencesStore
import com.ixtenix.felis.billing.core.PurchaseNotifier
import com.ixtenix.felis.billing.core.PurchaseProcessor
import com.ixtenix.felis.billing.core.repository.HistoryRepository
import com.ixtenix.felis.billing.core.repository.ProductRepository
import com.ixtenix.felis.billing.core.repository.PurchaseEventListener
import com.ixtenix.felis.billing.core.repository.PurchaseRepository
import com.ixtenix.felis.billing.core.util.BillingProgressDialog
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.networking.util.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

abstract class BillingComponent {

    /**
     * Most accessors return nullable types, so callers have to handle a missing dependency
     * themselves.
     */
    abstract fun getHistoryRepository(): HistoryRepository?

    abstract fun getPreferencesStore(): PreferencesStore?

    abstract fun getAnalytics(): AnalyticsStore?

    abstract fun getJsonParser(): JsonParser?

    abstract fun getPurchaseNotifier(): PurchaseNotifier

    abstract fun getProductRepository(): PurchaseEventListener?

    abstract fun getProgressDialog(): BillingProgressDialog

    abstract fun getLoadProductsTask(): LoadProductsTask?

    abstract fun getPaidUser(): PaidUser?

    abstract fun getBillingStore(): ProductRepository?

    abstract fun getPurchaseRepository(): PurchaseRepository?

    abstract fun getPurchaseProcessor(): PurchaseProcessor?

    abstract fun getServiceConnection(): ServiceConnection?

    abstract fun getBillingExtension(): BillingExtension?

    abstract fun inject(purchaseVerificationConverter: PurchaseVerificationConverter?)

    abstract fun getDispatcher(): CoroutineDispatcher?

    abstract fun getScope(): CoroutineScope?

    abstract fun getApplicationState(): ApplicationState?

    interface Factory {
        fun create(felisComponent: FelisComponent2): BillingComponent
    }

    companion object {

        // Builds the component on first access.
        fun getOrCreate(): BillingComponent {
            // The isInitialized check on the lateinit field is the only guard here. Once the field
            // is set, it is never rebuilt by this method.
            if (!::instance.isInitialized) {
                instance = BillingComponent_Impl.builder().create(FelisComponent2.instanceOrThrow())
            }
            return instance
        }

        /**
         * Reading this field directly before getOrCreate has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: BillingComponent
    }
}
