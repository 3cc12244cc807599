/*
 * Drives one preference-collection screen shown by a renderer: start serializes the collector id
 * with the stored payload to JSON, builds the page URL through PreferenceScreenUrl and loads both
 * into the renderer with this presenter as its listener. The renderer then calls back into
 * onUrlChanged, onDataReceived, onComplete or onFailure, and each callback sends an analytics
 * event before passing the outcome to the outer listener. startTime is set in logScreenStart,
 * which start calls, and every event's duration is measured from it. The completed flag, set when
 * data arrives, makes a later close a no-op instead of a failure.
 */
package com.a11.compliance.core.collector

import com.evvavex.core.collector.Initiator
import app.config.ComplianceAbTest
import android.content.Context
import com.a11.compliance.core.ComplianceSettingsWrapper
import com.a11.compliance.core.analytics.Analytics
import com.a11.compliance.core.analytics.PreferenceCollectorCompletedReason
import com.a11.compliance.core.analytics.PrefCollectorCompletedEvent
import com.a11.compliance.core.analytics.PrefCollectorFailedEvent
import com.a11.compliance.core.analytics.PrefCollectorShownEvent
import com.a11.compliance.core.analytics.PrefCollectorStartedEvent
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreference
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.renderer.ComplianceRendererListener
import com.a11.compliance.core.renderer.ComplianceRendererView
import com.a11.compliance.core.ui.agegate.AgeGateActivity
import com.a11.compliance.core.ui.agegate.AgeGateAppearance
import com.a11.compliance.core.ui.agegate.AgeGateResultMapper
import com.app.compliance.core.util.ComplianceLogger
import com.ixtenix.felis.core.FelisLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implements the renderer listener itself so it can intercept every renderer callback, time and
 * log it, and only then relay it to `listener`; appearanceId is mutable because onUrlChanged
 * overwrites it and applyAgeGate reads it.
 */
