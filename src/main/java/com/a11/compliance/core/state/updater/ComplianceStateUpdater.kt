/*
 * Fetches the compliance module configuration from the evaluate endpoint and stores it, as the
 * COMPLIANCE_MODULE_PAYLOAD updater run through BaseUpdater. shouldUpdateState asks for a refresh
 * in any of four cases: the home country differs from the stored one, the stored update timestamp
 * has passed its interval, the app version code has risen, or the context is in debug. doUpdate
 * posts the persisted config JSON with retries and parses and persists the reply. It then derives
 * the compliance mode from the reply's preference collectors and records the current version code.
 */
package com.a11.compliance.core.state.updater

import android.content.Context
import android.os.Build
import com.a11.compliance.api.service.networking.NetworkRequestType
import com.a11.compliance.api.service.networking.NetworkingService
import com.a11.compliance.core.analytics.Analytics
import com.a11.compliance.core.analytics.ComplianceMode
import com.a11.compliance.core.analytics.DataType
import com.a11.compliance.core.analytics.DataUpdateMode
import com.evvavex.core.collector.PreferenceCollectorController
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import com.a11.compliance.core.data.internal.persistence.PersistenceDataController
import com.a11.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.state.RetryUtils
import app.context2.SubjectContext
import com.evvavex.core.util.Logger2
import com.evvavex.core.util.getPackageInfoCompat

/**
 * Sent as the sdkAccountConfig of the evaluate request.
 */
private const val KEY: String = "YOUR_SDK_ACCOUNT_CONFIG_ID"

