/*
 * Decides whether the preference-settings screen may open and drives it through the web view host.
 * canShow needs at least one eligible collector that passes its evaluators, a ready web bundle,
 * unprotected mode and a passed age limit. show either opens the only eligible collector directly,
 * or serializes a payload and loads the selection page with this presenter as the renderer
 * listener. The renderer callbacks then show or close the web view, hand the user's selected
 * collector to the controller, and notify the dismissal listener. show must run before any
 * callback because the host is stored there.
 */
package com.evvavex.core.collector

import android.content.Context
import androidx.annotation.WorkerThread
import app.compliance2.ComplianceCheckerProvider
import com.evvavex.core.ComplianceSettings
import com.a11.compliance.core.analytics.ComplianceMode
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import com.a11.compliance.core.data.internal.persistence.PersistenceDataController
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.renderer.ComplianceWebViewHost
import com.a11.compliance.core.renderer.RendererListener
import com.evvavex.core.util.Logger2

class PreferenceCollectorPresenter(
    private val sharedPreferences: SharedPreferencesDataProvider,
    private val persistenceDataController: PersistenceDataController,
    private val preferenceCollectorController: PreferenceCollectorController,
    private val complianceCheckerFactory: ComplianceCheckerProvider,
    private val listener: CollectorListener2,
    private val settingsRepository: ComplianceSettings,
    private val jsonParser: PersistenceSerializer,
    private val context: Context,
) : RendererListener {

    /**
     * This is set only in show. A callback that arrives before show throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rendererController: ComplianceWebViewHost

    /**
     * All four checks run, and their values are logged, before the results are combined. An empty
     * eligible list alone returns false.
     */
    @WorkerThread
    fun canShow(): Boolean {
        val isAnyEditablePreferenceCollectorReadyForShow = getEligibleCollectors().isNotEmpty()
        val isWebBundleReady = sharedPreferences.isWebBundleReady()
        val isUnprotectedMode = sharedPreferences.getComplianceMode() == ComplianceMode.UNPROTECTED
        val isAgeLimitPassed = complianceCheckerFactory.createChecker().getAgeLimit().passed == true
        Logger2.info("canShow - isAnyEditablePreferenceCollectorReadyForShow = $isAnyEditablePreferenceCollectorReadyForShow, isWebBundleReady = $isWebBundleReady, isUnprotectedMode = $isUnprotectedMode, isAgeLimitPassed = $isAgeLimitPassed")
        return isAnyEditablePreferenceCollectorReadyForShow
                && isWebBundleReady
                && isUnprotectedMode
                && isAgeLimitPassed
    }

    /**
     * Collectors eligible for the PREFERENCE_SETTINGS initiator are kept only when their
     * evaluators pass. canShow and show each query again, so the two lists can differ.
     */
    private fun getEligibleCollectors(): List<SubjectPreferenceCollector> =
        preferenceCollectorController.getEligiblePreferenceCollectors(
            initiator = Initiator.PREFERENCE_SETTINGS,
        ).filter { preferenceCollectorController.evaluatorsPass(it) }

    fun show(rendererController: ComplianceWebViewHost) {
        this.rendererController = rendererController
        val collectors = getEligibleCollectors()
        // With exactly one collector, the selection page is skipped and collection starts
        // directly, marked as user-initiated. Zero or several collectors fall through to the
        // selection page.
        if (collectors.size == 1) {
            val singleId = collectors.first().id
            Logger2.info("Only [$singleId] PreferenceCollector available; showing it directly")
            sharedPreferences.setPreferenceCollectionInitiator("PREFERENCE_SETTINGS")
            preferenceCollectorController.collectPreferences(
                rendererController = rendererController,
                preferenceCollectorId = singleId,
                initiator = Initiator.PREFERENCE_SETTINGS,
                userInitiated = true,
            )
            return
        }
        val persistedData = persistenceDataController.getPreferenceCollectorPayload()
        // Persisted fields are copied as they are, except the collector list, which is replaced
        // with the filtered eligible collectors.
        val payload = PreferenceCollectorPayload(
            activeRegulation = persistedData.activeRegulation,
            complianceModuleVersion = persistedData.complianceModuleVersion,
            subjectPreferenceCollectors = collectors,
            subjectPreferences = persistedData.subjectPreferences,
            complianceChecks = persistedData.complianceChecks,
            nonIabVendors = persistedData.nonIabVendors,
            localStorage = persistedData.localStorage,
            globalVendorList = persistedData.globalVendorList,
            selectedPreferenceCollectorId = persistedData.selectedPreferenceCollectorId
        )
        val data = PreferenceCollectorData(
            page = "preference-settings",
            payload = payload,
        )
        val json = jsonParser.toJson(PreferenceCollectorData::class.java, data)
        // No extra params are passed, so only the built-in query values are sent. The host's
        // activity is used when available, with the presenter's context as the fallback.
        val url = CollectorUrlBuilder(
            subPage = "preference-settings",
            initiator = Initiator.PREFERENCE_SETTINGS,
            settingsRepository = settingsRepository,
            sharedPreferences = sharedPreferences,
        ).buildUrl(rendererController.getActivity() ?: context)
        Logger2.info("url = $url")
        Logger2.info("data json = $json")
        // Passing this registers the presenter for the onScreenShown, onScreenHidden, onSuccess2
        // and onFailure callbacks below.
        rendererController.loadContent(url, json, this, true)
    }

    override fun onScreenShown(preferenceCollectorId: String) {
        Logger2.info("onScreenShown")
        // The web view is made visible only after the page reports that it has rendered.
        rendererController.show()
    }

    override fun onScreenHidden() {
        // The web view is closed before the listener is told, so the listener runs after teardown.
        rendererController.closeWebView()
        listener.onDismissed()
    }

    /**
     * The selection result must carry a payload and a selectedPreferenceCollectorId. If either is
     * null, the !! operators throw a NullPointerException. Unlike the single-collector path,
     * userInitiated is not passed here.
     */
    override fun onSuccess2(data: PreferenceCollectorData) {
        sharedPreferences.setPreferenceCollectionInitiator("PREFERENCE_SETTINGS")
        preferenceCollectorController.collectPreferences(
            rendererController = rendererController,
            preferenceCollectorId = data.payload!!.selectedPreferenceCollectorId!!,
            initiator = Initiator.PREFERENCE_SETTINGS,
        )
    }

    /**
     * The failure is only logged. The web view stays as it is and the dismissal listener is not
     * called.
     */
    override fun onFailure(message: String) {
        Logger2.info("error = $message")
    }
}
