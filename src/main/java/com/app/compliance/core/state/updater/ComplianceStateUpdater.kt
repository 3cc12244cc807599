/*
 * Refreshes the compliance module configuration from the remote evaluate endpoint and derives the
 * stored compliance mode from it. shouldUpdateState decides whether a refresh is due, based on a
 * home country change, a one-day interval, an app upgrade or the debug flag. doUpdate then posts
 * the stored key with subject parameters through a retry with backoff, and parses and persists the
 * config. It then recomputes the mode and records the current version code. The updater reports
 * itself as the FIRST update part and as the compliance module payload data type.
 */
package com.app.compliance.core.state.updater

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import com.a11.compliance.api.service.networking.NetworkRequestType
import com.a11.compliance.api.service.networking.NetworkingService
import com.a11.compliance.core.analytics.Analytics
import com.a11.compliance.core.analytics.ComplianceMode
import com.a11.compliance.core.analytics.DataType
import com.a11.compliance.core.analytics.DataUpdateMode
import com.a11.compliance.core.collector.PreferenceCollectorController
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import com.a11.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.state.RetryUtils
import com.app.compliance.core.util.ComplianceLogger
import com.app.compliance.core.util.getPackageInfoCompat
import subject.SubjectContext
import java.util.concurrent.TimeUnit

