/*
 * Declares the compliance object graph and keeps one instance of it for the whole process. A
 * Factory takes the core components, the state and collector listeners, the settings and an
 * optional event listener. getOrCreate builds the graph through DaggerComplianceComponent2 on the
 * first call and stores it, and getInstance returns the stored graph. Callers then hand the core
 * and the web view activity to the graph, and obtain the web view host, through its three member
 * functions.
 */
package app.di

import app.injection.FelisComponents
import com.evvavex.core.ComplianceImpl
import com.evvavex.core.ComplianceSettings
import com.evvavex.core.collector.CollectorListener
import com.evvavex.core.collector.CollectorListener2
import com.a11.compliance.core.renderer.ComplianceWebViewActivity
import com.a11.compliance.core.renderer.ComplianceWebViewHost
import com.a11.compliance.core.state.UpdateStateListener
import event.EventListener

interface ComplianceComponent {

    fun interface Factory {
        fun factorize(
            felisCoreComponent: FelisComponents,
            updateStateListener: UpdateStateListener,
            preferenceCollectorListener: CollectorListener,
            preferenceSettingsListener: CollectorListener2,
            settingsRepository: ComplianceSettings,
            eventListener: EventListener?
        ): ComplianceComponent
    }

    companion object {
        /**
         * Stays unset until the first getOrCreate call, so getInstance throws
         * UninitializedPropertyAccessException if it runs before that call.
         */
        private lateinit var instance: ComplianceComponent

        fun getOrCreate(
            felisCoreComponent: FelisComponents,
            updateStateListener: UpdateStateListener,
            preferenceCollectorListener: CollectorListener,
            preferenceSettingsListener: CollectorListener2,
            settingsRepository: ComplianceSettings,
            eventListener: EventListener?,
        ): ComplianceComponent {
            // Only the first call uses its arguments. Every later call returns the cached graph
            // and ignores the listeners and settings passed to it.
            return if (::instance.isInitialized.not()) {
                DaggerComplianceComponent2
                    .builder()
                    .factorize(
                        felisCoreComponent,
                        updateStateListener,
                        preferenceCollectorListener,
                        preferenceSettingsListener,
                        settingsRepository,
                        eventListener
                    ).also {
                        instance = it
                    }
            } else {
                instance
            }
        }

        /**
         * Unlike getOrCreate, this never builds the graph. It only returns one that an earlier
         * getOrCreate call stored.
         */
        fun getInstance(): ComplianceComponent {
            return instance
        }
    }

    fun attachCore(complianceImpl: ComplianceImpl)
    fun attachWebView(activity: ComplianceWebViewActivity)
    fun getRenderer(): ComplianceWebViewHost
}
