/*
 * Exposes the Felis billing core objects as getters on a Dagger-generated component. These include
 * the helper, purchase processor and notifier, repositories, verifier, cache, parser, analytics,
 * storage dispatcher and coroutine scope. The single instance is built through the Builder
 * factory, whose only input is the shared FelisComponents. It is kept in a companion property so
 * callers reach it through getOrCreate. A test can assign that property first, and getOrCreate
 * then returns it without building its own.
 */
package app.billing2

import androidx.annotation.VisibleForTesting
import app.injection.FelisComponents
import app.lifecycle.LifecycleProvider
import app.purchase.db.PurchaseConverters
import com.ixtenix.felis.billing.core.BillingCache
import com.ixtenix.felis.billing.core.BillingConfig
import com.ixtenix.felis.billing.core.BillingHelper
import com.ixtenix.felis.billing.core.BillingVerifier
import com.ixtenix.felis.billing.core.LoadProductsTask
import com.ixtenix.felis.billing.core.PurchaseNotifier
import com.ixtenix.felis.billing.core.PurchaseProcessor
import com.ixtenix.felis.billing.core.repository.HistoryRepository
import com.ixtenix.felis.billing.core.repository.ProductRepository
import com.ixtenix.felis.billing.core.repository.PurchaseRepository
import com.ixtenix.felis.billing.core.repository.PurchaseRepository2
import com.ixtenix.felis.core.analytics.AnalyticsApi
import com.ixtenix.felis.core.networking.util.JsonParser
import dagger.Component
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

abstract class BillingComponent {

    /**
     * A method with one parameter and no return value is, for Dagger, a members-injection method
     * that fills the injected fields of the passed PurchaseConverters.
     */
    abstract fun setEventHandler(purchaseConverters: PurchaseConverters)

    abstract fun getBillingStore(): BillingHelper

    abstract fun getPurchaseNotifier(): PurchaseNotifier

    abstract fun getPurchaseProcessor(): PurchaseProcessor

    abstract fun getPurchaseRepository(): PurchaseRepository

    abstract fun getBillingConfig(): BillingConfig

    abstract fun getBillingCache(): BillingCache

    abstract fun getJsonParser(): JsonParser

    abstract fun getSubscriptionRepository(): PurchaseRepository2

    abstract fun getPurchaseVerifier(): BillingVerifier

    abstract fun loadProductsTask(): LoadProductsTask

    abstract fun getEventTracker(): LifecycleProvider

    abstract fun getAnalytics(): AnalyticsApi

    abstract fun getStorageDispatcher(): CoroutineDispatcher

    abstract fun getCoroutineScope(): CoroutineScope

    abstract fun getProductRepository(): ProductRepository

    abstract fun getHistoryRepository(): HistoryRepository

    companion object {

        lateinit var instance: BillingComponent
            @VisibleForTesting
            set

        // Lazily builds the component from the shared Felis components on first access.
        fun getOrCreate(): BillingComponent {
            if (!::instance.isInitialized) {
                // FelisComponents.instance is read only here, on the first call; later calls reuse
                // the built component and do not see a changed FelisComponents.instance.
                val felisComponents = FelisComponents.instance
                val jBillingComponent = DaggerBillingComponent.factory().build(felisComponents)
                instance = jBillingComponent
            }
            return instance
        }
    }

    @Component.Factory
    interface Builder {
        fun build(felisComponents: FelisComponents): BillingComponent
    }
}