class ComplianceStateUpdater(
    analytics: Analytics,
    jsonParser: PersistenceSerializer,
    private val networkingService: NetworkingService,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val persistenceDataController: PersistenceDataStore,
    private val timeLimitHelper: TimeLimitChecker,
    // This is needed for Compliance Mode update
    private val preferenceCollectorController: PreferenceCollectorController,
    private val context: Context
) : BaseUpdater(analytics, sharedPreferencesDataProvider, jsonParser) {

    override val updatePart: UpdatePart
        get() = UpdatePart.FIRST

    /**
     * 24 hours, or 86,400,000 ms, measured against the stored last-update timestamp.
     */
    private val updateIntervalMillis = TimeUnit.DAYS.toMillis(1)
    override val dataType: DataType
        get() = DataType.COMPLIANCE_MODULE_PAYLOAD

    /**
     * Any one of the four conditions is enough. A null home country on both sides counts as
     * unchanged, because two nulls compare equal.
     */
    override suspend fun shouldUpdateState(subjectContext: SubjectContext): Boolean {
        ComplianceLogger.info("ComplianceStateUpdater:shouldUpdateState")
        val localHomeCountry = sharedPreferencesDataProvider.getHomeCountry()
        val nativeHomeCountry = subjectContext.homeCountry
        val isHomeCountryChanged = (nativeHomeCountry == localHomeCountry).not()
        val isRefreshedViaDebug = subjectContext.debug
        val isTimeLimitElapsed = timeLimitHelper.isTimeLimitElapsed(
            sharedPreferencesDataProvider.getComplianceDataUpdatedTimestamp(),
            updateIntervalMillis
        )
        // All four flags are evaluated up front, even when an earlier one is already true, so the
        // log below can report every one of them.
        val isAppUpgraded = isAppUpgraded()
        val shouldUpdateState = isHomeCountryChanged ||
            isTimeLimitElapsed ||
            isAppUpgraded ||
            isRefreshedViaDebug
        if (shouldUpdateState.not()) {
            ComplianceLogger.info("ComplianceStateUpdater:shouldUpdateState = FALSE")
            return false
        }

        ComplianceLogger.info(
            "ComplianceStateUpdater:shouldUpdateState TRUE - isTimeLimitElapsed = $isTimeLimitElapsed, " +
                "homeCountry [local - $localHomeCountry, native - $nativeHomeCountry], " +
                "isAppUpgraded = $isAppUpgraded, " +
                "isRefreshedViaDebug = $isRefreshedViaDebug"
        )
        return shouldUpdateState
    }

    /**
     * Saves the home country before any network call, so after a failed fetch the next
     * shouldUpdateState no longer sees a country change. The timestamp and version code are
     * written only after a successful parse.
     */
    override suspend fun doUpdate(subjectContext: SubjectContext): DataUpdateMode {
        ComplianceLogger.info("ComplianceStateUpdater:doUpdate")
        sharedPreferencesDataProvider.setHomeCountry(subjectContext.homeCountry)
        // The block may run more than once; each attempt rereads the storage key as the request
        // body and rebuilds the query parameters.
        val inputStream = RetryUtils.retryWithBackoff {
            val httpBody = persistenceDataController.storageKey

            ComplianceLogger.info("updateState - internal preferences = ${sharedPreferencesDataProvider.getAllSpecificValues()}")
            ComplianceLogger.info("updateState - non iab vendors = ${persistenceDataController.storedItems}")
            ComplianceLogger.info("updateState - body = $httpBody")
            networkingService.fetch(
                type = NetworkRequestType.POST,
                url = "/rest/compliance/v1/evaluate",
                body = httpBody,
                params = buildSubjectParams(subjectContext),
                tag = "YOUR_PRODUCT_ID"
            )
        }
        // A null parse result throws here, before the timestamp is written, and updateIfElapsed
        // reports it as a failed update with network failure OTHER.
        val complianceModuleConfig = inputStream.parseJson(ComplianceModuleConfig::class.java)!!
        ComplianceLogger.info("ComplianceStateUpdater:updateState - Success - complianceModuleConfig = $complianceModuleConfig")
        sharedPreferencesDataProvider.setComplianceDataUpdatedTimestamp(System.currentTimeMillis())

        // Must come before updateComplianceMode, which reads moduleConfig back from the data
        // store.
        persistenceDataController.saveModuleConfig(complianceModuleConfig)
        updateComplianceMode()

        // Recorded last so that, if anything above throws, isAppUpgraded still reports true and
        // the next check triggers another update.
        sharedPreferencesDataProvider.setLastKnownVersionCode(appVersionCode())
        return DataUpdateMode.REMOTE
    }

    /**
     * Only non-null values are added; with no home country, debug country or debug region the map
     * is empty.
     */
    private fun buildSubjectParams(subjectContext: SubjectContext): MutableMap<String, String> {
        val queryParams = mutableMapOf<String, String>()
        subjectContext.homeCountry?.let { queryParams["hC"] = it }
        subjectContext.debugCountry?.let { queryParams["cCO"] = it }
        subjectContext.debugRegion?.let { queryParams["regionOverride"] = it }
        return queryParams
    }


    /**
     * Uses the long version code on API 28 and above, and the int versionCode widened to Long
     * below that.
     */
    private fun appVersionCode(): Long {
        return try {
            val packageManager = context.packageManager
            val packageName: String = context.packageName
            val packageInfo: PackageInfo =
                packageManager.getPackageInfoCompat(packageName)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                packageInfo.versionCode.toLong()
            }
        } catch (ignored: Exception) {
            // Falls back to 1 when the package info can't be read
            1L
        }
    }

    /**
     * Only a strictly higher current code counts as an upgrade; an equal or lower one does not,
     * for example a stored 5 against a current 5 gives false.
     */
    private fun isAppUpgraded(): Boolean {
        val lastKnownVersionCode = sharedPreferencesDataProvider.getLastKnownVersionCode()
        val currentVersionCode = appVersionCode()
        val hasAppUpgraded = currentVersionCode > lastKnownVersionCode
        if (hasAppUpgraded) {
            ComplianceLogger.info("app upgrade detected, previous VC = $lastKnownVersionCode, new VC = $currentVersionCode")
        }
        return hasAppUpgraded
    }

    /**
     * The mode is PROTECTED when at least one collector is mandatory, shown and ready according to
     * the collector controller. A null collector list, or no collector meeting all three, gives
     * UNPROTECTED.
     */
    private fun updateComplianceMode() {
        val hasMandatorySubjectPreferenceCollectorReady =
            persistenceDataController.moduleConfig.subjectPreferenceCollectors?.any { spc ->
                spc.mandatoryToShow &&
                    spc.show &&
                    preferenceCollectorController.isPreferenceCollectorReady(
                        spc
                    )
            } ?: false

        sharedPreferencesDataProvider.setComplianceMode(
            if (hasMandatorySubjectPreferenceCollectorReady) {
                ComplianceMode.PROTECTED
            } else {
                ComplianceMode.UNPROTECTED
            }
        )
    }
}
