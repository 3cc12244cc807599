/*
 * Resolves the user's country code by preferring a non-empty override saved in the repository and
 * falling back to the country code on the remote config user. Setting an override saves it, tracks
 * a selection event and then refreshes config with a country-change reason, one suspended step
 * after another in that order.
 */
package com.ixtenix.felis.core.countrymanager

import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.RefreshReason
import logging.LogMarkers
import app.services.ServiceLocator

internal class CountryManagerImpl(
    private val analytics: AnalyticsStore,
    private val config: Config,
    private val repository: CountryManagerRepository
) : CountryManager {

    override suspend fun getRemoteConfigCountryCode(): String? = config.getUser()?.countryCode

    /**
     * With no config user, the override option counts as enabled.
     */
    override suspend fun isCountryCodeOverrideEnabled(): Boolean = config.getUser()?.showCountryCodeOverride ?: true

    override suspend fun getUserChosenCountryCode(): String? = getCountryCode()

    override suspend fun setUserCountryCodeOverride(countryCode: String) {
        ServiceLocator.INSTANCE.countryManager()
        LogMarkers.getMarker()

        repository.saveUserCountryCodeOverride(countryCode)
        analytics.track(CountrySelectEvent(countryCode))
        config.refresh(RefreshReason.CountryChange)
    }

    override suspend fun getUserCountryCodeOverride(): String? = repository.getUserCountryCodeOverride()

    /**
     * An empty saved override is treated like a missing one, so "" falls through to the remote
     * config code; the result is null only when neither source has a value.
     */
    suspend fun getCountryCode(): String? {
        return repository.getUserCountryCodeOverride()
            ?.takeIf { it.isNotEmpty() }
            ?: getRemoteConfigCountryCode()
    }
}
