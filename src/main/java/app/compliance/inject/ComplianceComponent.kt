/*
 * Keeps one process-wide dependency-injection component for the compliance code, built by
 * ComplianceComponentFactory from the core component, listeners, settings wrapper and an optional
 * event listener. The component hands out the renderer view and the age-gate view model, and fills
 * the dependencies of ComplianceImpl, the web view activity and the age-gate activity. getOrCreate
 * must run before getInstance, since the instance lives in a lateinit property that is only
 * assigned there.
 */
package app.compliance.inject

import app.compliance.ComplianceEventListener
import app.di2.FelisComponent2
import com.a11.compliance.core.ComplianceImpl
import com.a11.compliance.core.ComplianceSettingsWrapper
import com.a11.compliance.core.collector.PreferenceCollectorListener
import com.a11.compliance.core.collector.PreferenceSettingsListener
import com.a11.compliance.core.renderer.ComplianceRendererView
import com.a11.compliance.core.renderer.ComplianceWebViewActivity
import com.a11.compliance.core.state.StateListener
import com.a11.compliance.core.ui.agegate.AgeGateActivity
import com.a11.compliance.core.ui.agegate.viewmodel.AgeGateViewModel

internal interface ComplianceComponent {

    fun getRenderer(): ComplianceRendererView
    fun injectCompliance(compliance: ComplianceImpl)
    fun injectWebView(activity: ComplianceWebViewActivity)
    fun getAgeGateViewModel(): AgeGateViewModel
    fun injectAgeGate(activity: AgeGateActivity)

    companion object {
        // Assigned once by getOrCreate and never replaced, so every caller shares the same
        // component and the same listeners.
        private lateinit var instance: ComplianceComponent

        // The component is created on the first call and reused afterwards.
        fun getOrCreate(
            felisCoreComponent: FelisComponent2,
            updateStateListener: StateListener,
            preferenceCollectorListener: PreferenceCollectorListener,
            preferenceSettingsListener: PreferenceSettingsListener,
            settingsRepository: ComplianceSettingsWrapper,
            eventListener: ComplianceEventListener?
        ): ComplianceComponent {
            // Only the first call's arguments reach the factory; later calls with different
            // listeners or settings get the existing component back, and their arguments are
            // dropped.
            if (!::instance.isInitialized) {
                instance = ComplianceComponentFactory.newBuilder().create(
                    felisCoreComponent = felisCoreComponent,
                    updateStateListener = updateStateListener,
                    preferenceCollectorListener = preferenceCollectorListener,
                    preferenceSettingsListener = preferenceSettingsListener,
                    settingsRepository = settingsRepository,
                    eventListener = eventListener
                )
            }
            return getInstance()
        }

        // Reading the lateinit property before getOrCreate has assigned it throws
        // UninitializedPropertyAccessException, so this is only for code that runs after setup.
        fun getInstance(): ComplianceComponent {
            return instance
        }
    }

    /**
     * Takes the same six inputs as getOrCreate, with the event listener nullable, and returns a
     * fully built component.
     */
    interface ComponentFactory {
        fun create(
            felisCoreComponent: FelisComponent2,
            updateStateListener: StateListener,
            preferenceCollectorListener: PreferenceCollectorListener,
            preferenceSettingsListener: PreferenceSettingsListener,
            settingsRepository: ComplianceSettingsWrapper,
            eventListener: ComplianceEventListener?
        ): ComplianceComponent
    }
}
