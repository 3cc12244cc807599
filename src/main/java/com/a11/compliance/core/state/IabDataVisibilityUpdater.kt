/*
 * Decides whether the IAB TCF and IAB US privacy string preference groups are public or private,
 * and asks the shared preferences provider to migrate each group to that visibility. update
 * launches a coroutine on Dispatchers.Default that reads the limit-ad-tracking flag, then switches
 * to Main to build a checker from the factory and apply the result. A group becomes public only
 * when the checker allows crash reporting, the compliance mode is UNPROTECTED and the system has
 * not limited ad tracking. Every other path makes both groups private.
 */
package com.a11.compliance.core.state

import compliance.checker.ComplianceCheckerFactory
import com.a11.compliance.api.ComplianceChecker
import com.a11.compliance.core.analytics.ComplianceMode
import com.a11.compliance.core.checker.regulation.CcpaComplianceChecker
import com.a11.compliance.core.checker.regulation.GdprComplianceChecker
import com.a11.compliance.core.data.advertisingid.AdvertisingIdInfoManager
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore
import com.a11.compliance.core.data.internal.sharedpreferences.GroupVisibility
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferenceGroup
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.app.compliance.core.util.ComplianceLogger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IabDataVisibilityUpdater(
    private val advertisingIdInfoManager: AdvertisingIdInfoManager,
    private val checkerFactory: ComplianceCheckerFactory,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val persistenceDataController: PersistenceDataStore,
) : CoroutineScope {
    /**
     * Parent job for every coroutine launched by update; together with Dispatchers.Default it
     * forms this scope's context.
     */
    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    private fun isCheckerEnabled(checker: ComplianceChecker): Boolean {
        return checker.isCrashReportingAllowed().value
    }

    /**
     * Missing advertising ID info counts as no opt-out, so a null result alone does not force the
     * groups private.
     */
    private suspend fun isSystemOptOut(): Boolean {
        return advertisingIdInfoManager.requireAdvertisingIdInfo()?.isLimitAdTrackingEnabledValue ?: false
    }

    private fun isUnprotected(): Boolean {
        return sharedPreferencesDataProvider.getComplianceMode() == ComplianceMode.UNPROTECTED
    }

    private fun migrateVisibility(visibility: GroupVisibility) {
        migrateGdprTcf(visibility)
        migrateCcpaPrivacyString(visibility)
    }

    private fun migrateBasedOnChecker(checker: ComplianceChecker) {
        ComplianceLogger.info("IabDataVisibilityUpdater migrateBasedOnChecker - checker = ${checker::class.simpleName}")

        // A GDPR checker makes only the TCF group public and a CCPA checker only the US privacy
        // string; any other checker type keeps both private.
        when (checker) {
            is GdprComplianceChecker -> {
                migrateGdprTcf(GroupVisibility.PUBLIC)
                migrateCcpaPrivacyString(GroupVisibility.PRIVATE)
            }

            is CcpaComplianceChecker -> {
                migrateGdprTcf(GroupVisibility.PRIVATE)
                migrateCcpaPrivacyString(GroupVisibility.PUBLIC)
            }

            else -> {
                migrateVisibility(GroupVisibility.PRIVATE)
            }
        }
    }

    private fun migrateCcpaPrivacyString(visibility: GroupVisibility) {
        ComplianceLogger.info("IabDataVisibilityUpdater migrateCcpaPrivacyString - visibility = ${visibility.name}")

        sharedPreferencesDataProvider.migrateGroup(SharedPreferenceGroup.IAB_US_PRIVACY_STRING, visibility)
    }

    private fun migrateGdprTcf(visibility: GroupVisibility) {
        ComplianceLogger.info("IabDataVisibilityUpdater migrateGdprTcf - visibility = ${visibility.name}")

        sharedPreferencesDataProvider.migrateGroup(SharedPreferenceGroup.IAB_TCF, visibility)
    }

    fun update() {
        ComplianceLogger.info("IabDataVisibilityUpdater - update")

        launch {
            // Read before the switch to Main, so the suspend call to requireAdvertisingIdInfo runs
            // on Dispatchers.Default.
            val isSystemOptIn = isSystemOptOut().not()
            persistenceDataController.getModuleConfig()

            withContext(Dispatchers.Main) {
                val checker = checkerFactory.createChecker()
                // All three conditions must hold: for example, a GDPR checker in UNPROTECTED mode
                // with limit-ad-tracking on still takes the else branch, which makes both groups
                // private.
                if (isCheckerEnabled(checker) && isUnprotected() && isSystemOptIn) {
                    migrateBasedOnChecker(checker)
                } else {
                    migrateVisibility(GroupVisibility.PRIVATE)
                }
            }
        }
    }
}
