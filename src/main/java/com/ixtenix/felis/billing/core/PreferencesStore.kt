/*
 * Declares string storage by key, with suspend calls that load and clear a snapshot.
 */
package com.ixtenix.felis.billing.core

interface PreferencesStore {
    fun putString(key: String, value: String?)

    fun remove(key: String)

    fun getString2(key: String): String?

    suspend fun loadSnapshot(): Boolean

    suspend fun clearSnapshot()
}
