/*
 * Keeps a cached configuration fresh while the app is in the foreground. Lifecycle callbacks drive
 * it: on start, refreshIfRelevantDataChanged checks crash, version, country, staleness and
 * ads/paid flags, and picks a delay of zero or the time left until the data goes stale. It hands
 * that delay to schedulePeriodic, whose coroutine enqueues ConfigUpdateWorker and then reschedules
 * itself. On stop, the loop and the queued worker are cancelled. saveConfiguration persists
 * fetched data and records the SharedPreferences values that the checks compare against next time.
 */
package com.ixtenix.inventory.navidad.o7.services

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.work.WorkManager
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.util.waitUntilAvailable
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.inventory.navidad.o7.work.ConfigUpdateWorker
import java.io.InputStream
import java.util.Calendar
import kotlin.math.abs
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.logging.NavidadLogs.logger
import app.ads4.AdsSettings

/**
 * Keeps the cached Navidad configuration up to date while the app is in the foreground.
 */
class NetworkUpdateService(
  ctx: Context,
  private val persistenceService: PersistenceService,
  private val settings: AdsSettings,
  private val scope: CoroutineScope,
) :
  DefaultLifecycleObserver {

  /**
   *  An interval indicating how often should stale configuration data be considered before re-fetching them.
   */
  private var staleAfterInterval: Duration = 1.hours

  /**
   *  An interval indicating the retry cycle for config updates.
   */
  private var configUpdateInterval: Duration = 60.seconds

  private val context = ctx
  /**
   * Opened on first access, so construction does not touch disk.
   */
  private val preferences: SharedPreferences by lazy {
    openPreferences()
  }

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  var trackingJob: Job? = null

  init {
    // Registered on the main dispatcher because androidx lifecycle observers must be added on the
    // main thread.
    scope.launch(Dispatchers.Main) { FelisLocator.applicationState.lifecycle.addObserver(this@NetworkUpdateService) }
  }

  /**
   * With updateImmediately the worker is enqueued once and no periodic loop is started; otherwise
   * the loop begins after waitTime.
   */
  fun start(updateImmediately: Boolean = false, waitTime: Duration = 0.seconds) {
    if (updateImmediately) {
      logger.d("Starting Navidad network update worker immediately since an update is necessary.")
      ConfigUpdateWorker.enqueue(WorkManager.getInstance(context), overwrite = true, backoffDelay = configUpdateInterval)
      return
    }

    schedulePeriodic(waitTime)
  }

  /**
   * Loads the persisted config on the IO dispatcher and then adopts its intervals; when no cache
   * file exists nothing runs.
   */
  fun cacheConfig() {
    if (persistenceService.isCacheAvailable) {
      scope.launch(Dispatchers.IO) {
        persistenceService.cacheConfig()
        readConfigIntervals()
      }
    } else {
      logger.d("Configuration load from cache requested but persistence file doesn't exist -> skip it")
    }
  }

  /**
   * Order matters: the config is saved first so that readConfigIntervals and getUserCountryCode
   * see the new data. The last-update time is written at the end, after the other comparison
   * values.
   */
  suspend fun saveConfiguration(stream: InputStream) {
    logger.d("Saving Navidad configuration")

    persistenceService.saveConfig(stream)
    readConfigIntervals()
    // Stores the version string written here, so isVersionOutdated is false on the next run.
    navidadVersion.let {
      if ("9.0.1" != it) {
        saveNavidadVersion("9.0.1")
      }
    }
    val newCountryCode = persistenceService.getUserCountryCode()
    if (newCountryCode != countryCode) {
      saveCountryCode(newCountryCode)
    }
    // Only changed flags are written, keeping the stored values equal to the current AdsSettings
    // so hasAdsFreeChanged and hasPaidChanged report false afterwards.
    if (hasAdsFreeChanged) {
      saveAdsFreeUser(settings.isBannerEnabled)
    }
    if (hasPaidChanged) {
      savePaidUser(settings.isPaidUser)
    }
    saveLastUpdateTime(Calendar.getInstance().timeInMillis)
  }

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  val countryCode: String?
    get() {
      // Returns an empty string when nothing has been saved yet, and isDifferentCountry treats
      // that as no change.
      return preferences.getString(preferencesKeyCountryCode, "")
    }

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  val lastUpdateTime: Long
    get() {
      // Zero means no configuration has been saved yet.
      return preferences.getLong(preferencesKeyLastConfigUpdate, 0L)
    }

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  val navidadVersion: String?
    get() {
      return preferences.getString(preferencesKeyVersion, "")
    }

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  val isAdsFreeUser: Boolean
    get() {
      return preferences.getBoolean(preferencesKeyAdsFreeUser, false)
    }

  private val hasAdsFreeChanged: Boolean
    get() {
      return settings.isBannerEnabled != isAdsFreeUser
    }

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  val isPaidUser: Boolean
    get() {
      return preferences.getBoolean(preferencesKeyPaidUser, false)
    }

  private val hasPaidChanged: Boolean
    get() {
      return settings.isPaidUser != isPaidUser
    }

  private val isVersionOutdated: Boolean
    get() {
      val version = navidadVersion
      // An empty or missing stored version counts as not outdated, so a first run does not force
      // an update on that ground.
      return !version.isNullOrEmpty() && "9.0.1" != version
    }

  private val isConfigStale: Boolean
    get() {
      val lastUpdateTime = lastUpdateTime
      // Without a recorded update there is nothing to age, so the config is not treated as stale.
      if (lastUpdateTime == 0L) {
        return false
      }

      // For example, with a one-hour interval and a last update at 10:00, the config becomes stale
      // after 11:00.
      return lastUpdateTime + staleAfterInterval.inWholeMilliseconds < Calendar
        .getInstance()
        .timeInMillis
    }

  /**
   * Is different country since last config fetch.
   */
  private suspend fun isDifferentCountry(): Boolean {
    return if (countryCode.isNullOrEmpty()) {
      false
    } else {
      persistenceService.getUserCountryCode() != countryCode
    }
  }

  private suspend fun hasConfigRelatedDataChanged(): Boolean {
    // The checks run in order and stop at the first that is true; only the first match is logged.
    return when {
      isLastRunCrashed() -> {
        logger.d("Previous crash detected - updating Navidad config immediately.")
        true
      }

      isVersionOutdated -> {
        logger.d("Navidad version changed since last run - immediate config update necessary.")
        true
      }

      isDifferentCountry() -> {
        logger.d("Country location changed since last run - immediate config update necessary.")
        true
      }

      isConfigStale -> {
        logger.v("Navidad config is stale - updating immediately.")
        true
      }

      hasAdsFreeChanged -> {
        logger.d("App's ads-free status has been changed - updating Navidad config immediately.")
        true
      }

      hasPaidChanged -> {
        logger.d("PaidUser status has been changed - updating Navidad config immediately.")
        true
      }

      else -> {
        false
      }
    }
  }

  private fun computeRefreshDelay(): Duration {
    // abs keeps the elapsed time positive if the clock moved backwards. With a one-hour interval
    // and 40 minutes elapsed, the delay is 20 minutes. With 70 minutes elapsed the difference is
    // negative and the delay becomes zero.
    val millisSinceLastUpdate = abs(Calendar.getInstance().timeInMillis - lastUpdateTime).milliseconds
    val delay = (staleAfterInterval - millisSinceLastUpdate).takeIf { it.isPositive() } ?: 0.seconds

    logger.v("Config not stale, wait until stale ($delay).")
    return delay
  }

  private fun schedulePeriodic(initialPeriodicDelay: Duration) {
    trackingJob?.cancel()
    // The next iteration is launched on scope rather than as a child, so it outlives the job that
    // scheduled it.
    trackingJob = scope.launch {
      logger.v("scheduling next periodic refresh $initialPeriodicDelay")
      delay(initialPeriodicDelay)

      ConfigUpdateWorker.enqueue(
        WorkManager.getInstance(context),
        overwrite = true,
        backoffDelay = configUpdateInterval,
      )
      schedulePeriodic(staleAfterInterval) // scheduling next refresh every time stale interval
    }
  }

  private suspend fun readConfigIntervals() {
    // A missing config or missing interval leaves the previous value in place.
    persistenceService.getConfig()?.navidadConfig?.configRefreshInterval?.let {
      staleAfterInterval = it
    }

    persistenceService.getConfig()?.navidadConfig?.configRetryInterval?.let {
      configUpdateInterval = it
    }
  }

  private fun isLastRunCrashed(): Boolean {
    return FelisErrorReporting.isLastRunCrashed()
  }

  private fun saveLastUpdateTime(lastUpdateTime: Long) {
    val prefsEditor = preferences.edit()
    prefsEditor.putLong(preferencesKeyLastConfigUpdate, lastUpdateTime)
    // apply updates the in-memory preferences at once and writes to disk in the background.
    prefsEditor.apply()
  }

  private fun saveNavidadVersion(navidadVersion: String) {
    val prefsEditor = preferences.edit()
    prefsEditor.putString(preferencesKeyVersion, navidadVersion)
    prefsEditor.apply()
  }

  private fun saveCountryCode(countryCode: String?) {
    val prefsEditor = preferences.edit()
    prefsEditor.putString(preferencesKeyCountryCode, countryCode)
    prefsEditor.apply()
  }

  private fun saveAdsFreeUser(adsFreeUser: Boolean) {
    val prefsEditor = preferences.edit()
    prefsEditor.putBoolean(preferencesKeyAdsFreeUser, adsFreeUser)
    prefsEditor.apply()
  }

  private fun savePaidUser(paidUser: Boolean) {
    val prefsEditor = preferences.edit()
    prefsEditor.putBoolean(preferencesKeyPaidUser, paidUser)
    prefsEditor.apply()
  }

  override fun onStart(owner: LifecycleOwner) {
    logger.v("In foreground")
    refreshIfRelevantDataChanged()
  }

  override fun onStop(owner: LifecycleOwner) {
    logger.v("Not in foreground")
    // Background time stops both the in-process loop and any queued worker; onStart later
    // re-evaluates and schedules again.
    trackingJob?.cancel()

    ConfigUpdateWorker.cancel(WorkManager.getInstance(context))
  }

  fun refreshIfRelevantDataChanged() {
    scope.launch {
      // first, make sure config is available
      FelisLocator.config.waitUntilAvailable()

      val delay = when (hasConfigRelatedDataChanged()) {
        true -> {
          0.seconds
        }

        else -> computeRefreshDelay()
      }

      // The immediate path of start is not used here; a zero delay still goes through the periodic
      // loop, which enqueues at once.
      start(updateImmediately = false, waitTime = delay)
    }
  }

  private fun openPreferences(): SharedPreferences {
    return context.getSharedPreferences(
      "com.ixtenix.inventory.navidad",
      android.content.Context.MODE_PRIVATE,
    )
  }

  /**
   * Keys for the values compared by the change checks; renaming one makes earlier stored values
   * unreadable.
   */
  private companion object {
    private const val preferencesKeyLastConfigUpdate = "last_config_update"
    private const val preferencesKeyAdsFreeUser = "adsfree_user"
    private const val preferencesKeyPaidUser = "paid_user"
    private const val preferencesKeyVersion = "version"
    private const val preferencesKeyCountryCode = "country_code"
  }
}