internal class ComplianceStateUpdater(
    analytics: Analytics,
    jsonParser: PersistenceSerializer,
    private val networkingService: NetworkingService,
    private val preferences: SharedPreferencesDataProvider,
    private val persistenceController: PersistenceDataController,
    private val timeLimitHelper: TimeLimitHelper,
    private val preferenceCollectorController: PreferenceCollectorController,
    private val context: Context,
) : BaseUpdater(analytics, preferences, jsonParser) {

    override val updatePart: UpdatePart = UpdatePart.FIRST

    override val dataType: DataType = DataType.COMPLIANCE_MODULE_PAYLOAD

    private val updateIntervalMillis = 86400000L // 24 hours

    override suspend fun shouldUpdateState(subjectContext: SubjectContext): Boolean {
        Logger2.info("ComplianceStateUpdater:shouldUpdateState")

        val localHomeCountry = preferences.homeCountry
        // This is plain inequality, so a null on one side and a value on the other counts as a
        // change, while two nulls do not.
        val homeCountryChanged = subjectContext.homeCountry != localHomeCountry

        val isRefreshedViaDebug = subjectContext.isDebug
        val isTimeLimitElapsed = timeLimitHelper.isTimeLimitElapsed(
            preferences.complianceDataUpdatedTimestamp,
            updateIntervalMillis,
        )
        val isAppUpgraded = isAppUpgraded()

        // Any one condition is enough. All four are computed first so the log line can show each
        // of them.
        if (homeCountryChanged || isTimeLimitElapsed || isAppUpgraded || isRefreshedViaDebug) {
            Logger2.info(
                "ComplianceStateUpdater:shouldUpdateState " +
                        "TRUE - isTimeLimitElapsed = $isTimeLimitElapsed, " +
                        "homeCountry [local - $localHomeCountry, native - ${subjectContext.homeCountry}], " +
                        "isAppUpgraded = $isAppUpgraded, " +
                        "isRefreshedViaDebug = $isRefreshedViaDebug"
            )
            return true
        } else {
            Logger2.info("ComplianceStateUpdater:shouldUpdateState = FALSE")
            return false
        }
    }

    override suspend fun doUpdate(subjectContext: SubjectContext): DataUpdateMode {
        Logger2.info("ComplianceStateUpdater:doUpdate")
        // Stored before the request is made, so it is saved even if the fetch that follows fails.
        preferences.homeCountry = subjectContext.homeCountry
        // Reading configJson, logging and building the params are all inside the block handed to
        // retryWithBackoff, not just the fetch.
        val inputStream = RetryUtils.retryWithBackoff {
            val body = persistenceController.configJson

            Logger2.info("updateState - internal preferences = ${preferences.allPreferencesAsMap}")
            Logger2.info("updateState - non iab vendors = ${persistenceController.nonIabVendorList}")
            Logger2.info("updateState - body = $body")

            val params = buildSubjectParams(subjectContext)

            networkingService.fetch(
                requestType = NetworkRequestType.POST,
                uri = "/rest/compliance/v1/evaluate",
                messageBody = body,
                subjectParams = params,
                sdkAccountConfig = KEY,
            )
        }

        // A null parse result makes !! throw, which BaseUpdater reports with the OTHER category.
        // None of the steps below then run, so the timestamp, config, mode and version code stay
        // unchanged.
        val complianceModuleConfig = inputStream.readJson(ComplianceModuleConfig::class.java)!!

        Logger2.info("ComplianceStateUpdater:updateState - Success - complianceModuleConfig = $complianceModuleConfig")

        preferences.complianceDataUpdatedTimestamp = System.currentTimeMillis()
        persistenceController.persistComplianceModuleConfig(complianceModuleConfig)

        // Runs after persisting because it reads the collectors from
        // persistenceController.complianceModuleConfig rather than from the parsed reply.
        updateComplianceMode()

        // Recorded last, so if persisting or deriving the mode throws, isAppUpgraded still returns
        // true on the next check.
        preferences.lastKnownVersionCode = appVersionCode
        return DataUpdateMode.REMOTE
    }

    /**
     * Builds subject parameter map from SubjectContext.
     *
     * Only non-null values are added:
     * - hC (homeCountry)
     * - cCO (debugCountry)
     * - regionOverride (debugRegion)
     */
    private fun buildSubjectParams(subjectContext: SubjectContext): Map<String, String> {
        val params = mutableMapOf<String, String>()

        // Home country
        subjectContext.homeCountry?.let { params["hC"] = it }

        // Debug/testing fields
        subjectContext.debugCountry?.let { params["cCO"] = it }
        subjectContext.debugRegion?.let { params["regionOverride"] = it }

        // When all three fields are null, the map is empty.
        return params
    }

    /**
     * Queried from the package manager on every access. API 28 and above use longVersionCode, and
     * older versions use the int versionCode widened to Long.
     */
    private val appVersionCode: Long
        get() = try {
            val packageInfo = context.packageManager.getPackageInfoCompat(context.packageName)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toLong()
            }
        } catch (e: Exception) {
            // Any lookup failure yields 1, so the upgrade check then fires only if the stored
            // version code is below 1.
            1L // Fallback
        }

    private fun isAppUpgraded(): Boolean {
        val lastVersion = preferences.lastKnownVersionCode
        val currentVersion = appVersionCode
        // The comparison is strictly greater: a stored 41 and a current 42 count as an upgrade,
        // while a current 41 or 40 does not.
        val upgraded = currentVersion > lastVersion
        if (upgraded) {
            Logger2.info("app upgrade detected, previous VC = $lastVersion, new VC = $currentVersion")
        }
        return upgraded
    }

    /**
     * Evaluators run only for collectors already marked mandatoryToShow and show, and the search
     * stops at the first match. A null or empty collector list gives UNPROTECTED.
     */
    private fun updateComplianceMode() {
        // If any preference collector is `show` & `mandatoryToShow` and its
        // evaluators pass, then protection is required.

        val hasMatchingMandatoryCollector = persistenceController
            .complianceModuleConfig
            .subjectPreferenceCollectors.orEmpty()
            .any { collector ->
                collector.mandatoryToShow &&
                    collector.show &&
                    preferenceCollectorController.evaluatorsPass(collector)
            }

        val complianceMode = when {
            hasMatchingMandatoryCollector -> {
                ComplianceMode.PROTECTED
            }

            else -> {
                ComplianceMode.UNPROTECTED
            }
        }

        // BaseUpdater reads this value back for the completed event, so that event carries the
        // newly derived mode.
        preferences.complianceMode = complianceMode
    }
}
