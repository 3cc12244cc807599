/*
 * Decides whether the preference settings entry can be offered and presents it through a renderer.
 * canShow requires four conditions: at least one ready collector for the PREFERENCE_SETTINGS
 * initiator, a ready web bundle, UNPROTECTED mode and a verified age. show stores the renderer and
 * then either hands a single collector straight to the collector controller, or serialises a
 * payload listing the eligible collectors and loads a selection page with this object as the
 * listener. The renderer callbacks that follow show the page, open the collector the user picked,
 * or dismiss the page and notify the listener. show must run before any callback.
 */
package com.a11.compliance.core.collector

import com.a11.compliance.core.checker.BaseComplianceChecker
import com.evvavex.core.collector.Initiator
import android.content.Context
import com.a11.compliance.core.ComplianceSettingsWrapper
import com.a11.compliance.core.analytics.ComplianceMode
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.renderer.ComplianceRendererListener
import com.a11.compliance.core.renderer.ComplianceRendererView
import com.app.compliance.core.util.ComplianceLogger
import compliance.checker.ComplianceCheckerFactory

/**
 * Controller for the preference settings entry point.
 *
 * - If exactly one collector is eligible → presents it directly
 * - Otherwise → presents a selection screen from the web bundle
 */
class PreferenceSettingsController(
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val persistenceDataController: PersistenceDataStore,
    private val preferenceCollectorController: PreferenceCollectorController,
    private val complianceCheckerFactory: ComplianceCheckerFactory,
    private val listener: PreferenceSettingsListener,
    private val complianceSettingsRepository: ComplianceSettingsWrapper,
    private val jsonParser: PersistenceSerializer,
    private val context: Context,
) : ComplianceRendererListener {

    /**
     * Set only by show; the renderer callbacks read it, so a callback before show would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var rendererController: ComplianceRendererView

    /**
     * Returns `true` if an eligible collector is ready, the web bundle is ready,
     * the compliance mode is UNPROTECTED and the age limit is passed.
     */
    fun canShow(): Boolean {
        // All four checks run before the log call rather than short-circuiting, so the log always
        // records each value.
        val isAnyEditablePreferenceCollectorReadyForShow = getEligibleCollectors().isNotEmpty()
        val isWebBundleReady = sharedPreferencesDataProvider.isWebBundleReady()
        val isUnprotectedMode = sharedPreferencesDataProvider.getComplianceMode() == ComplianceMode.UNPROTECTED
        val isAgeLimitPassed = (complianceCheckerFactory.createChecker() as BaseComplianceChecker).isAgeVerified()
        ComplianceLogger.info(
            "canShow - isAnyEditablePreferenceCollectorReadyForShow = $isAnyEditablePreferenceCollectorReadyForShow, " +
                "isWebBundleReady = $isWebBundleReady, " +
                "isUnprotectedMode = $isUnprotectedMode, " +
                "isAgeLimitPassed = $isAgeLimitPassed"
        )
        return isAnyEditablePreferenceCollectorReadyForShow && isWebBundleReady && isUnprotectedMode && isAgeLimitPassed
    }

    /**
     * Collectors must be both eligible for PREFERENCE_SETTINGS and ready. canShow and show each
     * recompute this list rather than sharing one result.
     */
    private fun getEligibleCollectors(): List<SubjectPreferenceCollector> {
        return preferenceCollectorController.getEligiblePreferenceCollectors(Initiator.PREFERENCE_SETTINGS)
            .filter { preferenceCollectorController.isPreferenceCollectorReady(it) }
    }

    /**
     * Presents the preference settings UI.
     *
     * - Single collector → shows it directly
     * - Multiple collectors → loads a selection screen into the renderer
     */
    suspend fun show(rendererController: ComplianceRendererView) {
        this.rendererController = rendererController
        val eligibleCollectors = getEligibleCollectors()
        // Exactly one collector skips the selection page. Zero or several collectors go to the
        // else branch, and zero loads the page with an empty collector list.
        if (eligibleCollectors.size == 1) {
            // Single collector: load directly.
            val id = eligibleCollectors.first().id
            ComplianceLogger.info("Only [$id] PreferenceCollector available; showing it directly")
            // The initiator is stored by name before the handoff, the same step onDataReceived
            // takes.
            sharedPreferencesDataProvider.setPreferenceCollectionInitiator(Initiator.PREFERENCE_SETTINGS.name)
            preferenceCollectorController.collectPreferences(
                rendererController = rendererController,
                preferenceCollectorId = id,
                initiator = Initiator.PREFERENCE_SETTINGS,
            )
        } else {

            val baseData = persistenceDataController.getPreferenceCollectorPayload()

            // Every field is copied from the stored payload except the collector list, which is
            // narrowed to the eligible ones. "preference-settings" is the same id used for the URL
            // and loadContent.
            val preferenceCollectorData = PreferenceCollectorData(
                preferenceCollectorId = "preference-settings",
                PreferenceCollectorPayload(
                    activeRegulation = baseData.activeRegulation,
                    complianceModuleVersion = baseData.complianceModuleVersion,
                    subjectPreferenceCollectors = eligibleCollectors,
                    subjectPreferences = baseData.subjectPreferences,
                    complianceChecks = baseData.complianceChecks,
                    nonIabVendors = baseData.nonIabVendors,
                    localStorage = baseData.localStorage,
                    globalVendorList = baseData.globalVendorList,
                    selectedPreferenceCollectorId = baseData.selectedPreferenceCollectorId
                )
            )

            val json = jsonParser.toJson(PreferenceCollectorData::class.java, preferenceCollectorData)

            val url = PreferenceScreenUrl(
                "preference-settings",
                initiator = Initiator.PREFERENCE_SETTINGS,
                complianceSettingsRepository = complianceSettingsRepository,
                sharedPreferencesDataProvider = sharedPreferencesDataProvider
            )
            // Uses the renderer's activity when it has one and otherwise falls back to the
            // injected context.
            val urlString = url.getUrl(rendererController.getActivity() ?: context)

            ComplianceLogger.info("url = $urlString")
            ComplianceLogger.info("data json = $json")

            // Passing this registers the callbacks below for the loaded page.
            rendererController.loadContent(urlString, json, "preference-settings", this, true)
        }
    }

    /**
     * The id argument is ignored, and any URL change makes the renderer visible.
     */
    override fun onUrlChanged(preferenceCollectorId: String) {
        ComplianceLogger.info("onScreenShown")
        rendererController.show()
    }

    /**
     * The renderer is dismissed before the listener hears that settings closed.
     */
    override fun onComplete() {
        rendererController.dismiss()
        listener.onPreferenceSettingsClosed()
    }

    /**
     * Hands the id chosen on the selection page to the collector controller, reusing the same
     * renderer. Payload and selectedPreferenceCollectorId must be non-null, since !! throws
     * NullPointerException otherwise.
     */
    override fun onDataReceived(data: PreferenceCollectorData) {
        sharedPreferencesDataProvider.setPreferenceCollectionInitiator(Initiator.PREFERENCE_SETTINGS.name)
        preferenceCollectorController.collectPreferences(
            rendererController,
            data.payload!!.selectedPreferenceCollectorId!!,
            Initiator.PREFERENCE_SETTINGS
        )
    }

    /**
     * A failure is only logged; the renderer stays as it is and the listener is not notified.
     */
    override fun onFailure(message: String) {
        ComplianceLogger.info("error = $message")
    }
}
