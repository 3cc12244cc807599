/*
 * Runs one preference-collection session. It picks the configured subject preference collectors
 * that qualify, shows them one at a time through a PreferenceCollectorPresenter on the renderer,
 * and reports the start, completion or abort of the session to analytics. collectPreferences has
 * to run first, because it sets the lateinit renderer and the working queue that the show,
 * callback and update methods all read. The controller is also the renderer listener. Each
 * onDataReceived saves the payload, marks the head collector as no longer shown in the stored
 * module config, removes it and shows the next one, until an empty queue ends the session.
 * canCollect is a readiness check that needs no session state.
 */
package com.a11.compliance.core.collector

import com.evvavex.core.collector.Initiator
import android.content.Context
import com.a11.compliance.core.ComplianceSettingsWrapper
import com.a11.compliance.core.analytics.Analytics
import com.a11.compliance.core.analytics.ComplianceMode
import com.a11.compliance.core.analytics.PreferenceCollectionCompletedEventData
import com.a11.compliance.core.analytics.PrefCollectionCompletedEvent
import com.a11.compliance.core.analytics.PrefCollectionFailedEvent
import com.a11.compliance.core.analytics.PrefCollectionStartedEvent
import com.a11.compliance.core.data.agerange.AgeRangeManager
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.renderer.ComplianceRendererListener
import com.a11.compliance.core.renderer.ComplianceRendererView
import com.a11.compliance.core.ui.agegate.AgeGateActivity
import com.app.compliance.core.util.ComplianceLogger
import app.evaluator.EvaluatorFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PreferenceCollectorController(
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val analytics: Analytics,
    private val persistenceDataController: PersistenceDataStore,
    private val listener: PreferenceCollectorListener,
    private val preferenceSettingsListener: PreferenceSettingsListener,
    private val evaluatorFactory: EvaluatorFactory,
    private val jsonParser: PersistenceSerializer,
    private val complianceSettingsRepository: ComplianceSettingsWrapper,
    private val ageRangeManager: AgeRangeManager,
    private val scope: CoroutineScope,
    private val context: Context
) : ComplianceRendererListener {

    /**
     * Session id taken from nextCollectionId, and -1 until fireCollectionStartedEvent runs. It is
     * passed to each presenter and to the started, completed and failed events, so they all share
     * one key.
     */
    private var collectionBaseline: Long = -1
    /**
     * Wall-clock start of the session. Completed and failed events report the elapsed time as now
     * minus this value; for example, a start of 1500 and an end of 4200 give 2700 ms.
     */
    private var collectionStartMillis: Long = -1

    private lateinit var rendererController: ComplianceRendererView
    /**
     * Collectors still to show in this session. Index 0 is the current one, and it is removed
     * either when skipped as not ready or after its data arrives.
     */
    private lateinit var eligiblePreferenceCollectorsLeft: MutableList<SubjectPreferenceCollector>

    /**
     * A collector is ready only when every evaluator in dependsOnEvaluators returns true. The
     * first false leaves the whole method through the non-local return inside forEach, and a null
     * or empty list counts as ready.
     */
    fun isPreferenceCollectorReady(preferenceCollector: SubjectPreferenceCollector): Boolean {
        preferenceCollector.dependsOnEvaluators?.forEach { evaluatorSettings ->
            evaluatorFactory.provideEvaluator(
                evaluatorSettings.id,
                sharedPreferencesDataProvider
            ).evaluate(evaluatorSettings).run {
                if (!this) return false
            }
        }
        return true
    }

    /**
     * Uses the default filter, which is all collectors with no initiator, so collectors that are
     * only editable never count here. All three conditions must hold.
     */
    fun canCollect(): Boolean {
        // at least one eligible preference collector is ready
        val isAnyPreferenceCollectorReadyForCollection = getEligiblePreferenceCollectors().any {
            isPreferenceCollectorReady(it)
        }
        val isWebBundleReady = sharedPreferencesDataProvider.isWebBundleReady()
        val isAgeRangeReady = ageRangeManager.getResult() != null

        ComplianceLogger.info("canCollect - isAnyPreferenceCollectorReadyForCollection = $isAnyPreferenceCollectorReadyForCollection, isWebBundleReady = $isWebBundleReady, isAgeRangeReady = $isAgeRangeReady")

        return isAnyPreferenceCollectorReadyForCollection
                && isWebBundleReady
                && isAgeRangeReady
    }

    fun collectPreferences(
        rendererController: ComplianceRendererView,
        preferenceCollectorId: String,
        initiator: Initiator? = null,
        showLoadingSpinner: Boolean = false
    ) {
        ComplianceLogger.info("collectPreferences")

        this.rendererController = rendererController
        // The queue is rebuilt on every call, so calling again restarts from a freshly filtered
        // list and drops any progress from an earlier session.
        eligiblePreferenceCollectorsLeft =
            getEligiblePreferenceCollectors(initiator, preferenceCollectorId)
        ComplianceLogger.info(
            "preference collectors eligible for show: " +
                    eligiblePreferenceCollectorsLeft.map { it.id }
        )

        if (eligiblePreferenceCollectorsLeft.isNotEmpty()) {
            fireCollectionStartedEvent(initiator)
            ComplianceLogger.info("collectPreferences() call,eligiblePreferenceCollectorsLeft.isNotEmpty will call showPreferenceCollector()")
            // Showing runs in a coroutine, so this returns before anything is presented. The
            // started event and the initiator flag are already written by then.
            scope.launch {

                showPreferenceCollector2(showLoadingSpinner, initiator)
            }
        } else {
            // With nothing to show, no started event is sent, the initiator flag is cleared and
            // the listener hears at once that collection is finished.
            ComplianceLogger.info("collectPreferences - no eligible preference collectors")
            sharedPreferencesDataProvider.setPreferenceCollectionInitiator(null)
            listener.onPreferencesCollected()
        }
    }

    /**
     * The presenter gets the session id as it stands at creation time, this controller and the
     * renderer that collectPreferences set.
     */
    private fun createPresenter(preferenceCollector: SubjectPreferenceCollector) =
        PreferenceCollectorPresenter(
            collectionBaseline,
            analytics,
            sharedPreferencesDataProvider,
            persistenceDataController,
            preferenceCollector,
            this,
            rendererController,
            complianceSettingsRepository,
            jsonParser,
            context,
            scope
        )

    /**
     * Collectors at the head that are not ready are dropped, and the method calls itself until a
     * ready one is started or the queue is empty. For example, with the queue [A, B] and A not
     * ready, A is removed and B is started. An empty queue closes the renderer, sends the
     * completed event and notifies the listener.
     */
    suspend fun showPreferenceCollector2(showLoadingSpinner: Boolean = false, initiator: Initiator? = null) {
        if (eligiblePreferenceCollectorsLeft.isEmpty()) {
            ComplianceLogger.info("showPreferenceCollector - No more preference collectors")

            rendererController.dismiss()
            rendererController.hide()

            completeCollection()

            listener.onPreferencesCollected() // call onFinished only if all collector cycles are complete
        } else {
            val preferenceCollector = eligiblePreferenceCollectorsLeft[0]
            if (isPreferenceCollectorReady(preferenceCollector)) {
                createPresenter(preferenceCollector)
                    .start(
                        showLoadingSpinner,
                        initiator
                    )
            } else {

                ComplianceLogger.info(
                    "showPreferenceCollector - show not allowed for " +
                            "${preferenceCollector.id}eligiblePreferenceCollectorsLeft.size:${eligiblePreferenceCollectorsLeft.size}"
                )
                eligiblePreferenceCollectorsLeft.removeAt(0)

                showPreferenceCollector2(showLoadingSpinner, initiator)
            }
        }
    }

    override fun onUrlChanged(preferenceCollectorId: String) {
        ComplianceLogger.info("onScreenShown - collector = $preferenceCollectorId")
    }

    /**
     * Treated as an aborted session. The renderer is dismissed, the settings listener is told, and
     * a failed event records the elapsed time with the reason renderer-closed-mid-collection. The
     * queue is left unchanged.
     */
    override fun onComplete() {
        ComplianceLogger.info("onClosed")
        rendererController.dismiss()
        preferenceSettingsListener.onPreferenceSettingsClosed()
        analytics.sendEvent(
            PrefCollectionFailedEvent(
                System.currentTimeMillis() - collectionStartMillis,
                sharedPreferencesDataProvider.getComplianceMode(),
                collectionBaseline,
                "renderer-closed-mid-collection"
            )
        )
    }

    /**
     * The order matters. The payload is saved, then the head collector is removed and marked as
     * not shown, and only then does showPreferenceCollector2 read the queue. Later collectors are
     * started with no spinner and a null initiator.
     */
    override fun onDataReceived(data: PreferenceCollectorData) {
        scope.launch {
            ComplianceLogger.info("onSuccess() call")

            listener.resetPreferences()
            persistenceDataController.savePreferenceCollectorPayload(data.payload!!)
            updateShownPreferenceCollector2()
            showPreferenceCollector2()

        }
    }

    /**
     * A failure ends the session without a completed or failed event, and the initiator flag set
     * at the start is left as it is.
     */
    override fun onFailure(message: String) {
        ComplianceLogger.info("onFailure - error = $message")
        AgeGateActivity.finishActivity()
        listener.onPreferencesCollected()
    }

    /**
     * Clearing the initiator undoes the INCOMPLETE_COLLECTION marker from the start of the
     * session. The completed event carries data built from the stored module config and serialized
     * to JSON.
     */
    private fun completeCollection() {
        sharedPreferencesDataProvider.setPreferenceCollectionInitiator(null)

        // reset compliance mode
        sharedPreferencesDataProvider.setComplianceMode(ComplianceMode.UNPROTECTED)

        val eventDataJson = PreferenceCollectionCompletedEventData.fromConfig(
            persistenceDataController.getModuleConfig()
        )

        // send analytics
        analytics.sendEvent(
            PrefCollectionCompletedEvent(
                System.currentTimeMillis() - collectionStartMillis,
                sharedPreferencesDataProvider.getComplianceMode(),
                collectionBaseline,
                jsonParser.toJson(PreferenceCollectionCompletedEventData::class.java, eventDataJson)
            )
        )
    }

    private fun fireCollectionStartedEvent(initiator: Initiator?) {
        collectionBaseline = sharedPreferencesDataProvider.nextCollectionId()
        collectionStartMillis = System.currentTimeMillis()

        // A null initiator is reported as LEGISLATION, but the check below still uses the raw
        // argument.
        val initiatorValue = initiator ?: Initiator.LEGISLATION

        ComplianceLogger.info("fireCollectionStartedEvent - initiator = ${initiatorValue.tag}")
        analytics.sendEvent(
            PrefCollectionStartedEvent(
                sharedPreferencesDataProvider.getComplianceMode(),
                collectionBaseline,
                initiatorValue,
                persistenceDataController.getStorageKey()
            )
        )

        // Sessions started from preference settings store no flag. All others store
        // INCOMPLETE_COLLECTION, which completeCollection clears when the queue runs out.
        if (initiator == Initiator.PREFERENCE_SETTINGS) {
            sharedPreferencesDataProvider.setPreferenceCollectionInitiator(null)
        } else {
            sharedPreferencesDataProvider.setPreferenceCollectionInitiator(
                "INCOMPLETE_COLLECTION"
            )
        }
    }

    /**
     * A collector qualifies if its show flag is set, or if the session comes from preference
     * settings and the collector is editable, so settings can reopen collectors already answered.
     * The result is a new mutable list that the caller may consume.
     */
    fun getEligiblePreferenceCollectors(
        initiator: Initiator? = null,
        preferenceCollectorId: String = "all"
    ): MutableList<SubjectPreferenceCollector> {
        return findCollectorsById(preferenceCollectorId)
            .filter {
                it.show || (initiator == Initiator.PREFERENCE_SETTINGS && it.editable)
            }
            .toMutableList()
    }

    private fun findCollectorsById(
        preferenceCollectorId: String
    ): List<SubjectPreferenceCollector> {
        // If the config has no collector list, the result is empty. A specific id gives a
        // single-item list, or an empty list if no collector has that id, while "all" returns
        // every configured collector.
        return persistenceDataController.getModuleConfig().subjectPreferenceCollectors?.let {
            val collectors =
                if (preferenceCollectorId != "all") {
                    it.find { collector -> collector.id == preferenceCollectorId }?.let { preferenceCollector -> listOf(preferenceCollector) }
                } else {
                    it
                }
            collectors
        } ?: listOf()
    }

     /**
      * Removes the head of the queue and sets show to false on the matching entry of a freshly
      * loaded module config, then saves it. Later default filters then skip that collector. If the
      * id is no longer in the config, the unchanged config is saved.
      */
     private suspend fun updateShownPreferenceCollector2() {
        ComplianceLogger.info("updateShownPreferenceCollector() call, eligiblePreferenceCollectorsLeft.size:${eligiblePreferenceCollectorsLeft.size}")

        val preferenceCollector = eligiblePreferenceCollectorsLeft.removeAt(0)
        val moduleConfig = persistenceDataController.getModuleConfig()
        moduleConfig.subjectPreferenceCollectors
            ?.find { it.id == preferenceCollector.id }
            ?.let {
                it.show = false
            }

        persistenceDataController.saveModuleConfig(moduleConfig)
    }
}
