/*
 * Delivers billing events to registered listeners, wrapping each one as a PurchaseResult and
 * running it in coroutines launched in the given scope. At most one product id is marked pending
 * at a time. While one is marked, queued notifications wait in an unbounded channel and run only
 * after clearPendingPurchase releases the mark and drains the channel. Failure, cancel and
 * detailed-purchase events for the pending product skip the channel and run at once, while other
 * events wait. The listener lists and the pending id are guarded separately: the lists by the
 * synchronized helpers, the id by the lock object.
 */
package com.ixtenix.felis.billing.core

import billing.mapping.toApiProductDetails
import billing.mapping.toApiPurchase
import com.ixtenix.felis.billing.api.ProductDetails
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.api.PurchaseResult
import com.ixtenix.felis.billing.api.BillingError
import com.ixtenix.felis.billing.core.database.Purchase as DbPurchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.core.util.addSynchronized
import com.ixtenix.felis.core.util.forEachSynchronized
import com.ixtenix.felis.core.util.removeSynchronized
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PurchaseNotifier(private val scope: CoroutineScope) {

    /**
     * Serializes drains so that two checkQueue calls never run queued runnables at the same time;
     * each runnable executes while this mutex is held.
     */
    private val mutex = Mutex()
    /**
     * Because capacity is unlimited, send never suspends, so enqueue does not wait on a drain in
     * progress.
     */
    private val queue = Channel<Runnable>(Channel.UNLIMITED)

    /**
     * Id of the product whose purchase flow holds the claim; null means no claim, and only then
     * may queued events run.
     */
    private var pendingProductId: String? = null
    /**
     * Guards every write of pendingProductId and the reads inside postForProductId and checkQueue.
     */
    private val lock = Any()

    private val productsLoadedListeners = mutableListOf<Billing.OnProductsLoadedListener>()
    private val purchaseUpdatedListeners = mutableListOf<Billing.PurchaseUpdateListener>()

    /**
     * All list changes go through the synchronized helpers, the same family the notification loops
     * use to iterate.
     */
    fun addOnProductsLoadedListener(listener: Billing.OnProductsLoadedListener) {
        productsLoadedListeners.addSynchronized(listener)
    }

    fun addOnPurchaseUpdatedListener(listener: Billing.PurchaseUpdateListener) {
        purchaseUpdatedListeners.addSynchronized(listener)
    }

    fun removeOnProductsLoadedListener(listener: Billing.OnProductsLoadedListener) {
        productsLoadedListeners.removeSynchronized(listener)
    }

    fun removeOnPurchaseUpdatedListener(listener: Billing.PurchaseUpdateListener) {
        purchaseUpdatedListeners.removeSynchronized(listener)
    }

    /**
     * Goes through the queue, so listeners hear about loaded products only when no purchase is
     * pending.
     */
    fun notifyProductsLoaded(loadedProducts: List<ProductDetails>) {
        enqueue {
            productsLoadedListeners.forEachSynchronized { listener -> listener.onProductsLoaded(loadedProducts) }
        }
    }

    fun notifyLoadFailure(error: Throwable) {
        enqueue {
            productsLoadedListeners.forEachSynchronized { listener -> listener.onProductsLoadFailed(error) }
        }
    }

    /**
     * Listeners receive this as a Success result that carries the rewardable flag.
     */
    fun notifyPurchaseFlagged(product: InAppProduct, purchase: Purchase, isRewardable: Boolean) {
        enqueue {
            purchaseUpdatedListeners.forEachSynchronized { listener ->
                listener.onPurchaseUpdated(
                    PurchaseResult.Success(
                        product,
                        purchase,
                        isRewardable
                    )
                )
            }
        }
    }

    /**
     * Listeners receive this as a Pending result.
     */
    fun notifyPurchaseRecorded(product: InAppProduct, purchase: Purchase) {
        enqueue {
            purchaseUpdatedListeners.forEachSynchronized { listener ->
                listener.onPurchaseUpdated(
                    PurchaseResult.Pending(
                        product,
                        purchase
                    )
                )
            }
        }
    }

    /**
     * Listeners receive this as an Acknowledged result.
     */
    fun notifyPurchaseRefunded(product: InAppProduct, purchase: Purchase) {
        enqueue {
            purchaseUpdatedListeners.forEachSynchronized { listener ->
                listener.onPurchaseUpdated(
                    PurchaseResult.Acknowledged(
                        product,
                        purchase
                    )
                )
            }
        }
    }

    /**
     * If the product holds the claim, this runs at once; otherwise it waits in the queue like any
     * other event.
     */
    fun notifyPurchaseFailed(product: InAppProduct, failReason: BillingError) {
        postForProductId(product.id) {
            purchaseUpdatedListeners.forEachSynchronized { it.onPurchaseUpdated(PurchaseResult.Failure(product, failReason)) }
        }
    }

    fun notifyPurchaseCanceled(product: InAppProduct, purchase: Purchase) {
        postForProductId(product.id) {
            purchaseUpdatedListeners.forEachSynchronized { it.onPurchaseUpdated(PurchaseResult.Cancelled(product, purchase)) }
        }
    }

    /**
     * Each listener gets an Owned result, and then all listeners get a DetailedPurchase built from
     * the stored entity; both happen in one runnable, so they arrive in that order.
     */
    fun notifyDetailedPurchase(
        product: InAppProductDetails,
        purchase: Purchase,
        purchaseEntity: DbPurchase
    ) {
        postForProductId(product.id) {
            purchaseUpdatedListeners.forEachSynchronized {
                it.onPurchaseUpdated(
                    PurchaseResult.Owned(
                        product,
                        purchase
                    )
                )
            }
            notifyEntityPurchase(product, purchaseEntity)
        }
    }

    /**
     * Runs on the caller's thread with no queueing and converts the stored record with the mapping
     * functions.
     */
    fun notifyEntityPurchase(details: InAppProductDetails, purchase: DbPurchase) {
        purchaseUpdatedListeners.forEachSynchronized {
            it.onPurchaseUpdated(
                PurchaseResult.DetailedPurchase(
                    details.toApiProductDetails(purchase),
                    purchase.toApiPurchase()
                )
            )
        }
    }

    /**
     * Listeners receive this as a Restored result that carries the rewardable flag.
     */
    fun notifyPurchaseAcknowledged(product: InAppProduct, purchase: Purchase, isRewardable: Boolean) {
        enqueue {
            purchaseUpdatedListeners.forEachSynchronized { listener ->
                listener.onPurchaseUpdated(
                    PurchaseResult.Restored(product, purchase, isRewardable)
                )
            }
        }
    }

    /**
     * Listeners receive this as a Consumed result.
     */
    fun notifyPurchaseRestored(product: InAppProduct, purchase: Purchase) {
        enqueue {
            purchaseUpdatedListeners.forEachSynchronized {
                it.onPurchaseUpdated(
                    PurchaseResult.Consumed(product, purchase)
                )
            }
        }
    }

    /**
     * Takes the claim only if no id is marked. For example, claiming a and then b returns true and
     * then false, until a is cleared.
     */
    fun tryClaimPendingPurchase(product: InAppProduct): Boolean {
        synchronized(lock) {
            if (pendingProductId == null) {
                pendingProductId = product.id
                return true
            }
        }
        return false
    }

    fun getPendingProductId(): String? = pendingProductId

    /**
     * A null id clears any claim, while a different id leaves the current claim in place. Either
     * way a drain is launched, and it runs queued events only if no claim remains.
     */
    fun clearPendingPurchase(productId: String?) {
        synchronized(lock) {
            if (productId == null || pendingProductId == productId) {
                pendingProductId = null
            }
        }
        scope.launch {
            checkQueue()
        }
    }

    // Runs at once for the pending product; anything else waits in the queue.
    private fun postForProductId(productId: String, runnable: Runnable) {
        // The pending id is copied under the lock and compared after the lock is released.
        var targetId: String?
        synchronized(lock) {
            targetId = pendingProductId
        }
        if (productId == targetId) {
            // This path bypasses both the channel and the mutex, so it can run before events that
            // were queued earlier.
            scope.launch {
                runnable.run()
            }
        } else {
            enqueue(runnable)
        }
    }

    private fun enqueue(runnable: Runnable) {
        scope.launch {
            // Sending before draining ensures this runnable is already in the channel when
            // checkQueue looks.
            queue.send(runnable)
            checkQueue()
        }
    }

    // Drains the queue only while no purchase is pending.
    private suspend fun checkQueue() {
        mutex.withLock {
            val pending: String?
            synchronized(lock) {
                pending = pendingProductId
            }

            // While a purchase is pending, nothing is removed; the events stay queued until the
            // drain that clearPendingPurchase starts.
            if (pending == null) {
                var runnable: Runnable?
                while (queue.tryReceive().getOrNull().also { runnable = it } != null) {
                    runnable?.run()
                }
            }
        }
    }
}
