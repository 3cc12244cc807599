/*
 * Coordinates consent and preference collection: initialize() stores the config, fills the
 * injected fields and registers for advertising ID and process lifecycle events, and updateState()
 * then applies a subject context once the process is started. Collection and settings screens run
 * through a renderer taken from the component, and their controllers call back into
 * onPreferencesCollected, onPreferenceSettingsClosed and onStateChanged. Those callbacks drive
 * registered listeners through forEachSynchronized, reporting state updates, changed preferences
 * and whether collection is enabled or ready. The flags collectingPreferences and
 * preferenceSettingsShowing are shared by these paths so that a state update or a ready notice is
 * held back while a screen is active.
 */
package com.a11.compliance.core

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStarted
import app.compliance.ComplianceConfig
import app.compliance.ConsentListener
import app.compliance.PreferenceListener
import app.compliance.inject.ComplianceComponent
import app.di2.FelisComponent2
import com.a11.compliance.api.Compliance
import com.a11.compliance.api.ComplianceChecker
import com.a11.compliance.api.data.Preference
import com.a11.compliance.api.data.PreferenceStore
import com.a11.compliance.core.collector.AgeLimitChangeTracker
import com.evvavex.core.collector.Initiator
import com.a11.compliance.core.collector.PreferenceCollectorController
import com.a11.compliance.core.collector.PreferenceCollectorListener
import com.a11.compliance.core.collector.PreferenceSettingsController
import com.a11.compliance.core.collector.PreferenceSettingsListener
import com.a11.compliance.core.data.advertisingid.AdvertisingIdInfo
import com.a11.compliance.core.data.advertisingid.AdvertisingIdInfoManager
import com.a11.compliance.core.data.agerange.AgeRangeManager
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.renderer.ComplianceRendererView
import com.a11.compliance.core.state.IabDataVisibilityUpdater
import com.a11.compliance.core.state.StateListener
import com.a11.compliance.core.state.UpdateStateController
import com.app.compliance.core.util.ComplianceLogger
import com.app.compliance.core.util.ThreadUtils2
import com.app.compliance.core.util.forEachSynchronized
import compliance.checker.ComplianceCheckerFactory
import subject.SubjectContext
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Compliance API entrypoint implementation.
 */
