/*
 * Shows a single preference collector in the renderer, turns its callbacks into per-collector
 * analytics events, and forwards them to the controller. showCollector serializes the collector id
 * together with the stored payload, builds the URL, and stamps shownAtMs through markShown. It
 * then loads the content with this session as the renderer listener. Every timing event measures
 * from shownAtMs. Once onSuccess2 sets alreadyCompleted, a later close no longer reports the
 * collector as closed mid-collection.
 */
package com.evvavex.core.collector

import android.content.Context
import com.evvavex.core.ComplianceSettings
import com.a11.compliance.core.analytics.Analytics
import com.a11.compliance.core.analytics.PreferenceCollectorClosedEvent
import com.a11.compliance.core.analytics.PreferenceCollectorCompletedEvent
import com.a11.compliance.core.analytics.PreferenceCollectorCompletedReason
import com.a11.compliance.core.analytics.PreferenceCollectorScreenShownEvent
import com.a11.compliance.core.analytics.PreferenceCollectorShownEvent
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import com.a11.compliance.core.data.internal.persistence.PersistenceDataController
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreference
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.renderer.ComplianceWebViewHost
import com.a11.compliance.core.renderer.RendererListener
import com.evvavex.core.util.Logger2

class PreferenceCollectorSession(
  private val collectionId: Long = -1,
  private val analytics: Analytics,
  private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
  private val dataController: PersistenceDataController,
  private val subjectPreferenceCollector: SubjectPreferenceCollector,
  private val listener: RendererListener,
  private val rendererController: ComplianceWebViewHost,
  private val complianceSettingsRepository: ComplianceSettings,
  private val jsonParser: PersistenceSerializer,
  private val context: Context
) : RendererListener {

  /**
   * Set by markShown; the screen-shown, closed and completed events all subtract it from the
   * current time.
   */
  private var shownAtMs: Long = -1
  /**
   * Never reset, because the controller creates a new session for each collector it shows.
   */
  private var alreadyCompleted = false

  fun dismissRenderer() {
    rendererController.closeWebView()
  }

  fun markShown() {
    shownAtMs = System.currentTimeMillis()
    analytics.sendEvent(
      PreferenceCollectorShownEvent(
        collectorId = subjectPreferenceCollector.id,
        mode = sharedPreferencesDataProvider.getComplianceMode(),
        collectionId = collectionId
      )
    )
  }

  fun showCollector(forceShow: Boolean, initiator: Initiator?) {
    val data = PreferenceCollectorData(
      subjectPreferenceCollector.id,
      dataController.getPreferenceCollectorPayload()
    )
    val dataJson = jsonParser.toJson(PreferenceCollectorData::class.java, data)
    val urlBuilder = CollectorUrlBuilder(
      subjectPreferenceCollector.screenId,
      subjectPreferenceCollector.queryParams,
      initiator,
      complianceSettingsRepository,
      sharedPreferencesDataProvider
    )
    // The URL is built from the host activity when the renderer has one, and otherwise from the
    // constructor's context.
    val url = urlBuilder.buildUrl(rendererController.getActivity() ?: context)

    Logger2.instance.info("url = $url")
    Logger2.instance.info("dataJson = $dataJson")

    // Called before loadContent so that shownAtMs is already set when the renderer's first
    // callback arrives.
    markShown()
    rendererController.loadContent(url, dataJson, this, forceShow)
  }

  override fun onScreenShown(preferenceCollectorId: String) {
    analytics.sendEvent(
      PreferenceCollectorScreenShownEvent(
        timeSpentSesMs = System.currentTimeMillis() - shownAtMs,
        collectorId = subjectPreferenceCollector.id,
        mode = sharedPreferencesDataProvider.getComplianceMode(),
        collectionId = collectionId
      )
    )
    // The renderer is made visible only after the screen reports it has been shown, not when
    // loadContent is called.
    rendererController.show()
  }

  override fun onScreenHidden() {
    if (alreadyCompleted) {
      Logger2.instance.info("onClosed - alreadyCompleted, returning")
      return
    }
    analytics.sendEvent(
      PreferenceCollectorClosedEvent(
        timeSpentSesMs = System.currentTimeMillis() - shownAtMs,
        collectorId = subjectPreferenceCollector.id,
        mode = sharedPreferencesDataProvider.getComplianceMode(),
        collectionId = collectionId,
        details = "renderer-closed-mid-collection"
      )
    )
    // The controller then closes the web view and sends its own collection-level close event,
    // timed from the start of the collection.
    listener.onScreenHidden()
  }

  override fun onSuccess2(data: PreferenceCollectorData) {
    // keeps a later onScreenHidden from reporting this collector as closed mid-collection
    alreadyCompleted = true

    val timeSpentSesMs = System.currentTimeMillis() - shownAtMs
    val reason = PreferenceCollectorCompletedReason.STANDARD
    // preferenceData is null when the payload has no subject preference keyed by this collector's
    // id.
    val pref = data.payload?.subjectPreferences?.get(subjectPreferenceCollector.id)
    val preferenceDataJson: String? =
      if (pref == null) null else jsonParser.toJson(SubjectPreference::class.java, pref)
    analytics.sendEvent(
      PreferenceCollectorCompletedEvent(
        timeSpentSesMs = timeSpentSesMs,
        collectorId = subjectPreferenceCollector.id,
        mode = sharedPreferencesDataProvider.getComplianceMode(),
        collectionId = collectionId,
        reason = reason,
        preferenceData = preferenceDataJson
      )
    )
    // The controller persists the payload and moves to the next collector, so this event is sent
    // before that happens.
    listener.onSuccess2(data)
  }

  /**
   * alreadyCompleted is not checked here. The renderer is closed first, the failure message is
   * sent as the closed event's details, and the controller is notified last.
   */
  override fun onFailure(message: String) {
    dismissRenderer()
    analytics.sendEvent(
      PreferenceCollectorClosedEvent(
        timeSpentSesMs = System.currentTimeMillis() - shownAtMs,
        collectorId = subjectPreferenceCollector.id,
        mode = sharedPreferencesDataProvider.getComplianceMode(),
        collectionId = collectionId,
        details = message
      )
    )
    listener.onFailure(message)
  }
}
