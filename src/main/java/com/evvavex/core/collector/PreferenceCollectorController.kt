/*
 * Runs a queue of preference collectors through a web renderer, one at a time. collectPreferences
 * filters the configured collectors, records a collection id and start time, and sends a started
 * event. showNextPreferenceCollector then takes the head of the queue, skips any collector whose
 * evaluators fail, and hands the rest to a new PreferenceCollectorSession. The session reports
 * back through the RendererListener callbacks. On success the payload is persisted, the head is
 * removed and flagged as no longer shown in the stored config, and the next collector is shown.
 * collectPreferences must run before any callback, because it sets the lateinit queue and
 * renderer.
 */
package com.evvavex.core.collector

import android.content.Context
import androidx.annotation.MainThread
import com.evvavex.core.ComplianceSettings
import com.a11.compliance.core.analytics.Analytics
import com.a11.compliance.core.analytics.ComplianceMode
import com.a11.compliance.core.analytics.PreferenceCollectionCompletedEvent
import com.a11.compliance.core.analytics.PreferenceCollectionCompletedEventData
import com.a11.compliance.core.analytics.PreferenceCollectionStartedEvent
import com.a11.compliance.core.analytics.RendererClosedEvent
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import com.a11.compliance.core.data.internal.persistence.PersistenceDataController
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.renderer.ComplianceWebViewHost
import com.a11.compliance.core.renderer.RendererListener
import com.evvavex.core.util.Logger2
import ads.rewarded.factory.EvaluatorFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PreferenceCollectorController(
  private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
  private val analytics: Analytics,
  private val persistenceDataController: PersistenceDataController,
  private val listener: CollectorListener,
  private val preferenceSettingsListener: CollectorListener2,
  private val evaluatorFactory: EvaluatorFactory,
  private val jsonParser: PersistenceSerializer,
  private val complianceSettingsRepository: ComplianceSettings,
  private val scope: CoroutineScope,
  private val context: Context,
) : RendererListener {
  /**
   * The head of this list is the collector currently being evaluated or shown. Entries leave only
   * from index 0: after a success, or when its evaluators fail.
   */
  private lateinit var eligiblePreferenceCollectorsLeft: MutableList<SubjectPreferenceCollector>
  /**
   * Assigned by collectPreferences. Callbacks that reach onScreenHidden or
   * showNextPreferenceCollector before that throw, since the property is lateinit.
   */
  private lateinit var rendererController: ComplianceWebViewHost

  /**
   * Both stay -1 until startCollection runs, so an event sent before then carries -1 values.
   */
  private var collectionId: Long = -1
  private var startMs: Long = -1

  /**
   * Uses the default arguments, so collectors that are only editable, with show false, never make
   * this true. It also needs the web bundle to be ready.
   */
  fun canCollect(): Boolean {
    val isAnyPreferenceCollectorReadyForCollection =
      getEligiblePreferenceCollectors().any { preferenceCollector ->
        evaluatorsPass(preferenceCollector)
      }
    val isWebBundleReady = sharedPreferencesDataProvider.isWebBundleReady()
    Logger2.instance.info(
      "canCollect - isAnyPreferenceCollectorReadyForCollection = $isAnyPreferenceCollectorReadyForCollection, " +
        "isWebBundleReady = $isWebBundleReady"
    )
    return isAnyPreferenceCollectorReadyForCollection && isWebBundleReady
  }

  /**
   * A null evaluator list passes, and so does an empty one, because all on an empty list is true.
   * Otherwise each config is resolved by its id and evaluated, stopping at the first false.
   */
  fun evaluatorsPass(preferenceCollector: SubjectPreferenceCollector): Boolean =
    preferenceCollector.dependsOnEvaluators?.all { evaluatorConfig ->
      evaluatorFactory.provideEvaluator(
        evaluatorConfig.id,
        sharedPreferencesDataProvider
      ).evaluate(evaluatorConfig)
    } ?: true

  /**
   * Queues the eligible preference collectors and starts showing them one by one.
   */
  @MainThread
  fun collectPreferences(
    rendererController: ComplianceWebViewHost,
    preferenceCollectorId: String,
    initiator: Initiator? = null,
    forceShow: Boolean = false
  ) {
    Logger2.instance.info("collectPreferences")
    // Must be set before showNextPreferenceCollector, which passes it into every session it
    // creates.
    this.rendererController = rendererController

    // Replaces any queue left over from an earlier run that was interrupted by a close or failure.
    eligiblePreferenceCollectorsLeft = getEligiblePreferenceCollectors(initiator, preferenceCollectorId)
    Logger2.instance.info(
      "preference collectors eligible for show: " +
        "${eligiblePreferenceCollectorsLeft.map { it.id }}"
    )

    if (eligiblePreferenceCollectorsLeft.isNotEmpty()) {
      // Runs before the first session is created, so every session receives the new collectionId
      // rather than -1.
      startCollection(initiator)
      Logger2.instance.info(
        "collectPreferences() call,eligiblePreferenceCollectorsLeft.isNotEmpty " +
          "will call showPreferenceCollector()"
      )
      showNextPreferenceCollector(forceShow, initiator)
    } else {
      Logger2.instance.info("collectPreferences - no eligible preference collectors")
      // Nothing will be shown, so the stored initiator is cleared and no incomplete collection
      // stays recorded.
      sharedPreferencesDataProvider.setPreferenceCollectionInitiator(null)
      listener.onCollectionFinished()
    }
  }

  override fun onScreenShown(preferenceCollectorId: String) {
    Logger2.instance.info("onScreenShown - collector = $preferenceCollectorId")
  }

  /**
   * Reached when the session forwards a mid-collection close. The queue and the stored initiator
   * are left as they are, so a non-settings run stays recorded as INCOMPLETE_COLLECTION. The
   * closed event's time counts from the start of the whole collection.
   */
  override fun onScreenHidden() {
    Logger2.instance.info("onClosed")
    rendererController.closeWebView()
    preferenceSettingsListener.onDismissed()
    analytics.sendEvent(
      RendererClosedEvent(
        timeSpentSesMs = System.currentTimeMillis() - startMs,
        mode = sharedPreferencesDataProvider.getComplianceMode(),
        collectionId = collectionId,
        details = "renderer-closed-mid-collection"
      )
    )
  }

  /**
   * The payload must be non-null, or the !! throws inside the coroutine. Order matters here: the
   * payload is persisted and the head is dropped before showNextPreferenceCollector reads the
   * queue again.
   */
  override fun onSuccess2(data: PreferenceCollectorData) {
    scope.launch {
      Logger2.instance.info("onSuccess() call")
      listener.onCollectionSucceeded()
      persistenceDataController.persistPreferenceCollectorPayload(data.payload!!)
      updateShownPreferenceCollector2()
      showNextPreferenceCollector()
    }
  }

  /**
   * The session gets this controller as its listener, so its success, close and failure callbacks
   * come back here.
   */
  private fun createCollectorSession(
    collector: SubjectPreferenceCollector
  ): PreferenceCollectorSession {
    return PreferenceCollectorSession(
      collectionId,
      analytics,
      sharedPreferencesDataProvider,
      persistenceDataController,
      collector,
      this,
      rendererController,
      complianceSettingsRepository,
      jsonParser,
      context
    )
  }

  /**
   * The mode is set to UNPROTECTED before the event is built, so the completed event reports
   * UNPROTECTED.
   */
  private fun onAllCollectorsCompleted() {
    sharedPreferencesDataProvider.setPreferenceCollectionInitiator(null)
    sharedPreferencesDataProvider.setComplianceMode(ComplianceMode.UNPROTECTED)
    val eventDataModel =
      PreferenceCollectionCompletedEventData.fromConfig(persistenceDataController.getComplianceModuleConfig())
    analytics.sendEvent(
      PreferenceCollectionCompletedEvent(
        timeSpentSesMs = System.currentTimeMillis() - startMs,
        mode = sharedPreferencesDataProvider.getComplianceMode(),
        collectionId = collectionId,
        preferenceCollectionData = jsonParser.toJson(
          PreferenceCollectionCompletedEventData::class.java, eventDataModel
        )
      )
    )
  }

  private fun startCollection(initiator: Initiator?) {
    collectionId = sharedPreferencesDataProvider.getCollectionId()
    startMs = System.currentTimeMillis()

    // A null initiator is reported as LEGISLATION in analytics only; the stored value below is
    // chosen from the real argument.
    val analyticsInitiator = initiator ?: Initiator.LEGISLATION
    Logger2.instance.info("fireCollectionStartedEvent - initiator = ${analyticsInitiator.tag}")
    analytics.sendEvent(
      PreferenceCollectionStartedEvent(
        mode = sharedPreferencesDataProvider.getComplianceMode(),
        collectionId = collectionId,
        initiator = analyticsInitiator,
        configId = persistenceDataController.getConfigJson()
      )
    )

    // Non-settings runs store INCOMPLETE_COLLECTION. It stays stored until
    // onAllCollectorsCompleted or an empty collectPreferences call clears it.
    if (initiator == Initiator.PREFERENCE_SETTINGS) {
      sharedPreferencesDataProvider.setPreferenceCollectionInitiator(null)
    } else {
      sharedPreferencesDataProvider.setPreferenceCollectionInitiator(
        Initiator.INCOMPLETE_COLLECTION.name
      )
    }
  }

  fun getEligiblePreferenceCollectors(
    initiator: Initiator? = null,
    preferenceCollectorId: String = "all"
  ): MutableList<SubjectPreferenceCollector> {
    // For example, a collector with show false and editable true is eligible only when the
    // initiator is PREFERENCE_SETTINGS. Editable collectors with show true are eligible for any
    // initiator.
    return getCollectorsById(preferenceCollectorId).filter { preferenceCollector ->
      // From the preference settings screen, editable collectors are eligible as well.
      preferenceCollector.show || (initiator == Initiator.PREFERENCE_SETTINGS && preferenceCollector.editable)
    }
      .toMutableList()
  }

  private fun getCollectorsById(preferenceCollectorId: String): List<SubjectPreferenceCollector> {
    // A config without collectors yields an empty list, which leads collectPreferences straight to
    // its no-eligible branch.
    val preferenceCollectors = persistenceDataController.getComplianceModuleConfig().subjectPreferenceCollectors ?: return emptyList()

    return if (preferenceCollectorId == "all") {
      preferenceCollectors
    } else {
      // Any id other than "all" gives at most the first matching collector, or an empty list when
      // no collector has that id.
      val preferenceCollector = preferenceCollectors.find { it.id == preferenceCollectorId }
      if (preferenceCollector != null) {
        listOf(preferenceCollector)
      } else {
        emptyList()
      }
    }
  }

  /**
   * Each collector that fails its evaluators is dropped and the next one is tried with forceShow
   * false. So with a queue of A and B where A fails, B is shown without force. After a success
   * this is called with the defaults, so later collectors get no initiator.
   */
  private fun showNextPreferenceCollector(
    forceShow: Boolean = false,
    initiator: Initiator? = null
  ) {
    // When the queue is empty, the renderer is torn down before the completed event is sent and
    // the listener is told the run finished.
    if (eligiblePreferenceCollectorsLeft.isEmpty()) {
      Logger2.instance.info("showPreferenceCollector - No more preference collectors")
      rendererController.closeWebView()
      rendererController.hideProgress()
      onAllCollectorsCompleted()
      listener.onCollectionFinished()
    } else {
      val collector = eligiblePreferenceCollectorsLeft.first()

      if (evaluatorsPass(collector)) {
        val collectorSession = createCollectorSession(collector)
        collectorSession.showCollector(forceShow, initiator)
      } else {
        Logger2.instance.info("showPreferenceCollector - show not allowed for ${collector.id}" +
          "eligiblePreferenceCollectorsLeft.size:${eligiblePreferenceCollectorsLeft.size}")

        eligiblePreferenceCollectorsLeft.removeAt(0)
        showNextPreferenceCollector(false, initiator)
      }
    }
  }

  /**
   * Removes the head, which is the collector that just succeeded. It then sets show to false in a
   * freshly loaded config, so later runs skip it unless it is editable and opened from settings.
   */
  private suspend fun updateShownPreferenceCollector2() {
    Logger2.instance.info(
      "updateShownPreferenceCollector() call, " +
        "eligiblePreferenceCollectorsLeft.size:${eligiblePreferenceCollectorsLeft.size}"
    )
    val id = eligiblePreferenceCollectorsLeft.removeAt(0).id
    val complianceModuleConfig = persistenceDataController.getComplianceModuleConfig()
    val existing = complianceModuleConfig
      .subjectPreferenceCollectors
      ?.find { it.id == id }
    // When the id is no longer in the stored config, the config is persisted unchanged.
    existing?.show = false
    persistenceDataController.persistComplianceModuleConfig(complianceModuleConfig)
  }

  /**
   * Only the listener is notified. The queue, the stored initiator and the renderer state are left
   * untouched, and no completed event is sent.
   */
  override fun onFailure(message: String) {
    Logger2.instance.info("onFailure - error = $message")
    listener.onCollectionFinished()
  }
}