open class ComplianceImpl : Compliance, StateListener, PreferenceCollectorListener,
    PreferenceSettingsListener, AdvertisingIdInfoManager.AdvertisingIdListener,
    DefaultLifecycleObserver {

    /**
     * Added and removed only on the main thread (both methods assert it); notifications iterate it
     * through forEachSynchronized.
     */
    private val listeners = ArrayList<PreferenceListener>()
    /**
     * Holds the collector id of the last collection that actually started; it begins as "all", the
     * same id collectAllPreferences passes.
     */
    private var collectorId = "all"
    /**
     * True from the start of a collection until onPreferencesCollected or clear(); while set, a
     * pending updateState job returns without updating, and onStateChanged sends no ready notice.
     */
    private var collectingPreferences = false
    /**
     * Set by onPause and cleared by onResume; while set, addListener skips the immediate ready
     * report, and onResume refreshes the advertising ID only if it was set.
     */
    private var paused = false
    /**
     * Starts true; enableListeners sets it true and disableListeners sets it false, but only
     * inside the per-listener loop, so with no listeners it keeps its previous value.
     */
    private val collectionEnabled = AtomicBoolean(true)
    /**
     * True from showPreferenceSettingsInternal until onPreferenceSettingsClosed or
     * onPreferencesCollected; blocks a second settings screen and the ready notice in
     * onStateChanged.
     */
    private var preferenceSettingsShowing = false
    /**
     * Set as the last step of initialize(); until then addListener only stores the listener.
     */
    private var initialized: Boolean = false
    /**
     * The pending updateState coroutine, so a newer call can cancel one still waiting for the
     * process to start.
     */
    private var updateStateJob: Job? = null
    /**
     * The renderer last handed to a controller; it is dismissed before a new one replaces it.
     */
    private var renderer: ComplianceRendererView? = null
    /**
     * Generated once on first use, so every collection renderer receives the same id through
     * setWindowFlags.
     */
    private val viewId: Int by lazy { createViewId() }

    /**
     * Apart from context, complianceSettingsRepository and preferenceStateController, which
     * initialize() assigns itself, these are not set in this class; initialize() calls
     * injectCompliance(this) before reading any, and reading one that was never set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    lateinit var scope: CoroutineScope
    internal lateinit var defaultDispatcher: CoroutineDispatcher
    lateinit var persistence: PersistenceSerializer
    lateinit var sharedPreferenceDataProvider: SharedPreferencesDataProvider
    lateinit var checkerFactory: ComplianceCheckerFactory
    lateinit var preferenceCollectorController: PreferenceCollectorController
    lateinit var preferenceSettingsController: PreferenceSettingsController
    lateinit var iabDataVisibilityUpdater: IabDataVisibilityUpdater
    lateinit var stateUpdater: UpdateStateController
    override lateinit var preferences: PreferenceStore
    lateinit var advertisingIdInfoManager: AdvertisingIdInfoManager
    lateinit var ageRangeManager: AgeRangeManager
    internal lateinit var processLifecycle: Lifecycle
    @VisibleForTesting
    internal lateinit var preferenceStateController: AgeLimitChangeTracker
    @VisibleForTesting
    internal lateinit var complianceAppComponent: ComplianceComponent
    lateinit var complianceSettingsRepository: ComplianceSettingsWrapper

    /**
     * Initializes the compliance.
     *
     * @param context           Context
     * @param complianceConfig  config
     */
    override fun initialize(context: Context, complianceConfig: ComplianceConfig) {
        this.context = context
        // The logger is started only when the config asks for limited ad tracking.
        if (complianceConfig.limitAdTracking) {
            ComplianceLogger.start(context)
        }

        //store current compliance settings
        complianceSettingsRepository = ComplianceSettingsWrapper(complianceConfig)

        // This instance is passed three times, once for each listener role the component takes,
        // along with the settings wrapper and the config's consent.
        val injector = ComplianceComponent.getOrCreate(
            FelisComponent2.getInstance(context),
            this,
            this,
            this,
            complianceSettingsRepository,
            complianceConfig.consent,
        )
        // Injection has to run here, because the next line reads the injected preferences and
        // checkerFactory.
        complianceAppComponent = injector.also { it.injectCompliance(this) }

        preferenceStateController = AgeLimitChangeTracker(preferences, checkerFactory)

        // Listen for advertising ID updates and refresh it.
        advertisingIdInfoManager.apply {
            // Registering before the refresh means the result of that refresh can reach
            // onAdvertisingIdUpdated.
            addListener(this@ComplianceImpl)
            refreshAdvertisingId()
        }
        // Makes onPause and onResume follow the process lifecycle.
        processLifecycle.addObserver(this)

        // With an empty publisher ID no state update is started, and the caller must call
        // updateState() itself; a null userId builds a context from the publisher ID alone.
        val publisherId = complianceConfig.publisherProvidedId
        if (publisherId.isNotEmpty()) {
            val userId = complianceConfig.userId
            val context = if (userId != null)
                SubjectContext(publisherId, userId)
            else
                SubjectContext(publisherId)
            updateState(context)
        } else {
            ComplianceLogger.info("Loading compliance configuration failed. Invalid UID parameter detected. Call updateState() with proper values.")
        }

        initialized = true
    }

    /**
     * Updates the compliance state for the given subject context.
     */
    override fun updateState(subjectContext: SubjectContext) {
        // Only the latest subject context is applied: an earlier job still waiting in awaitStarted
        // is cancelled.
        updateStateJob?.cancel()
        ComplianceLogger.info("updateState: '$subjectContext'")
        // The environment is updated at once, before the process is started, and only when the
        // context carries one.
        subjectContext.environment?.let {
            complianceSettingsRepository.updateEnvironment(it)
        }

        // Runs on the main thread, after the process lifecycle reaches STARTED.
        updateStateJob = scope.launch(Dispatchers.Main) {
            awaitStarted()
            // Cleared once the wait is over, so a later updateState no longer cancels this job.
            updateStateJob = null

            if (collectingPreferences) {
                ComplianceLogger.info("updateState - in the middle of preference collection")
                return@launch
            }

            // When the controller reports no changes, onStateChanged is called directly so
            // listeners are still notified.
            if (!stateUpdater.updateState(subjectContext)) {
                ComplianceLogger.info("updateState - no changes")
                onStateChanged()
            }
        }
    }

    /**
     * Adds a preference listener.
     */
    override fun addListener(listener: PreferenceListener) {
        ThreadUtils2.assertMainThread()
        listeners.add(listener)

        // The listener stays registered either way; only the immediate ready report is skipped.
        if (paused || !initialized) {
            return
        }

        scope.launch {
            // The new listener gets onCollectionReady if collection is possible and state was
            // already collected, or if the alternative store is in use and no state has been
            // collected yet.
            if (isCollectionReady() || (complianceSettingsRepository.isAlternativeStore() && !sharedPreferenceDataProvider.hasStateBeenCollected())) {
                ComplianceLogger.info("Report collection ready to a new registered listener")
                listener.onCollectionReady()
            }
        }
    }

    /**
     * Removes a preference listener.
     */
    override fun removeListener(listener: PreferenceListener) {
        ThreadUtils2.assertMainThread()
        listeners.remove(listener)
    }

    /**
     * Both checks run on defaultDispatcher; the caller resumes on its own dispatcher afterwards.
     */
    private suspend fun isCollectionReady(): Boolean = withContext(defaultDispatcher) {
        preferenceCollectorController.canCollect() && sharedPreferenceDataProvider.hasStateBeenCollected()
    }

    private fun enableListeners(listeners: List<PreferenceListener>) {
        listeners.forEachSynchronized {
            collectionEnabled.set(true)
            it.onCollectionEnabled()
        }
    }

    /**
     * Sets the enabled flag to false and reports onCollectionReady to each listener.
     */
    private fun disableListeners(listeners: List<PreferenceListener>) {
        listeners.forEachSynchronized {
            collectionEnabled.set(false)
            it.onCollectionReady()
        }
    }

    private fun notifyListenersCollected(
        listeners: List<PreferenceListener>,
        changedPreference: List<Preference>
    ) {
        listeners.forEachSynchronized {
            it.onCollected(changedPreference)
        }
    }

    private fun notifyListenersStateUpdated(listeners: List<PreferenceListener>) {
        listeners.forEachSynchronized {
            it.onStateUpdated()
        }
    }

    /**
     * Callback from StateListener for when the state is changed.
     */
    override fun onStateChanged() {
        // Runs on the main thread: refresh IAB visibility, mark state as collected, report
        // onStateUpdated, then report changed preferences when the tracker returns a non-null
        // list.
        ComplianceLogger.info("onStateUpdated")
        ThreadUtils2.assertMainThread()

        iabDataVisibilityUpdater.update()
        sharedPreferenceDataProvider.setHasStateBeenCollected(true)
        notifyListenersStateUpdated(listeners)

        preferenceStateController.getChangedPreferences()?.let { consents ->
            notifyListenersCollected(listeners, consents)
        }

        // The flags are read only after the age range refresh finishes, so they reflect any
        // collection or settings screen started in the meantime.
        scope.launch {
            ageRangeManager.awaitRefresh()

            if (!collectingPreferences && !preferenceSettingsShowing) {
                if (preferenceCollectorController.canCollect()) {
                    ComplianceLogger.info("onStateUpdated - on collection ready")
                    disableListeners(listeners)
                }
            }
        }
    }

    /**
     * Callback from AdvertisingIdListener for when the AdvertisingIdInfo has been updated.
     */
    override fun onAdvertisingIdUpdated(advertisingIdInfo: AdvertisingIdInfo?) {
        // If the system consent enabled value changes, manually notify listeners of this change.
        scope.launch {
            // The cached flag is read on defaultDispatcher; the comparison and notification run
            // back in the scope's dispatcher.
            val cached = withContext(defaultDispatcher) {
                sharedPreferenceDataProvider.isCachedLimitAdTrackingEnabled()
            }

            // A null info counts as enabled. Example: cached false and info null gives true, which
            // differs, so true is cached and listeners get SYSTEM_CONSENT_ENABLED_VALUE.
            val isEnabled = advertisingIdInfo?.isLimitAdTrackingEnabledValue ?: true

            if (isEnabled != cached) {
                sharedPreferenceDataProvider.setCachedLimitAdTrackingEnabled(isEnabled)

                val changedPreferences = listOf(Preference.SYSTEM_CONSENT_ENABLED_VALUE)
                notifyListenersCollected(listeners, changedPreferences)
            }
        }
    }

    private fun showPreferenceSettingsInternal(context: Activity) {
        ComplianceLogger.info("showPreferenceSettingsInternal")

        // The controller's check comes first, then the already-showing flag.
        if (!preferenceSettingsController.canShow()) {
            ComplianceLogger.info("showPreferenceSettingsInternal - can't show, returning...")
            return
        }

        if (preferenceSettingsShowing) {
            ComplianceLogger.info("showPreferenceSettingsInternal - already showing, return")
            return
        }

        // Set before the coroutine starts, so a second call made before show() runs returns early.
        preferenceSettingsShowing = true
        renderer?.dismiss()

        val customRenderer = complianceAppComponent.getRenderer()
        customRenderer.activity = context

        scope.launch {
            preferenceSettingsController.show(customRenderer)
        }
        // The renderer is stored after the launch call; the launched show() may run later,
        // depending on the scope's dispatcher.
        renderer = customRenderer
    }

    /**
     * Callback from PreferenceSettingsListener for when the preference settings are dismissed.
     */
    override fun onPreferenceSettingsClosed() {
        ComplianceLogger.info("onPreferenceSettingsClosed")
        preferenceSettingsShowing = false
        // Only the settings flag is reset here; collectingPreferences is not changed.
        enableListeners(listeners)
    }

    /**
     * Suspends until the process lifecycle is at least started.
     */
    suspend fun awaitStarted() {
        // Returns at once when already started; otherwise withStarted suspends until STARTED and
        // then runs its empty block.
        if (processLifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        processLifecycle.withStarted { }
    }

    /**
     * Resets the preference collection flag.
     */
    override fun clear() {
        // Only the flag is reset; the current renderer is left as it is.
        collectingPreferences = false
    }

    /**
     * Callback from PreferenceCollectorListener for when the preferences were collected.
     */
    override fun onPreferencesCollected() {
        ComplianceLogger.info("onPreferencesCollected")
        ThreadUtils2.assertMainThread()

        // Both flags are cleared first, so an updateState job or onStateChanged that runs
        // afterwards is no longer held back.
        collectingPreferences = false
        preferenceSettingsShowing = false

        iabDataVisibilityUpdater.update()

        preferenceStateController.getChangedPreferences()?.let { consents ->
            notifyListenersCollected(listeners, consents)
        }

        // Listeners are enabled after any changed preferences have been reported.
        enableListeners(listeners)
    }

    /**
     * Marks the preference settings as dirty.
     */
    override fun resetPreferences() = preferenceStateController.markDirty()

    /**
     * Collects the given preferences.
     */
    private fun collectPreferences(context: Activity, collectorId: String, consentListener: ConsentListener?) {
        ComplianceLogger.info("collectPreferences")
        ThreadUtils2.assertMainThread()
        collectPreferencesInternal(context, collectorId, consentListener)
    }

    /**
     * Shows the preference settings.
     */
    override fun showPreferenceSettings(context: Activity) {
        ComplianceLogger.info("showPreferenceSettings")
        ThreadUtils2.assertMainThread()
        showPreferenceSettingsInternal(context)
    }

    /**
     * Returns whether collecting preferences is enabled.
     */
    override fun isCollectionEnabled(): Boolean = collectionEnabled.get()

    /**
     * Sets the value for a preference.
     */
    override fun setPreferenceValue(value: Int) {
        // The given value is stored through setBirthYear.
        sharedPreferenceDataProvider.setBirthYear(value)
    }

    /**
     * Returns a compliance checker.
     */
    override fun getComplianceChecker(): ComplianceChecker {
        // The factory is asked for a checker on every call.
        return checkerFactory.createChecker()
    }

    /**
     * onPause
     */
    override fun onPause(owner: LifecycleOwner) {
        ComplianceLogger.info("onPause")
        paused = true
    }

    /**
     * onResume
     */
    override fun onResume(owner: LifecycleOwner) {
        ComplianceLogger.info("onResume")
        ThreadUtils2.assertMainThread()

        // The refresh happens only when coming back from a pause, not on the first resume.
        if (paused) {
            // Refresh the advertising ID after returning from the background.
            advertisingIdInfoManager.refreshAdvertisingId()
        }

        paused = false

        iabDataVisibilityUpdater.update()

        // When collection is ready, listeners are told onCollectionReady and the enabled flag is
        // cleared.
        scope.launch {
            if (isCollectionReady()) {
                ComplianceLogger.info("onResume - on collection ready")
                disableListeners(listeners)
            }
        }
    }

    private fun collectPreferencesInternal(context: Activity, collectorId: String, consentListener: ConsentListener?) {
        ThreadUtils2.assertMainThread()

        // The baseline is taken before the canCollect check, so the early onPreferencesCollected
        // call below compares changed preferences against it.
        preferenceStateController.captureBaseline()

        // When collection is not possible, the completion path still runs, and listeners are
        // enabled without showing any UI.
        if (!preferenceCollectorController.canCollect()) {
            ComplianceLogger.info("collectPreferencesInternal - Can't collect, returning...")
            onPreferencesCollected()
            return
        }
        if (collectingPreferences) {
            ComplianceLogger.info("collectPreferencesInternal - Already collecting")
            return
        }

        collectingPreferences = true
        this.collectorId = collectorId

        // A stored name is parsed with valueOf, which throws IllegalArgumentException for a name
        // that is not an Initiator constant.
        var initiator: Initiator? = null
        val initiatorString = sharedPreferenceDataProvider.getPreferenceCollectionInitiator()

        if (initiatorString != null) {
            initiator = Initiator.valueOf(initiatorString)
            // A PREFERENCE_SETTINGS initiator is removed from storage and passed on as null; any
            // other stored initiator is passed on unchanged.
            if (initiator == Initiator.PREFERENCE_SETTINGS) {
                // Reset the initiator.
                sharedPreferenceDataProvider.setPreferenceCollectionInitiator(null)
                initiator = null
            }
        }

        renderer?.dismiss()

        val customRenderer = complianceAppComponent.getRenderer()

        customRenderer.activity = context
        // The same lazily generated id is used for every collection renderer.
        customRenderer.setWindowFlags(viewId)

        // An event listener is attached only when one is given; collectPreferencesById always
        // passes null.
        consentListener?.let {
            customRenderer.setEventListener(consentListener)
        }

        preferenceCollectorController.collectPreferences(customRenderer, collectorId, initiator)

        renderer = customRenderer
    }

    /**
     * Returns the version of the Compliance SDK.
     */
    override fun getVersion(): String = "6.3.6"

    /**
     * Whether the preference settings can be shown.
     */
    override fun canShowPreferenceSettings(): Boolean {
        ComplianceLogger.info("canShowPreferenceSettings")
        return preferenceSettingsController.canShow()
    }

    /**
     * Collects the preferences for the given collector id.
     */
    override fun collectPreferencesById(context: Activity, preferenceCollectorId: String) {
        collectPreferences(context, preferenceCollectorId, null)
    }

    /**
     * Collects all preferences.
     */
    override fun collectAllPreferences(context: Activity, consentListener: ConsentListener) {
        // When privacy consent has already been given, the listener is told so and no collection
        // starts.
        if (sharedPreferenceDataProvider.isPrivacyConsentPassed()) {
            consentListener.onConsentAlreadyGiven()
            return
        }
        collectPreferences(context, "all", consentListener)
    }

    companion object {
        /**
         * View.generateViewId returns an id that is unique within the process.
         */
        private fun createViewId(): Int = View.generateViewId()
    }
}
