/*
 * Drives in-app purchases through their processor states and reports each transition to the app
 * through PurchaseNotifier. Before processing starts, `initialize` buffers purchases that expire.
 * `startProcessingPurchases` then replays the stored purchases, drains that buffer and follows the
 * repository's purchase stream. Each purchase is routed by `processPurchase`, and id lists guard
 * against repeated notifications and repeated work queuing. The queued confirmation and
 * verification workers call back into `confirmPurchase` and `verifyPurchase`. These bridge the
 * callback-based providers into coroutines and write the outcome back to the repositories.
 */
package com.ixtenix.felis.billing.core

import android.content.Context
import android.database.sqlite.SQLiteException
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase.PurchaseReceipt
import com.ixtenix.felis.billing.core.database.ProcessorState
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.database.VerificationState
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.repository.HistoryRepository
import com.ixtenix.felis.billing.core.repository.ProductRepository
import com.ixtenix.felis.billing.core.repository.PurchaseRepository
import com.ixtenix.felis.billing.core.util.ContinuationCallback
import com.ixtenix.felis.billing.core.worker.BackgroundWorker
import com.ixtenix.felis.billing.core.worker.ConfirmationBackgroundWorker
import com.ixtenix.felis.billing.core.worker.VerificationBackgroundWorker
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.RefreshReason
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.util.addSynchronized
import com.ixtenix.felis.core.util.removeSynchronized
import com.ixtenix.felis.core.util.waitUntilAvailable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.LoggerProvider
import billing.mapping.toApiPurchase
import billing.mapping.toInAppPurchase
import java.util.concurrent.CancellationException
import kotlin.coroutines.resumeWithException

/**
 * All id lists are shared between the collecting coroutine, the coroutines launched per purchase
 * and worker callbacks, so every access to them is synchronized on the list itself.
 */
