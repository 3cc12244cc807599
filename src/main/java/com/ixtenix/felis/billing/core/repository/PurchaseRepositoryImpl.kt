/*
 * Stores in-app purchases through a lazily obtained DAO and broadcasts each stored change as a
 * Purchase on a shared flow. Every public method except observePurchases and setUpdateListener
 * runs its DAO work behind one mutex, and most also switch to the injected scope's context. A
 * refresh in insertPurchases passes the stored purchases to the registered listener inside the
 * service connection. It then upserts what the listener returns and deletes stored rows the
 * refresh no longer covers. Updates are emitted after the lock is released, each from its own
 * coroutine launched in the scope.
 */
package com.ixtenix.felis.billing.core.repository

import billing.InAppPurchase
import billing.mapping.toDatabasePurchase
import billing.mapping.toInAppPurchaseList
import app.purchase.db.PurchaseDao
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import com.ixtenix.felis.billing.core.ServiceConnection
import com.ixtenix.felis.billing.core.BillingConnectionListener
import com.ixtenix.felis.billing.core.PreferencesStore
import com.ixtenix.felis.billing.core.database.ProcessorState
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.database.VerificationState
import com.ixtenix.felis.billing.core.exceptions.ProductNotFound
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.util.TimeSource
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import iap.event.RefreshPurchasesEvent
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import dagger.Lazy

