/*
 * Builds RegulationComplianceCheckerFactory from its real storage, preferences and advertising-id
 * parts under Robolectric, all on Dispatchers.Main. Each case then drives the checks by writing
 * O7Compliance_ keys through SharedPreferencesDataProvider.setValues. checkers() first shows that
 * purchases are refused while protected mode is active. It then sets the mode to UNPROTECTED and
 * returns a new factory together with the same prefs. The cases call createChecker() again after
 * each write and compare its results.
 */
package compliance.checker

import android.os.Looper
import app.compliance.ComplianceConfig
import app.evaluator.EvaluatorFactory
import app.userdata.SharedPreferencesUserData
import com.a11.compliance.api.StoreGroup
import com.a11.compliance.api.data.ComplianceCheckResult
import com.a11.compliance.api.data.ComplianceCheckResult.FailReason
import com.a11.compliance.api.data.SubjectData
import com.a11.compliance.core.ComplianceSettingsWrapper
import com.a11.compliance.core.analytics.Analytics
import com.a11.compliance.core.analytics.ComplianceMode
import com.a11.compliance.core.data.advertisingid.AdvertisingIdInfoManager
import com.a11.compliance.core.data.advertisingid.AdvertisingIdRetrieverFactory
import com.a11.compliance.core.data.internal.persistence.MoshiJsonParser
import com.a11.compliance.core.data.internal.persistence.PersistenceDataControllerImpl
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferenceMigrator
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.squareup.moshi.Moshi
import compliance.storage.ComplianceModuleStorage
import compliance.subject.SubjectDataProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RegulationComplianceCheckerFactoryTest {

    /**
     * Set by checkers() and reused in subjectDataFollowsTheAgeGate, so SubjectDataProvider reads
     * the same persistence as the factory.
     */
    private lateinit var persistence: PersistenceDataControllerImpl

    private fun checkers(china: Boolean): Pair<RegulationComplianceCheckerFactory, SharedPreferencesDataProvider> {
        val app = RuntimeEnvironment.getApplication()
        // Every coroutine part uses Dispatchers.Main, so idling the main looper runs their queued
        // work.
        val scope = CoroutineScope(Dispatchers.Main)
        val parser = MoshiJsonParser { Moshi.Builder().build() }
        val settings = ComplianceSettingsWrapper(
            ComplianceConfig("", null, "US", "en", limitAdTracking = false, storeGroup = if (china) StoreGroup.CHINA else StoreGroup.UNDEFINED),
        )
        val prefs = SharedPreferencesDataProvider(app, SharedPreferenceMigrator(), parser, scope, Dispatchers.Main)
        val storage = ComplianceModuleStorage(parser, Analytics(scope, Dispatchers.Main, null), app, settings)
        persistence = PersistenceDataControllerImpl(storage, prefs, parser, scope, Dispatchers.Main)
        val adIds = AdvertisingIdInfoManager(app, AdvertisingIdRetrieverFactory(settings), scope, Dispatchers.Main, Dispatchers.Main)
        // Idling lets the initial loads started on the main scope finish before the first check.
        shadowOf(Looper.getMainLooper()).idle()
        // Until a state update sets the mode, the module stays protected.
        assertEquals(FailReason.APP_PROTECTED_MODE_ACTIVE, RegulationComplianceCheckerFactory(settings, adIds, persistence, prefs, EvaluatorFactory()).createChecker().isInAppPurchaseAllowed(null).failReason)
        prefs.setComplianceMode(ComplianceMode.UNPROTECTED)
        // A second factory is built after the mode change; the first one served only for the
        // protected-mode check.
        return RegulationComplianceCheckerFactory(settings, adIds, persistence, prefs, EvaluatorFactory()) to prefs
    }

    // The age the web app stored decides the age-limited checks: below the limit they are refused.
    @Test
    fun ageBelowTheLimitRefusesPurchases() {
        val (factory, prefs) = checkers(china = false)
        assertEquals(
            ComplianceCheckResult(false, FailReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED),
            factory.createChecker().isInAppPurchaseAllowed(null),
        )
        // A stored false also refuses app rating.
        prefs.setValues(mapOf("O7Compliance_AgeLimitPassed" to false))
        assertEquals(false, factory.createChecker().isAppRatingAllowed(null).value)
        prefs.setValues(mapOf("O7Compliance_AgeLimitPassed" to true))
        // Once the value is true, purchases and third-party accounts pass with no fail reason.
        assertEquals(ComplianceCheckResult(true), factory.createChecker().isInAppPurchaseAllowed(null))
        assertEquals(ComplianceCheckResult(true), factory.createChecker().isThirdPartyUserAccountAllowed(null))
    }

    // In the China store (PIPL), tracking vendors wait for the consent answer.
    @Test
    fun piplTrackingFollowsTheConsent() {
        val (factory, prefs) = checkers(china = true)
        // With no consent value stored, the CHINA store group withholds the device id.
        assertEquals(false, factory.createChecker().isDeviceIdAllowed().value)
        prefs.setValues(mapOf("O7Compliance_IsPrivacyConsentPassed" to true))
        assertEquals(true, factory.createChecker().isDeviceIdAllowed().value)
    }

    // The subject's birth year and gender reach the app only once the age gate was passed.
    @Test
    fun subjectDataFollowsTheAgeGate() {
        val (factory, prefs) = checkers(china = false)
        val subject = SubjectDataProvider(SharedPreferencesUserData(prefs), persistence, factory)
        // With this config the regulation reads ROTW.
        assertEquals("ROTW", subject.getRegulation())
        // Until a value is stored, the answer is null rather than false.
        assertNull(subject.isAgeLimitPassed())
        prefs.setValues(mapOf("O7Compliance_AgeLimitPassed" to false, "O7Compliance_BirthYear" to 2015))
        assertEquals(false, subject.isAgeLimitPassed())
        // A failed age gate gives no subject data, even though a birth year is stored.
        assertNull(subject.getSubjectData(SubjectData.Consent.InternalConsent))
        prefs.setValues(mapOf("O7Compliance_AgeLimitPassed" to true, "O7Compliance_BirthYear" to 1990, "O7Compliance_Gender" to "female"))
        // Once the gate is passed, birth year and gender come back exactly as stored.
        assertEquals(SubjectData(1990, "female"), subject.getSubjectData(SubjectData.Consent.InternalConsent))
    }
}
