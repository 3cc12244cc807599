/*
 * Persists a country code override and a region override as plain strings in shared preferences,
 * running every read and write on the injected storage dispatcher. The preferences instance is
 * fetched through the lazy wrapper inside that dispatcher, so creating it happens there as well.
 * Reads return null for a key that was never saved.
 */
package com.ixtenix.felis.core.countrymanager

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import dagger.Lazy

internal class CountryManagerRepository(
    private val sharedPreferences: Lazy<SharedPreferences>,
    private val storageDispatcher: CoroutineDispatcher,
) {

    suspend fun getUserCountryCodeOverride(): String? = withContext(storageDispatcher) {
        sharedPreferences.get().getString(userCountryCodeOverrideKey, null)
    }

    suspend fun saveUserCountryCodeOverride(countryCode: String) = withContext(storageDispatcher) {
        val preferences = sharedPreferences.get()
        // The androidx edit block applies the change asynchronously by default, so the value is
        // visible in memory at once while the disk write finishes later.
        preferences.edit {
            putString(userCountryCodeOverrideKey, countryCode)
        }
    }

    suspend fun getRegionOverride(): String? = withContext(storageDispatcher) {
        sharedPreferences.get().getString(regionOverrideKey, null)
    }

    suspend fun saveRegionOverride(region: String) = withContext(storageDispatcher) {
        val preferences = sharedPreferences.get()
        preferences.edit {
            putString(regionOverrideKey, region)
        }
    }

    companion object {
        /**
         * This key must stay identical to the literal written by CountryOverrideMigration, or
         * migrated values will not be found.
         */
        private const val userCountryCodeOverrideKey = "CountryManagerRepository.userCountryCodeOverride"
        private const val regionOverrideKey = "CountryManagerRepository.regionOverride"
    }
}
