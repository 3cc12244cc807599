/*
 * Keeps one pending product id with its payload, plus a restore-completed flag, in lazily obtained
 * SharedPreferences. Storing a new product replaces the previous pair. Reads and removals act only
 * when the given id matches the stored one. The pair methods are synchronized and write with
 * apply, while the flag methods switch to storageDispatcher and write with commit.
 */
package com.ixtenix.felis.billing.core

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import dagger.Lazy

internal class BillingPreferencesImpl(
    private val prefs: Lazy<SharedPreferences>,
    private val storageDispatcher: CoroutineDispatcher,
) : PreferencesStore {

    val productId: String?
        get() = prefs.get()
            .getString(PREFS_PRODUCT_ID, null)

    val payload: String?
        get() = prefs.get()
            .getString(PREFS_PAYLOAD, null)

    @Synchronized
    override fun putString(productId: String, payload: String?) {
        val edit = prefs.get()
            .edit()

        edit.putString(PREFS_PRODUCT_ID, productId)
        edit.putString(PREFS_PAYLOAD, payload)

        edit.apply()
    }

    @Synchronized
    override fun getString2(productId: String): String? {
        // Any id other than the single stored one gets null, so one product's payload is never
        // returned for another.
        if (productId != this.productId) {
            return null
        }

        return payload
    }

    @Synchronized
    override fun remove(productId: String) {
        // Removing an id that does not match leaves the stored pair in place.
        if (productId != this.productId) {
            return
        }

        val edit = prefs.get()
            .edit()

        edit.remove(PREFS_PRODUCT_ID)
        edit.remove(PREFS_PAYLOAD)

        edit.apply()
    }

    override suspend fun loadSnapshot(): Boolean = withContext(storageDispatcher) {
        // Returns false when the flag has never been written.
        prefs.get()
            .getBoolean(PREFS_PAID_USER_RESTORE_COMPLETED, false)
    }

    override suspend fun clearSnapshot() {
        withContext<Unit>(storageDispatcher) {
            val edit = prefs.get().edit()
            // Writes true, so later loadSnapshot calls return true.
            edit.putBoolean(PREFS_PAID_USER_RESTORE_COMPLETED, true)
            edit.commit()
        }
    }

    internal companion object {
        const val PREFS_PRODUCT_ID: String = "BillingPreferences.productId"
        const val PREFS_PAYLOAD: String = "BillingPreferences.payload"
        const val PREFS_PAID_USER_RESTORE_COMPLETED: String =
            "BillingPreferences.paidUserRestoreCompleted"
    }
}