internal class PreferenceCollectorPresenter(
    private val sessionId: Long = -1,
    private val analytics: Analytics,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val dataController: PersistenceDataStore,
    private val subjectPreferenceCollector: SubjectPreferenceCollector,
    private val listener: ComplianceRendererListener,
    private val rendererController: ComplianceRendererView,
    private val complianceSettingsRepository: ComplianceSettingsWrapper,
    private val jsonParser: PersistenceSerializer,
    private val context: Context,
    private val scope: CoroutineScope,
    private var appearanceId: Int? = null,
) : ComplianceRendererListener {

    /**
     * Becomes true only in onDataReceived; after that onComplete returns early, sending no failure
     * event and not calling listener.onComplete.
     */
    private var completed = false
    /**
     * Holds -1 until logScreenStart runs; each event's duration is the current time minus this
     * value.
     */
    private var startTime: Long = -1

    fun closeRenderer() {
        rendererController.dismiss()
    }

    fun logScreenStart() {
        // Started at 1000 ms and shown at 1750 ms, the shown event reports 750.
        startTime = System.currentTimeMillis()
        analytics.sendEvent(
            PrefCollectorStartedEvent(
                subjectPreferenceCollector.id,
                sharedPreferencesDataProvider.getComplianceMode(),
                sessionId,
            )
        )
    }

    /**
     * Suspends because building the URL through PreferenceScreenUrl.getUrl suspends.
     */
    suspend fun start(
        showImmediately: Boolean,
        initiator: Initiator?,
    ) {
        // The page receives the collector id together with whatever payload the data store
        // currently holds, as one JSON string.
        val dataJson = jsonParser.toJson(
            PreferenceCollectorData::class.java,
            PreferenceCollectorData(
                subjectPreferenceCollector.id,
                dataController.getPreferenceCollectorPayload(),
            )
        )
        // The renderer's activity is preferred over the presenter's context, so the activity's own
        // configuration decides the orientation parameter; context is used only when getActivity
        // returns null.
        val url = PreferenceScreenUrl(
            subjectPreferenceCollector.screenId,
            subjectPreferenceCollector.queryParams,
            initiator,
            complianceSettingsRepository,
            sharedPreferencesDataProvider,
        ).getUrl(rendererController.getActivity() ?: context)
        ComplianceLogger.info("url = $url")
        ComplianceLogger.info("dataJson = $dataJson")
        // Runs before loadContent so startTime is already set when any callback triggered by this
        // load measures its duration.
        logScreenStart()
        rendererController.loadContent(url, dataJson, subjectPreferenceCollector.id, this, showImmediately)
    }

    /**
     * Only for the age_gate collector, and only when the module config has an age_gate payload,
     * the received data has an age_gate result and appearanceId maps to an AgeGateAppearance:
     * fields are then copied from the configured payload into the received result.
     */
    private fun applyAgeGate(data: PreferenceCollectorData) {
        if (subjectPreferenceCollector.id == "age_gate") {
            val ageGateCollectorSrc = dataController.getModuleConfig()
                .subjectPreferenceCollectors
                ?.firstOrNull { it.id == "age_gate" }
                ?.payload

            val ageGateCollectorDst = data.payload?.
                subjectPreferences?.
                get("age_gate")?.result

            if (ageGateCollectorSrc != null && ageGateCollectorDst != null && AgeGateAppearance.fromId(appearanceId) != null) {
                AgeGateResultMapper.copyFields(ageGateCollectorSrc, ageGateCollectorDst)
            }
        }
    }

    /**
     * Sends the shown event at once, then in a coroutine reads the A/B test variant as the age
     * gate appearance; for age_gate with a known appearance it opens AgeGateActivity instead of
     * showing the renderer, otherwise it shows the renderer and finishes the age gate activity.
     */
    override fun onUrlChanged(preferenceCollectorId: String) {
        analytics.sendEvent(
            PrefCollectorShownEvent(
                System.currentTimeMillis() - startTime,
                subjectPreferenceCollector.id,
                sharedPreferencesDataProvider.getComplianceMode(),
                sessionId,
            )
        )
        scope.launch {
            // Stored in the field so applyAgeGate, run later when data arrives, checks the same
            // appearance.
            appearanceId = FelisLocator.config.getComplianceAbTest()?.value?.toInt()
            val appearance = AgeGateAppearance.fromId(appearanceId)
            if (preferenceCollectorId == "age_gate" && appearance != null) {
                val intent = AgeGateActivity.createIntent(context, appearance)
                context.startActivity(intent)
            } else {
                rendererController.show()
                AgeGateActivity.finishActivity()
            }
        }
    }

    /**
     * Called when the renderer closes; if data was never received, the close is logged as a
     * failure with a fixed reason before the listener is told.
     */
    override fun onComplete() {
        if (completed) {
            ComplianceLogger.info("onClosed - alreadyCompleted, returning")
            return
        }

        analytics.sendEvent(
            PrefCollectorFailedEvent(
                System.currentTimeMillis() - startTime,
                subjectPreferenceCollector.id,
                sharedPreferencesDataProvider.getComplianceMode(),
                sessionId,
                "renderer-closed-mid-collection",
            )
        )

        listener.onComplete()
    }

    override fun onDataReceived(data: PreferenceCollectorData) {
        // Set first, so an onComplete that follows this callback is ignored.
        completed = true

        // Runs before the event and the relay, so the listener receives the result with the copied
        // age gate fields.
        applyAgeGate(data)

        val duration = System.currentTimeMillis() - startTime

        analytics.sendEvent(
            PrefCollectorCompletedEvent(
                duration,
                subjectPreferenceCollector.id,
                sharedPreferencesDataProvider.getComplianceMode(),
                sessionId,
                PreferenceCollectorCompletedReason.STANDARD,
                data.payload?.subjectPreferences?.get(subjectPreferenceCollector.id)?.let {
                    jsonParser.toJson(SubjectPreference::class.java, it)
                },
            )
        )

        listener.onDataReceived(data)
    }

    override fun onFailure(message: String) {
        // Dismisses the renderer first; completed stays false here.
        closeRenderer()
        analytics.sendEvent(
            PrefCollectorFailedEvent(
                System.currentTimeMillis() - startTime,
                subjectPreferenceCollector.id,
                sharedPreferencesDataProvider.getComplianceMode(),
                sessionId,
                message,
            )
        )
        listener.onFailure(message)
    }
}
