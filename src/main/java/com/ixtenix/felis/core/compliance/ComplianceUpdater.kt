/*
 * Keeps the compliance library's setup and subject context in step with the app's remote config.
 * start registers this object as a compliance change listener, initializes the library inside a
 * performance span, and then observes config state. Initialization, and each Completed or Failed
 * state, launch work on storageScope. That work builds a SubjectContext from the user id and
 * chosen country and hands it to the library on mainDispatcher. A change to the age-limit
 * preference triggers a config refresh.
 */
package com.ixtenix.felis.core.compliance

import android.content.Context

import androidx.lifecycle.Observer

import com.ixtenix.compliance.api.AdvertisingIdImplementation
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.StoreGroup
import com.ixtenix.compliance.api.data.Preference
import com.ixtenix.felis.core.R
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.RefreshReason
import com.ixtenix.felis.core.countrymanager.CountryManager
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.performance.PerformanceTracker
import com.ixtenix.felis.core.util.StoreUtils

import app.config.ResultState
import app.context.SubjectContext

import compliance.ChangeListener
import compliance.ComplianceConfig

import logging.LoggerProvider

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ComplianceUpdater(
 private val context: Context,
 private val countryManager: CountryManager,
 private val config: Config,
 private val compliance: Compliance,
 private val complianceEvents: AnalyticsComplianceListener,
 private val environmentInfo: EnvironmentInfo,
 private val performanceTracker: PerformanceTracker,
 private val mainDispatcher: CoroutineDispatcher,
 private val storageScope: CoroutineScope,
) : Observer<ResultState>, ChangeListener {

    /**
     * The change listener is registered before initialization, so callbacks raised while the
     * library initializes reach this object.
     */
    fun start() {
        compliance.addChangeListener(this)
        performanceTracker.trackSpan("ProvideCompliance") {
            initializeCompliance()
        }
        config.getState().observeForever(this)
    }

    fun initializeCompliance() {
        // An unknown resource value, the empty string included, disables the advertising id.
        val advertisingIdImplementation = when (context.resources.getString(R.string.felis_advertising_id_implementation)) {
            "amazon" -> AdvertisingIdImplementation.AMAZON
            "huawei" -> AdvertisingIdImplementation.HUAWEI
            "google" -> AdvertisingIdImplementation.GOOGLE
            else    -> AdvertisingIdImplementation.DISABLE
        }
        val storeGroup = when {
            // CHINA is checked first, so a store that matches both checks is grouped as CHINA.
            StoreUtils.isChinaGeneralStore(context)    -> StoreGroup.CHINA
            StoreUtils.isGameloftStore(context)        -> StoreGroup.GAMELOFT
            else                                       -> StoreGroup.UNDEFINED
        }
        // Ids go in empty and underage as false; the user id reaches the library only later,
        // through setSubjectContext.
        compliance.initialize(
            context, ComplianceConfig(
                publisherProvidedId     = "",
                userId                  = "",
                countryCode             = environmentInfo.countryCode,
                appLanguage             = environmentInfo.appLanguage,
                advertisingIdImplementation = advertisingIdImplementation,
                underage                = false,
                storeGroup              = storeGroup,
                settings                = complianceEvents,
            )
        )
        // If the remote config fetch gives null, the country the country manager holds is used
        // instead. If there is none either, no subject context is set.
        storageScope.launch {
            // A non-null fetch result lets updateComplianceState resolve the country itself, and
            // that country may still be null.
            if (config.fetchRemote() != null) {
                updateComplianceState()
            } else {
                val cachedCountry = countryManager.getUserChosenCountryCode()
                if (cachedCountry != null) {
                    // The logger is looked up but not used
                    LoggerProvider.getLogger()
                    updateComplianceState(cachedCountry)
                }
            }
        }
    }

    fun handleValue(value: ResultState) {
        // Any other state returns at once without launching work.
        if (value !is ResultState.Completed && value !is ResultState.Failed) return
        storageScope.launch {
            // A Failed state still updates when fetchRemote yields a value; a Completed state
            // updates without that check.
            if (value is ResultState.Failed) {
                if (config.fetchRemote() == null) return@launch
            }
            updateComplianceState()
        }
    }

    /**
     * With no country given, the chosen country code is looked up, and if that is null too, the
     * subject context carries a null country. Only the library call switches to mainDispatcher;
     * the ids are read on the calling coroutine.
     */
    suspend fun updateComplianceState(country: String? = null) {
        val userId  = environmentInfo.uid
        val resolvedCountry = country ?: countryManager.getUserChosenCountryCode()
        val nextConfig = SubjectContext(userId, resolvedCountry)
        withContext(mainDispatcher) {
            // The logger and the string form are obtained but not used
            LoggerProvider.getLogger()
            nextConfig.toString()
            compliance.setSubjectContext(nextConfig)
        }
    }

    /**
     * Update and collection callbacks need no action here; only preference changes are acted on.
     */
    override fun onComplianceUpdated() { /* no-op */ }

    override fun onPreferenceCollectionReady() { /* no-op */ }

    override fun onPreferencesCollected() { /* no-op */ }

    override fun onPreferencesChanged(changedPreferences: List<Preference>) {
        // Only a change list that contains the age-limit-passed preference leads to a refresh, and
        // only when fetchRemote returns non-null.
        if (Preference.CURRENT_APP_AGE_LIMIT_PASSED_VALUE in changedPreferences) {
            storageScope.launch {
                if (config.fetchRemote() != null) {
                    config.refresh(RefreshReason.ComplianceChange)
                }
            }
        }
    }

    override fun onChanged(value: ResultState) {
        handleValue(value)
    }
}
