/*
 * Adapts the country manager to the synchronous CountryManagerBinding calls, recording a
 * breadcrumb tagged with TAG before each one. Both getters wait inside runBlocking on the calling
 * thread until the manager answers. The setter launches on activityScope and returns at once, so a
 * read made right after a set may still see the old value.
 */
package com.ixtenix.engine.countrymanager

import com.ixtenix.felis.core.countrymanager.CountryManager
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class FelisCountryManagerBinding(
    val countryManager: CountryManager,
    val activityScope: CoroutineScope
) : CountryManagerBinding {

    companion object {
        private const val TAG = "CountryManagerBinding"
    }

    override fun getUserCountryCodeOverride(): String {
        FelisErrorReporting.reportBreadcrumb(TAG, "getUserCountryCodeOverride")
        return runBlocking {
            // A null override becomes an empty string, so callers always get a non-null String.
            countryManager.getUserCountryCodeOverride().orEmpty()
        }
    }

    override fun mustShowCountryCodeOverride(): Boolean {
        FelisErrorReporting.reportBreadcrumb(TAG, "mustShowCountryCodeOverride")
        return runBlocking {
            countryManager.isCountryCodeOverrideEnabled()
        }
    }

    override fun setUserCountryCodeOverride(countryCode: String) {
        FelisErrorReporting.reportBreadcrumb(TAG, "setUserCountryCodeOverride")
        activityScope.launch {
            countryManager.setUserCountryCodeOverride(countryCode)
        }
    }
}