class PurchaseRepositoryImpl(
    private val serviceConnection: ServiceConnection,
    private val purchaseDao: Lazy<PurchaseDao>,
    private val preferences: PreferencesStore,
    private val analytics: AnalyticsStore,
    private val scope: CoroutineScope
) : PurchaseRepository {
    /**
     * Receives the stored rows converted to InAppPurchase and returns the current purchases. While
     * it is null, a refresh sees an empty list, so removeExpiredPurchases deletes every row except
     * confirmed consumables.
     */
    private var purchasesDataSource: (suspend (List<InAppPurchase>) -> List<InAppPurchase>)? = null
    override fun setUpdateListener(purchasesDataSource: suspend (List<InAppPurchase>) -> List<InAppPurchase>) {
        this.purchasesDataSource = purchasesDataSource
    }

    /**
     * Mutex is not reentrant, so the private helpers that run inside a locked block must never
     * take it again or they would suspend forever.
     */
    private val mutex = Mutex()
    /**
     * Lets overlapping refreshes return at once instead of waiting on the mutex behind the running
     * one.
     */
    private val refreshInProgress = AtomicBoolean(false)
    /**
     * With no replay, a value emitted while nobody collects is lost, so late collectors get only
     * later changes.
     */
    private val purchaseUpdatesFlow = MutableSharedFlow<Purchase>()
    private val purchaseUpdates = purchaseUpdatesFlow.asSharedFlow()
    override suspend fun getLastConfirmedPurchase(productId: String): Purchase? = withContext(scope.coroutineContext) {
        mutex.withLock {
            purchaseDao.get().getLatestByProductAndState(productId, ProcessorState.ConfirmedOnStore)
        }
    }

    /**
     * Unlike its neighbours, this runs the query in the caller's context rather than the scope's.
     */
    override suspend fun hasUnverifiedPurchases(): Boolean {
        mutex.withLock {
            return purchaseDao.get().hasUnverifiedPurchases()
        }
    }

    override suspend fun getLastCompletedPurchase(productId: String): Purchase? = withContext(scope.coroutineContext) {
        mutex.withLock {
            purchaseDao.get().getLatestByProductAndState(productId, ProcessorState.BuyCompleted)
        }
    }

    override suspend fun insertPurchases(products: List<InAppProduct>) {
        withContext(scope.coroutineContext) {
            // only one refresh runs at a time, concurrent calls return immediately
            if (refreshInProgress.compareAndSet(false, true)) {
                mutex.withLock {
                    val startTime = TimeSource.now()
                    try {
                        // The listener gets every stored purchase, not only those for the given
                        // products.
                        val updatedPurchases = serviceConnection.execute {
                            purchasesDataSource?.invoke(purchaseDao.get().getAllPurchases().toInAppPurchaseList()) ?: emptyList()
                        }
                        // If two products share an id, toMap keeps the type of the later one.
                        val productTypes = products.map { it.id to it.type }.toMap()
                        updatePurchases(productTypes, updatedPurchases)
                        // Runs after updatePurchases, so it reads the table with the new rows
                        // already inserted. Those rows came from the refreshed list, so they are
                        // not treated as expired.
                        removeExpiredPurchases(productTypes, updatedPurchases)
                        analytics.track(RefreshPurchasesEvent(TimeSource.now() - startTime, false, null))
                    } catch (exception: Exception) {
                        // A service disconnection is rethrown without an analytics event; every
                        // other failure is tracked with its message and then rethrown.
                        if (exception !is BillingConnectionListener.ServiceDisconnectedException)
                            analytics.track(RefreshPurchasesEvent(TimeSource.now() - startTime, true, exception.message))
                        throw exception
                    } finally {
                        // Cleared in finally so a failed refresh does not block every later one.
                        refreshInProgress.set(false)
                    }
                }
            }
        }
    }

    override suspend fun addOrUpdatePurchase(
        purchase: InAppPurchase,
        productType: InAppProductType?,
        payload: String?
    ) {
        val savedPurchase = withContext(scope.coroutineContext) {
            mutex.withLock {
                // Finds the existing row for this purchase, or null. With a null product type the
                // lookup always yields null, so a new row is inserted.
                val currentPurchase = consumeOrAcknowledge(purchase.productId, purchase.token, productType)
                var savedPurchase = purchase.toDatabasePurchase(payload, currentPurchase)
                if (currentPurchase != null) {
                    purchaseDao.get().update(savedPurchase)
                } else {
                    val id = purchaseDao.get().insert(savedPurchase)
                    // Insert returns the generated id; the copy carries it so collectors can
                    // address the row by id later.
                    savedPurchase = savedPurchase.copy(id = id)
                }
                savedPurchase
            }
        }
        // Emitted outside the lock and the scope context, once the row is written.
        emitPurchaseUpdate(savedPurchase)
    }

    private fun emitPurchaseUpdate(update: Purchase) {
        scope.launch {
            purchaseUpdatesFlow.emit(update)
        }
    }

    private fun emitPurchaseUpdates(purchases: List<Purchase>) {
        purchases.forEach {
            emitPurchaseUpdate(it)
        }
    }

    override suspend fun updateVerificationState(purchaseId: Long, newState: VerificationState) {
        withContext(scope.coroutineContext) {
            val updatedPurchase = mutex.withLock {
                // A zero row count means no row has this id, which surfaces as PurchaseNotUpdated.
                // If the row is gone by the re-read, nothing is emitted.
                if (purchaseDao.get().updateVerificationState(purchaseId, newState) == 0) {
                    throw PurchaseRepository.PurchaseNotUpdated()
                }
                purchaseDao.get().getPurchaseById(purchaseId)
            }
            if (updatedPurchase != null) {
                emitPurchaseUpdate(updatedPurchase)
            }
        }
    }

    override suspend fun getPurchases(): List<Purchase> {
        return withContext(scope.coroutineContext) {
            mutex.withLock {
                // Returns from withContext, so the list leaves both the lock and the context
                // switch.
                return@withContext purchaseDao.get().getAllPurchases()
            }
        }
    }

    override suspend fun removePurchase(id: Long) {
        withContext(scope.coroutineContext) {
            mutex.withLock {
                // Deletion emits no update, unlike the expiry path of a refresh.
                purchaseDao.get().delete(id)
            }
        }
    }

    override fun observePurchases(): SharedFlow<Purchase> {
        return purchaseUpdates
    }

    override suspend fun updatePurchaseState(
        purchaseId: Long,
        newState: ProcessorState,
    ): Purchase {
        return withContext(scope.coroutineContext) {
            mutex.withLock {
                purchaseDao.get()
                    .updateProcessorState(purchaseId, newState)
                    .also { updated ->
                        if (updated == 0) {
                            throw PurchaseRepository.PurchaseNotUpdated()
                        }
                    }
                    .run {
                        // Throws IllegalArgumentException if the row cannot be read back after a
                        // nonzero update count.
                        requireNotNull(purchaseDao.get().getPurchaseById(purchaseId))
                    }
            }.also { emitPurchaseUpdate(it) }
        }
    }

    override suspend fun updateVerificationState(
        purchaseId: Long,
        newState: VerificationState,
        purchaseReceipt: com.ixtenix.felis.billing.api.Purchase.PurchaseReceipt
    ) {
        withContext(scope.coroutineContext) {
            val updatedPurchase = mutex.withLock {
                // A receipt that is not a PurchaseVerificationDataImpl is passed to the DAO as
                // null.
                if (purchaseDao.get().updateVerificationData(purchaseId, newState, purchaseReceipt as? PurchaseVerificationDataImpl) == 0) {
                    throw PurchaseRepository.PurchaseNotUpdated()
                }
                purchaseDao.get().getPurchaseById(purchaseId)
            }
            if (updatedPurchase != null) {
                emitPurchaseUpdate(updatedPurchase)
            }
        }
    }

    override suspend fun getNonConsumedPurchases(inAppProducts: List<InAppProduct>): Map<String, Purchase> {
        // The lock is taken here because the internal variant does not lock.
        mutex.withLock {
            return getNonConsumedPurchasesInternal(inAppProducts)
        }
    }

    private suspend fun getNonConsumedPurchasesInternal(inAppProducts: List<InAppProduct>): Map<String, Purchase> {
        return withContext(scope.coroutineContext) {
            val productIds = inAppProducts.map { it.id }
            // associateBy keeps the last row per product. Example: two unconfirmed rows for
            // "coins" map to whichever the DAO lists later.
            purchaseDao.get().getAllPurchases()
                .filter { it.productId in productIds && it.processorState != ProcessorState.ConfirmedOnStore }
                .associateBy { it.productId }
        }
    }

    /**
     * Must run inside the mutex held by insertPurchases. It collects inserts and changed rows and
     * emits them together once the loop ends.
     */
    private suspend fun updatePurchases(
        products: Map<String, InAppProductType>,
        purchases: List<InAppPurchase>
    ) {
        val updatedPurchases = mutableListOf<Purchase>()
        purchases.forEach { purchase ->
            val type = products[purchase.productId]
            if (type == null) {
                // An unknown product is reported as a non-fatal error and skipped, and the refresh
                // continues.
                FelisErrorReporting.reportNonFatalError(ProductNotFound("Ignore purchase because product is not found: '${purchase.productId}'"))
                return@forEach
            }
            val currentPurchase = consumeOrAcknowledge(purchase.productId, purchase.token, type)
            // The stored string for this product id is saved as the purchase payload.
            val skuDetailsJson = preferences.getString2(purchase.productId)
            val updatedPurchase = purchase.toDatabasePurchase(skuDetailsJson, currentPurchase)
            if (currentPurchase == null) {
                val id = purchaseDao.get().insert(updatedPurchase)
                updatedPurchases.add(updatedPurchase.copy(id = id))
            } else if (updatedPurchase != currentPurchase) {
                purchaseDao.get().update(updatedPurchase)
                updatedPurchases.add(updatedPurchase)
            }
        }
        emitPurchaseUpdates(updatedPurchases)
    }

    /**
     * Must run inside the mutex held by insertPurchases. It deletes stored rows whose product is
     * not in the refresh's product map, or whose product id no refreshed purchase shares.
     */
    private suspend fun removeExpiredPurchases(
        productsTypes: Map<String, InAppProductType>,
        refreshedPurchases: List<InAppPurchase>
    ) {
        val expiredPurchases = mutableListOf<Purchase>()

        purchaseDao.get().getAllPurchases().forEach { purchase ->
            val type = productsTypes[purchase.productId]
            if (type == null) {
                expiredPurchases.add(purchase)
                return@forEach
            }
            // confirmed consumables are kept even if the store no longer reports them
            if (type == InAppProductType.Consumable && purchase.processorState == ProcessorState.ConfirmedOnStore) {
                return@forEach
            }
            // Matching is by product id only. Example: if the refresh reports one "gold" purchase,
            // every stored "gold" row is kept, whatever its token.
            val refreshedPurchase = refreshedPurchases.find { it.productId == purchase.productId }
            if (refreshedPurchase == null) {
                expiredPurchases.add(purchase)
            }
        }

        if (expiredPurchases.isEmpty()) {
            return
        } else {
            // All expired rows go in one delete call, and an empty result skips the DAO entirely.
            purchaseDao.get().delete(expiredPurchases)
            // Collectors receive copies in the Expired state. The list passed to delete keeps the
            // states as read.
            emitPurchaseUpdates(expiredPurchases.map { it.copy(processorState = ProcessorState.Expired) })
        }
    }

    /**
     * Performs only lookups and returns the stored row that a new purchase should replace, or null
     * when a new row is needed.
     */
    private suspend fun consumeOrAcknowledge(productId: String, orderId: String?, productType: InAppProductType?): Purchase? {
        if (productType == null) {
            return null
        }
        // Consumables are looked up by product and token, while every other type uses the
        // product alone.
        if (productType == InAppProductType.Consumable) {
            // A null token is replaced through orEmpty before the lookup, so the DAO always
            // receives a non-null token.
            return purchaseDao.get().getByProductAndToken(productId, orderId.orEmpty())
        }
        // For non-consumables a product has at most one matching row from the caller's view, so a
        // repurchase overwrites the earlier row.
        return purchaseDao.get().getByProductId(productId)
    }
}
