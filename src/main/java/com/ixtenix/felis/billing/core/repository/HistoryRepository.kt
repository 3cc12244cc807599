/*
 * Keeps a newest-first list of purchase records as JSON under one SharedPreferences key, and
 * offers add, remove and read operations as suspend functions. Every operation switches to
 * storageDispatcher. Add and remove hold the mutex across a full read, change and write of the
 * stored list. Reads turn a missing key or a parse failure into an empty list.
 * getPurchaseHistoryRecords maps the stored entries to PurchaseHistoryRecord values.
 */
package com.ixtenix.felis.billing.core.repository

import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixtenix.felis.billing.core.billingMarker
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.core.networking.util.JsonParser
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.logger
import billing.mapping.toInAppPurchase
import dagger.Lazy
import billing.PurchaseHistoryRecord

/**
 * Maintains history of successful purchases in SharedPrefs.
 */
class HistoryRepository(
    private val jsonParser: JsonParser,
    private val cloudPreferences: Lazy<SharedPreferences>,
    private val storageDispatcher: CoroutineDispatcher
) {

    /**
     * Without it, two concurrent adds could read the same list, and the later write would drop the
     * other's entry.
     */
    private val mutex = Mutex()

    suspend fun addPurchaseHistoryRecord(product: InAppProductDetails, purchase: Purchase) {
        withContext(storageDispatcher) {
            mutex.withLock {
                val history = getHistoryFromPrefs().toMutableList()
                // A record is identified by product id plus purchase token, so adding the same
                // pair again changes nothing and skips the write.
                val existing = history.find { it.product.id == product.id && it.purchase.token == purchase.token }

                // The stored copy has verificationData cleared, so records read back carry null
                // there.
                if (existing == null) {
                    // Add new record
                    history.add(0, PrefsEntry(product, purchase.copy(verificationData = null)))

                    // Limit history size, only keep 1000 most recent.
                    if (history.size > 1000) {
                        // New entries go to index 0, so the tail is the oldest; a single removal
                        // brings 1001 entries back to 1000.
                        history.removeAt(history.lastIndex)
                    }

                    saveHistoryToPrefs(history)
                }
            }
        }
    }

    suspend fun removePurchaseHistoryRecord(product: InAppProductDetails, purchase: Purchase) {
        withContext(storageDispatcher) {
            mutex.withLock {
                val history = getHistoryFromPrefs().toMutableList()
                // Every matching entry is dropped, duplicates included; the result is true only if
                // something was removed, so an absent record causes no write.
                val removed = history.removeAll { it.product.id == product.id && it.purchase.token == purchase.token }

                if (removed) {
                    saveHistoryToPrefs(history)
                }
            }
        }
    }

    suspend fun getPurchaseHistoryRecords(): List<PurchaseHistoryRecord> {
        return withContext(storageDispatcher) {
            // The lock covers only the read; mapping and logging run outside it.
            val history = mutex.withLock {
                getHistoryFromPrefs()
            }
            if (history.isNotEmpty()) {
                logger().debug(billingMarker(), "getPurchaseHistoryRecords: history not empty")
                // Each purchase is converted with toInAppPurchase(true), keeping the stored
                // newest-first order.
                history.map { entry ->
                    PurchaseHistoryRecord(
                        entry.product,
                        entry.purchase.toInAppPurchase(true)
                    ).also {
                        logger().debug(billingMarker(), "getPurchaseHistoryRecords: record to return: $it")
                    }
                }
            } else {
                logger().debug(billingMarker(), "getPurchaseHistoryRecords: history empty")
                emptyList()
            }
        }
    }

    suspend fun getHistoryFromPrefs(): List<PrefsEntry> = withContext(storageDispatcher) {
        // A missing key returns an empty list without any parsing.
        val json = cloudPreferences.get().getString(KEY_PREF_HISTORY, null) ?: return@withContext emptyList()
        val type = Types.newParameterizedType(List::class.java, PrefsEntry::class.java)
        return@withContext try {
            // A null result and a JsonException both yield an empty list, so a corrupt value reads
            // as no history and the next add overwrites it.
            jsonParser.fromJson<List<PrefsEntry>>(type, json) ?: emptyList()
        } catch (e: JsonParser.JsonException) {
            logger().warn(billingMarker(), "getHistoryFromPrefs: failed to parse history", e)
            emptyList()
        }
    }

    suspend fun saveHistoryToPrefs(history: List<PrefsEntry>) = withContext(storageDispatcher) {
        val type = Types.newParameterizedType(List::class.java, PrefsEntry::class.java)
        val json = jsonParser.toJson(type, history)
        // With commit = true the write is synchronous, so when add or remove calls this under the
        // mutex, the disk write finishes before the lock is released.
        cloudPreferences.get().edit(commit = true) { putString(KEY_PREF_HISTORY, json) }
    }

    /**
     * Moshi generates the adapter used through the List<PrefsEntry> type built in the read and
     * save methods.
     */
    @JsonClass(generateAdapter = true)
    data class PrefsEntry(val product: InAppProductDetails, val purchase: Purchase)

    private companion object {
        const val KEY_PREF_HISTORY = "HistoryRepository.history"
    }
}
