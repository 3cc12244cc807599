/*
 * Loads store product details and retries until it succeeds or is cancelled. execute runs on
 * storageDispatcher and calls load in a loop. After each failure it reports the error and waits
 * with a doubling delay. It then waits until the application is at least RESUMED and the network
 * is available before trying again. load records purchases for the products, fetches their
 * details, and tracks start and finish analytics events with the elapsed monotonic time.
 */
package com.ixtenix.felis.billing.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import app.lifecycle.ApplicationState
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.ProductDetails
import com.ixtenix.felis.billing.core.repository.ProductRepository
import com.ixtenix.felis.billing.core.repository.PurchaseRepository
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.connectivity.awaitNetworkAvailable
import com.ixtenix.felis.core.util.TimeSource
import androidx.lifecycle.withStateAtLeast
import iap.event.LoadProductsFinishedEvent
import iap.event.LoadProductsStartEvent
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import logging.Logs

class LoadProductsTask(
    private val purchaseRepository: PurchaseRepository,
    private val productRepository: ProductRepository,
    private val connectivityObserver: ConnectivityObserver,
    private val applicationState: ApplicationState,
    private val analytics: AnalyticsStore,
    private val storageDispatcher: CoroutineDispatcher,
) : DefaultLifecycleObserver, ConnectivityObserver.OnNetworkAvailableListener {

    suspend fun execute(
        products: List<InAppProduct>,
        onLoadAttemptError: (Throwable) -> Unit = {},
    ): List<ProductDetails> = withContext(storageDispatcher) {
        // The backoff starts at shortTimeout and doubles after each failure until capped at
        // longTimeout. The waits run short, 2×short, 4×short and so on, then stay at longTimeout.
        // The delay is never reset within one call.
        var timeDelay = BillingDurations.shortTimeout
        while (true) {
            // Ends the loop with a cancellation once the caller's job is cancelled, before another
            // attempt starts.
            if (!coroutineContext.isActive) {
                throw CancellationException()
            }
            try {
                return@withContext load(products)
            } catch (error: Throwable) {
                onLoadAttemptError.invoke(error)
            }
            Logs.logger()
            billingMarker()
            timeDelay.toString()
            delay(timeDelay)
            timeDelay = (timeDelay * 2).coerceAtMost(BillingDurations.longTimeout)
            Logs.logger()
            billingMarker()
            // The block is empty, so this call only suspends until the app lifecycle reaches
            // RESUMED.
            applicationState.lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {}
            Logs.logger()
            billingMarker()
            connectivityObserver.awaitNetworkAvailable()
        }
        // The loop exits only by return or throw. This Nothing-typed call lets the lambda's result
        // type stay List<ProductDetails>.
        @Suppress("UNREACHABLE_CODE")
        error("Unreachable")
    }

    private suspend fun load(inAppProducts: List<InAppProduct>): List<ProductDetails> {
        Logs.logger()
        billingMarker()
        inAppProducts.map { "${it.id}/${it.type}/${it.isAvailable()}" }.toString()

        analytics.track(LoadProductsStartEvent())
        // Monotonic time keeps the measured duration unaffected by wall-clock changes.
        val fetchStartedMonotonicNow = TimeSource.monotonicNow()
        try {
            purchaseRepository.insertPurchases(inAppProducts)

            // Skips the product load if the job was cancelled while purchases were being inserted.
            coroutineContext.ensureActive()

            val loadedProducts = productRepository.loadProducts(inAppProducts)

            analytics.track(
                LoadProductsFinishedEvent(
                    time = TimeSource.monotonicNow() - fetchStartedMonotonicNow,
                    loadError = false,
                    message = null,
                ),
            )

            Logs.logger()
            billingMarker()
            loadedProducts.map { it.id }.toString()

            return loadedProducts
        } catch (error: Throwable) {
            // Tracks the failure event with the error message, then rethrows so that execute sees
            // the failure and retries.
            kotlin.run {
                Logs.logger()
                billingMarker()

                analytics.track(
                    LoadProductsFinishedEvent(
                        time = TimeSource.monotonicNow() - fetchStartedMonotonicNow,
                        loadError = true,
                        message = error.message,
                    ),
                )

                throw error
            }
        }
    }
}