class PurchaseProcessor(
    private val context: Context,
    private val config: Config,
    private val productRepository: ProductRepository,
    private val purchaseRepository: PurchaseRepository,
    private val historyRepository: HistoryRepository,
    private val purchaseNotifier: PurchaseNotifier,
    private val jsonParser: JsonParser,
    private val serviceConnection: ServiceConnection,
    private val scope: CoroutineScope
) {
    // Expired purchases observed before processing has started.
    private val pendingPurchases: MutableList<Purchase> = mutableListOf()

    /**
     * Holds only the buffering collector started by initialize; startProcessingPurchases cancels
     * it and clears it to null.
     */
    private var processingJob: Job? = null
    /**
     * Guarded by synchronized(this) so that only the first call to startProcessingPurchases
     * launches processing.
     */
    private var started: Boolean = false

    // Contains Purchase ids for which verification is scheduled.
    private val scheduledVerificationIds: MutableList<Long> = mutableListOf()

    // Contains Purchase ids for confirmation is scheduled.
    private val confirmedPurchaseIds: MutableList<Long> = mutableListOf()

    // Contains Purchase ids for which notification is already sent through "PurchaseNotifier".
    private val buyPendingPurchaseIds: MutableList<Long> = mutableListOf()
    /**
     * Ids already reported through notifyDetailedPurchase. Startup also seeds this list with
     * purchases stored in the BuyCompleted state.
     */
    private val buyCompletedPurchaseIds: MutableList<Long> = mutableListOf()
    /**
     * Both providers are lateinit and are set only by initialize. Calling verifyPurchase or
     * confirmPurchase before initialize fails when the provider is read.
     */
    private lateinit var purchaseVerificationProvider: PurchaseVerificationProviderType
    private lateinit var purchaseConfirmationProvider: PurchaseConfirmationProviderType

    fun initialize(
        purchaseConfirmationProvider: PurchaseConfirmationProviderType,
        purchaseVerificationProvider: PurchaseVerificationProviderType
    ) {
        this.purchaseConfirmationProvider = purchaseConfirmationProvider
        this.purchaseVerificationProvider = purchaseVerificationProvider
        // Collects only Expired purchases while processing has not started, so no expiry that
        // happens in that window is lost.
        processingJob = scope.launch {
            purchaseRepository.observePurchases()
                .filter { it.processorState == ProcessorState.Expired }
                .collect { purchase ->
                    synchronized(pendingPurchases) {
                        pendingPurchases.add(purchase)
                    }
                }
        }
    }

    fun startProcessingPurchases() {
        // Stops the buffering collector before the started check, so the buffer cannot grow while
        // it is being drained below.
        processingJob?.cancel()
        processingJob = null

        synchronized(this) {
            if (started) {
                return
            }
            started = true
        }

        scope.launch {
            val processedPurchases = try {
                // If reading the stored purchases fails, the whole run is abandoned after logging.
                // started stays true, so a later call will not retry.
                purchaseRepository.getPurchases()
            } catch (e: SQLiteException) {
                LoggerProvider.getLogger().errorWithCause(BillingMarkers.getMarker(), e.toString(), e)
                return@launch
            }
            processedPurchases.forEach { purchase ->
                trackPurchaseState(purchase)
                processPurchase(purchase)
            }

            // Copies and clears the buffer under its lock, then processes the copy outside it, so
            // the collector is never blocked by processing.
            val pendingPurchasesCopy = synchronized(pendingPurchases) {
                val purchases = pendingPurchases.toList()
                pendingPurchases.clear()
                return@synchronized purchases
            }
            pendingPurchasesCopy.forEach {
                processPurchase(it)
            }

            // From here on every emission goes through processPurchase. The same purchase can
            // arrive several times, which is why the handlers dedupe by id.
            purchaseRepository.observePurchases().collect { purchase ->
                processPurchase(purchase)
            }
        }
    }

    /**
     * Does nothing for any state other than BuyPending and BuyCompleted.
     */
    private fun trackPurchaseState(purchase: Purchase) {
        when (purchase.processorState) {
            ProcessorState.BuyPending -> {
                synchronized(buyPendingPurchaseIds) {
                    buyPendingPurchaseIds.add(purchase.id)
                }
            }
            ProcessorState.BuyCompleted -> {
                buyCompletedPurchaseIds.addSynchronized(purchase.id)
            }
            else -> {}
        }
    }

    private suspend fun processPurchase(purchase: Purchase) {
        // The product may be null, for example when it is unknown. Each handler then skips its
        // product-dependent work.
        val product = productRepository.getProduct(purchase.productId)
        when (purchase.processorState) {
            ProcessorState.BuyPending -> {
                onBuyPending(purchase, product)
            }
            ProcessorState.BuyCompleted -> {
                onBuyCompleted(purchase)
            }
            ProcessorState.ConfirmedByConsumer -> {
                onConfirmedByConsumer(purchase, product)
            }
            ProcessorState.ConfirmedOnStore -> {
                onConfirmedOnStore(purchase, product)
            }
            ProcessorState.Expired -> {
                onExpired(purchase, product)
            }
        }

        notifyPurchaseVerificationState(purchase, product)
        // Verification scheduling waits on config, so it runs in its own coroutine. This keeps the
        // stream collector from stalling behind it.
        scope.launch {
            schedulePurchaseVerification(purchase, product)
        }
    }

    /**
     * Reports a BuyPending purchase as canceled once per id. The pending entry for the product is
     * cleared in every case, even when the notification is skipped.
     */
    private fun onBuyPending(purchase: Purchase, product: InAppProduct?) {
        synchronized(buyPendingPurchaseIds) {
            if (purchase.id in buyPendingPurchaseIds) {
                return
            }
        }

        LoggerProvider.getLogger().debug(BillingMarkers.getMarker(), purchase.productId, purchase.transactionId)

        product?.let {
            purchaseNotifier.notifyPurchaseCanceled(it, purchase.toApiPurchase())
            // The id is recorded only after a successful notification with a known product. With a
            // null product, a later emission of the same purchase tries again.
            buyPendingPurchaseIds.addSynchronized(purchase.id)
        }

        purchaseNotifier.clearPendingPurchase(purchase.productId)
    }

    /**
     * Same once-per-id pattern as onBuyPending. If detail lookup fails or returns null, the id
     * stays unrecorded and the pending entry is still cleared.
     */
    private suspend fun onBuyCompleted(purchase: Purchase) {
        synchronized(buyCompletedPurchaseIds) {
            if (purchase.id in buyCompletedPurchaseIds) {
                return
            }
        }

        LoggerProvider.getLogger().debug(
            BillingMarkers.getMarker(),
            purchase.productId,
            purchase.transactionId,
            purchase.isPromotional
        )

        try {
            val productDetails = productRepository.getProductDetails(purchase.productId)
            productDetails?.let {
                purchaseNotifier.notifyDetailedPurchase(it, purchase.toApiPurchase(), purchase)
                buyCompletedPurchaseIds.addSynchronized(purchase.id)
            }
        } catch (e: Throwable) {
            LoggerProvider.getLogger().errorWithCause(BillingMarkers.getMarker(), e.toString(), e)
        }

        purchaseNotifier.clearPendingPurchase(purchase.productId)
    }

    private fun onConfirmedByConsumer(purchase: Purchase, product: InAppProduct?) {
        // The check and the add happen under one lock, so two concurrent emissions of the same
        // purchase enqueue at most one confirmation worker.
        synchronized(confirmedPurchaseIds) {
            if (purchase.id in confirmedPurchaseIds) {
                return
            }

            confirmedPurchaseIds.add(purchase.id)
        }

        LoggerProvider.getLogger().debug(BillingMarkers.getMarker(), purchase.productId, purchase.transactionId)

        product?.let {
            ConfirmationBackgroundWorker.enqueue(context, jsonParser, purchase, product)
        }
    }

    /**
     * Removes the stored record only for a Consumable whose verification state is already
     * ConsumerNotified. Other products stay in the repository. Failures are only logged.
     */
    private suspend fun onConfirmedOnStore(purchase: Purchase, product: InAppProduct?) {
        LoggerProvider.getLogger().debug(BillingMarkers.getMarker(), purchase.productId)

        if (product == null) {
            return
        }

        try {
            if (product.type == InAppProduct.InAppProductType.Consumable &&
                purchase.verificationState == VerificationState.ConsumerNotified) {
                purchaseRepository.removePurchase(purchase.id)
            }
        } catch (e: Throwable) {
            LoggerProvider.getLogger().errorWithCause(BillingMarkers.getMarker(), e.toString(), e)
        }
    }

    private fun onExpired(purchase: Purchase, product: InAppProduct?) {
        LoggerProvider.getLogger().debug(BillingMarkers.getMarker(), purchase.productId)

        // Cancels any queued confirmation and verification work for the expired purchase before a
        // refund is reported.
        ConfirmationBackgroundWorker.cancel(context, purchase)
        VerificationBackgroundWorker.cancel(context, purchase)

        product?.let {
            // Refunds are reported only for Subscription and NonConsumable products. An expired
            // Consumable is only logged and has its work cancelled.
            if (product.type == InAppProduct.InAppProductType.Subscription ||
                product.type == InAppProduct.InAppProductType.NonConsumable) {
                purchaseNotifier.notifyPurchaseRefunded(product, purchase.toApiPurchase())
            }
        }
    }

    /**
     * On Verified State: It notifies Developer about purchase restoration.
     */
    private suspend fun notifyPurchaseVerificationState(purchase: Purchase, product: InAppProduct?) {
        // Only purchases that are verified and not yet reported reach the restore notification.
        // Expired purchases and purchases in the Unverified or ConsumerNotified state are skipped.
        if (product == null ||
                purchase.processorState == ProcessorState.Expired ||
                purchase.verificationState == VerificationState.Unverified ||
                purchase.verificationState == VerificationState.ConsumerNotified) {
            return
        }

        // Notifies first and then marks the purchase ConsumerNotified, so the next emission
        // returns early. If the update throws, it is only logged and the state stays as before.
        purchaseNotifier.notifyPurchaseRestored(product, purchase.toApiPurchase())
        try {
            purchaseRepository.updateVerificationState(purchase.id, VerificationState.ConsumerNotified)
        } catch (e: Throwable) {
            LoggerProvider.getLogger().errorWithCause(BillingMarkers.getMarker(), e.toString(), e)
        }
    }

    private suspend fun schedulePurchaseVerification(purchase: Purchase, product: InAppProduct?) {
        // && binds tighter than ||. So a Subscription is still scheduled when it is already
        // verified, while any other type is scheduled only while it is Unverified. For example, a
        // Verified Consumable returns here, but a Verified Subscription continues.
        if (product == null ||
                purchase.processorState == ProcessorState.Expired ||
                purchase.processorState == ProcessorState.BuyPending ||
                product.type != InAppProduct.InAppProductType.Subscription &&
                purchase.verificationState != VerificationState.Unverified) {
            return
        }

        val productDetails = productRepository.getProductDetails(purchase.productId) ?: return

        synchronized(scheduledVerificationIds) {
            if (purchase.id in scheduledVerificationIds) {
                return
            }

            // The id is added before the config wait and nothing in this class removes it, so each
            // purchase is queued for verification at most once per processor.
            scheduledVerificationIds.add(purchase.id)
        }

        // Suspends until config is available. Concurrent emissions for the same id have already
        // been filtered out above.
        config.waitUntilAvailable()

        VerificationBackgroundWorker.enqueue(context, jsonParser, productDetails, purchase, false)
    }

    @Throws(BackgroundWorker.FatalException::class)
    suspend fun verifyPurchase(
        productDetails: InAppProductDetails,
        purchase: Purchase,
        restoreFromHistory: Boolean,
        runAttempt: Int
    ): PurchaseReceipt {
        LoggerProvider.getLogger().debug(
            BillingMarkers.getMarker(),
            purchase.productId,
            purchase.transactionId,
            productDetails
        )
        try {
            // Runs the provider through serviceConnection and turns its callback into a suspension
            // via ContinuationCallback. A synchronous throw from the provider resumes the
            // continuation with that error instead of escaping.
            val verificationData = serviceConnection.execute {
                suspendCancellableCoroutine<PurchaseReceipt> { continuation ->
                    try {
                        // The payload is passed as account id only for the first verification,
                        // while no earlier verification data is stored.
                        val accountId = if (purchase.verificationData == null) purchase.payload else null
                        purchaseVerificationProvider(
                            productDetails,
                            purchase.toInAppPurchase(restoreFromHistory),
                            accountId,
                            ContinuationCallback(continuation)
                        )
                    } catch (t: Throwable) {
                        continuation.resumeWithException(t)
                    }
                }
            }

            LoggerProvider.getLogger().debug(
                BillingMarkers.getMarker(),
                purchase.productId,
                purchase.verificationData,
                verificationData
            )

            // A Subscription whose receipt timestamp differs from the stored one counts as an
            // update even when validity is unchanged.
            val isUpdate =
                verificationData.getTimestamp() != purchase.verificationData?.getTimestamp() &&
                        productDetails.type == InAppProduct.InAppProductType.Subscription
            // For example, with no stored data and a valid result, null != true, so the result is
            // applied. Two valid results for a non-subscription apply nothing.
            if (purchase.verificationData?.isValid != verificationData.isValid || isUpdate) {
                // A restore from history does not persist anything and refreshes config only for a
                // valid receipt. A normal run saves the receipt as Verified and then refreshes
                // config.
                if (restoreFromHistory) {
                    if (verificationData.isValid) {
                        config.refresh(RefreshReason.IapVerify)
                    }
                } else {
                    purchaseRepository.updateVerificationState(
                        purchase.id,
                        VerificationState.Verified,
                        verificationData
                    )
                    config.refresh(RefreshReason.IapVerify)
                }

                try {
                    if (verificationData.isValid) {
                        // History tracks the latest validity: a valid receipt adds the record and
                        // an invalid one removes it. Failures here are logged and do not fail the
                        // verification.
                        historyRepository.addPurchaseHistoryRecord(productDetails, purchase)
                    } else {
                        historyRepository.removePurchaseHistoryRecord(productDetails, purchase)
                    }
                } catch (e: Throwable) {
                    LoggerProvider.getLogger().errorWithCause(BillingMarkers.getMarker(), e.toString(), e)
                }
            }

            return verificationData
        } catch (e: PurchaseRepository.PurchaseNotUpdated) {
            LoggerProvider.getLogger().error(BillingMarkers.getMarker(), purchase.productId, e)
            // Turns a PurchaseNotUpdated signal into the worker's FatalException for a purchase
            // that no longer exists.
            throw BackgroundWorker.FatalException("Purchase does not exists anymore", e)
        } catch (e: Exception) {
            LoggerProvider.getLogger().error(BillingMarkers.getMarker(), purchase.productId, e)

            // The imported CancellationException is the type coroutine cancellation uses on the
            // JVM, so a cancelled run rethrows without notifying the app. runAttempt > 0 tells the
            // notifier whether this is a retry.
            if (e !is CancellationException) {
                purchaseNotifier.notifyPurchaseAcknowledged(
                    productDetails,
                    purchase.toApiPurchase(),
                    runAttempt > 0
                )
            }
            throw e
        }
    }

    @Throws(BackgroundWorker.FatalException::class)
    suspend fun confirmPurchase(purchase: Purchase, product: InAppProduct, runAttempt: Int) {
        LoggerProvider.getLogger().debug(
            BillingMarkers.getMarker(),
            purchase.productId,
            purchase.transactionId,
            product
        )
        try {
            serviceConnection.execute {
                suspendCancellableCoroutine<Unit> { continuation ->
                    try {
                        purchaseConfirmationProvider(
                            product,
                            purchase.toInAppPurchase(),
                            ContinuationCallback(continuation)
                        )
                    } catch (t: Throwable) {
                        continuation.resumeWithException(t)
                    }
                }
            }

            LoggerProvider.getLogger().debug(BillingMarkers.getMarker(), purchase.productId)
            // Moves the purchase to ConfirmedOnStore if it is not there yet. If it already is, no
            // state change follows, so the consumable cleanup is run directly.
            if (purchase.processorState != ProcessorState.ConfirmedOnStore) {
                purchaseRepository.updatePurchaseState(purchase.id, ProcessorState.ConfirmedOnStore)
            } else {
                onConfirmedOnStore(purchase, product)
                LoggerProvider.getLogger().debug(BillingMarkers.getMarker(), product.id)
            }

            // Clearing the id lets a later ConfirmedByConsumer emission of this purchase queue
            // confirmation again.
            confirmedPurchaseIds.removeSynchronized(purchase.id)
            purchaseNotifier.notifyPurchaseRecorded(product, purchase.toApiPurchase())
        } catch (e: PurchaseRepository.PurchaseNotUpdated) {
            LoggerProvider.getLogger().error(BillingMarkers.getMarker(), purchase.productId, e)
            confirmedPurchaseIds.removeSynchronized(purchase.id)
            throw BackgroundWorker.FatalException("Purchase does not exists anymore", e)
        } catch (e: Exception) {
            LoggerProvider.getLogger().error(BillingMarkers.getMarker(), purchase.productId, e)

            // Other failures keep the id in confirmedPurchaseIds, so emissions during the retry do
            // not queue a second worker. Only cancellation clears it.
            if (e !is CancellationException) {
                purchaseNotifier.notifyPurchaseFlagged(
                    product,
                    purchase.toApiPurchase(),
                    runAttempt > 0
                )
            } else {
                confirmedPurchaseIds.removeSynchronized(purchase.id)
            }
            throw e
        }
    }
}
