/*
 * Suspending contract for reading country codes from remote config, a user choice and a settable
 * user override.
 */
package com.ixtenix.felis.core.countrymanager

interface CountryManager {
    suspend fun getRemoteConfigCountryCode(): String?

    suspend fun isCountryCodeOverrideEnabled(): Boolean

    suspend fun getUserChosenCountryCode(): String?

    suspend fun setUserCountryCodeOverride(countryCode: String)

    suspend fun getUserCountryCodeOverride(): String?
}
