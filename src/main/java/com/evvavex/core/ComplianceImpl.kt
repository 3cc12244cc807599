/*
 * Coordinates a consent and preference flow: it shows collection or settings screens through a
 * renderer host, applies subject-context state updates, tracks the limit-ad-tracking setting and
 * reports the results to registered PreferenceListener objects. initialize must run first, because
 * it builds ComplianceComponent, creates the change tracker, registers for advertising-id and
 * process-lifecycle callbacks and, when a UID is given, schedules the first state update. After
 * that, the component calls back through the listener interfaces (onStateUpdated,
 * onCollectionFinished, onDismissed, onCollectionSucceeded). The flags collecting,
 * preferenceSettingsShowing, paused and initialized decide whether new screens open and when
 * listeners hear that collection is ready. The complianceRequired flag flips as listeners are
 * notified.
 */
package com.evvavex.core

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStarted
import com.a11.compliance.api.Compliance
import com.a11.compliance.api.ComplianceChecker
import com.a11.compliance.api.data.Preference
import com.a11.compliance.api.data.PreferencesProvider
import com.evvavex.core.collector.CollectorListener
import com.evvavex.core.collector.CollectorListener2
import com.evvavex.core.collector.Initiator
import com.evvavex.core.collector.PreferenceChangeTracker
import com.evvavex.core.collector.PreferenceCollectorController
import com.evvavex.core.collector.PreferenceCollectorPresenter
import com.evvavex.core.data.advertisingid.AdvertisingIdInfo
import com.evvavex.core.data.advertisingid.AdvertisingIdInfoManager
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.renderer.ComplianceWebViewHost
import com.a11.compliance.core.state.IabDataVisibilityUpdater
import com.a11.compliance.core.state.UpdateStateController
import com.a11.compliance.core.state.UpdateStateListener
import com.evvavex.core.util.Logger2
import com.evvavex.core.util.checkMainThread
import com.evvavex.core.util.forEachSynchronized
import app.compliance2.ComplianceCheckerProvider
import app.context2.SubjectContext
import app.di.ComplianceComponent
import injection.CoreComponents
import sdk.ComplianceSettings
import sdk.ConsentListener
import sdk.PreferenceListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements several callback interfaces so that one object both serves the public API and
 * receives component, collector, advertising-id and lifecycle callbacks; initialize passes this
 * instance three times to ComplianceComponent.create.
 */
open class ComplianceImpl :
    Compliance,
    UpdateStateListener,
    CollectorListener,
    CollectorListener2,
    AdvertisingIdInfoManager.AdvertisingIdListener,
    DefaultLifecycleObserver {

    /**
     * Used for every coroutine this class launches; setConsentListener overrides its dispatcher
     * with Dispatchers.Main.
     */
    internal lateinit var scope : CoroutineScope
    /**
     * Blocking reads, such as canCollect and the cached preference flags, are moved onto this
     * dispatcher with withContext.
     */
    internal lateinit var defaultDispatcher : CoroutineDispatcher
    lateinit var jsonParser : PersistenceSerializer
    lateinit var sharedPreferenceDataProvider : SharedPreferencesDataProvider
    lateinit var checkerFactory: ComplianceCheckerProvider
    lateinit var preferenceCollectorController: PreferenceCollectorController
    lateinit var preferenceSettingsController: PreferenceCollectorPresenter
    lateinit var iabDataVisibilityUpdater: IabDataVisibilityUpdater
    lateinit var stateUpdater: UpdateStateController
    lateinit var preferences: PreferencesProvider
    lateinit var advertisingIdInfoManager : AdvertisingIdInfoManager
    internal lateinit var processLifecycle : Lifecycle
    @VisibleForTesting internal lateinit var complianceAppComponent: ComplianceComponent
    lateinit var complianceSettingsRepository: ComplianceSettingsRepository
    /**
     * Holds the renderer currently on screen; each new collection or settings screen closes the
     * previous host before replacing it.
     */
    var webViewHost: ComplianceWebViewHost? = null
    /**
     * True from the moment the settings screen is requested until onCollectionFinished or
     * onDismissed; blocks a second settings screen and the collection-ready notice in
     * onStateUpdated.
     */
    private var preferenceSettingsShowing = false
    /**
     * Set when a collection starts and cleared by onCollectionFinished or clear; while true, new
     * collections and deferred state updates are skipped.
     */
    private var collecting = false
    /**
     * Set by onPause; while true, a newly registered listener gets no immediate readiness check.
     */
    private var paused = false
    private var updateJob : Job? = null
    private var initialized = false

    @VisibleForTesting
    internal lateinit var preferenceStateController: PreferenceChangeTracker

    private val listeners = mutableListOf<PreferenceListener>()
    /**
     * Overwritten only when a collection passes both gating checks in collectPreferencesInternal.
     */
    private var preferenceCollectorId: String = "all"

    /**
     * Registering the same listener twice adds it twice, so it is notified twice; the readiness
     * check runs off the main thread and reports only to the new listener, and only once
     * initialize has finished.
     */
    @MainThread
    override fun setStatusListener(statusListener: PreferenceListener) {
        checkMainThread()
        this.listeners.add(statusListener)
        if (!this.paused && this.initialized) {
            this.scope.launch {
                val ready = this@ComplianceImpl.isCollectionReady()
                if (ready) {
                    Logger2.instance.info("Report collection ready to a new registered listener")
                    statusListener.onCollectionReady()
                }
            }
        }
    }

    /**
     * When consent has already passed, the listener is called at once and no UI opens; otherwise a
     * collection starts with the collector id "all".
     */
    @MainThread
    override fun showConsentDialog(activity: Activity, consentListener: ConsentListener) {
        if (sharedPreferenceDataProvider.isPrivacyConsentPassed()) {
            consentListener.onConsentPassed()
        } else {
            startCollection(activity, "all", consentListener)
        }
    }

    /**
     * Because of &&, hasStateBeenCollected is not read when canCollect is false.
     */
    private suspend fun isCollectionReady(): Boolean {
        return withContext(this.defaultDispatcher) {
            this@ComplianceImpl.preferenceCollectorController.canCollect() &&
                    this@ComplianceImpl.sharedPreferenceDataProvider.hasStateBeenCollected()
        }
    }

    /**
     * The flag is set inside the per-listener block, so it changes only when that block runs for a
     * listener.
     */
    private fun notifyComplianceRequired(listeners: List<PreferenceListener>) {
        listeners.forEachSynchronized {
            this.complianceRequired.set(true)
            it.onComplianceRequired()
        }
    }

    /**
     * Clears complianceRequired as each listener is told collection is ready; like
     * notifyComplianceRequired, the flag changes only when the block runs for a listener.
     */
    private fun notifyCollectionReady(listeners: List<PreferenceListener>) {
        listeners.forEachSynchronized {
            this.complianceRequired.set(false)
            it.onCollectionReady()
        }
    }

    private fun notifyPreferencesChanged(listeners: List<PreferenceListener>, changedPreferences: List<Preference>) {
        listeners.forEachSynchronized {
            it.onPreferencesChanged(changedPreferences)
        }
    }

    private fun notifyStateUpdated(listeners: List<PreferenceListener>) {
        listeners.forEachSynchronized {
            it.onStateUpdated()
        }
    }

    /**
     * The order matters: the visibility data and the persisted "state collected" flag are updated
     * before listeners run, so a listener that calls isCollectionReady already sees
     * hasStateBeenCollected as true.
     */
    @MainThread
    override fun onStateUpdated() {
        Logger2.instance.info("onStateUpdated")
        checkMainThread()
        iabDataVisibilityUpdater.update()
        // Save state
        sharedPreferenceDataProvider.setHasStateBeenCollected(true)

        // Notify listeners about the state update
        this.notifyStateUpdated(this.listeners)

        // Notify about preference changes if there were any
        val changedPreferences = this.preferenceStateController.getChangedPreferences()
        // Null means no change set; a non-null empty list is still passed to listeners.
        if (changedPreferences != null) {
            this.notifyPreferencesChanged(this.listeners, changedPreferences)
        }

        // Readiness is not reported while a collection or settings screen is open, because those
        // paths end with onCollectionFinished or onDismissed, which report compliance required
        // instead.
        if (!this.collecting &&
            !this.preferenceSettingsShowing &&
            this.preferenceCollectorController.canCollect()) {
            Logger2.instance.info("onStateUpdated - on collection ready")
            this.notifyCollectionReady(this.listeners)
        }
    }

    private fun showPreferenceSettingsInternal(activity: Activity) {
        Logger2.instance.info("showPreferenceSettingsInternal")
        // If canShow is false, nothing opens and preferenceSettingsShowing stays unchanged.
        if (!this.preferenceSettingsController.canShow()) {
            Logger2.instance.info("showPreferenceSettingsInternal - can't show, returning...")
            return
        } else if (this.preferenceSettingsShowing) {
            Logger2.instance.info("showPreferenceSettingsInternal - already showing, return")
            return
        }
        // The flag is set before show so that a repeated call made during show returns early.
        this.preferenceSettingsShowing = true
        this.webViewHost?.closeWebView()
        val host = this.complianceAppComponent.getRenderer()
        host.setActivity(activity)
        this.preferenceSettingsController.show(host)
        this.webViewHost = host
    }

    /**
     * A null status counts as limit-ad-tracking enabled; for example, with a cached false and a
     * null status, latEnabled becomes true, the cache is updated and listeners receive
     * SYSTEM_CONSENT_ENABLED_VALUE. When both values are equal, nothing is written or notified.
     */
    override fun onAdvertisingIdChanged(status: AdvertisingIdInfo?) {
        scope.launch {
            val cachedLatEnabled =
                withContext(this@ComplianceImpl.defaultDispatcher) {
                    this@ComplianceImpl.sharedPreferenceDataProvider.isCachedLimitAdTrackingEnabled()
                }
            val latEnabled = status?.isLimitAdTrackingEnabled() ?: true
            if (latEnabled != cachedLatEnabled) {
                this@ComplianceImpl.sharedPreferenceDataProvider.setCachedLimitAdTrackingEnabled(
                    latEnabled
                )
                this@ComplianceImpl.notifyPreferencesChanged(
                    this@ComplianceImpl.listeners,
                    listOf(Preference.SYSTEM_CONSENT_ENABLED_VALUE)
                )
            }
        }
    }

    /**
     * The fast path returns without suspending; otherwise withStarted with an empty block suspends
     * until the lifecycle reaches STARTED.
     */
    private suspend fun waitForForegroundState() {
        if (processLifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        // Suspends until the process is at least started
        processLifecycle.withStarted { }
    }

    /**
     * Ends both a collection and a settings session, so both flags are cleared; listeners then get
     * any changed preferences, followed by the compliance-required notice.
     */
    override fun onCollectionFinished() {
        Logger2.instance.info("onPreferencesCollected")
        checkMainThread()
        this.collecting = false
        this.preferenceSettingsShowing = false
        this.iabDataVisibilityUpdater.update()
        val changedPreferences = this.preferenceStateController.getChangedPreferences()
        if (changedPreferences != null) {
            this.notifyPreferencesChanged(this.listeners, changedPreferences)
        }
        this.notifyComplianceRequired(this.listeners)
    }

    /**
     * Resets only the collecting flag; preferenceSettingsShowing and webViewHost are left as they
     * are.
     */
    override fun clear() {
        this.collecting = false
    }

    override fun onDismissed() {
        Logger2.instance.info("onPreferenceSettingsClosed")
        this.preferenceSettingsShowing = false
        this.notifyComplianceRequired(this.listeners)
    }

    override fun onCollectionSucceeded() {
        this.preferenceStateController.markReady()
    }

    @MainThread
    override fun showConsentForm(activity: Activity) {
        Logger2.instance.info("showPreferenceSettings")
        checkMainThread()
        showPreferenceSettingsInternal(activity)
    }

    /**
     * Starts as true and becomes false only when a collection-ready notification reaches a
     * listener.
     */
    private var complianceRequired = AtomicBoolean(true)

    override fun isComplianceRequired(): Boolean {
        return this.complianceRequired.get()
    }

    override fun setUserAge(age: Int) {
        sharedPreferenceDataProvider.setBirthYear(age)
    }

    @MainThread
    private fun startCollection(activity: Activity, preferenceCollectorId: String, consentListener: ConsentListener?) {
        Logger2.instance.info("collectPreferences")
        checkMainThread()
        collectPreferencesInternal(activity, preferenceCollectorId, consentListener)
    }

    override fun getComplianceChecker(): ComplianceChecker {
        return this.checkerFactory.createChecker()
    }

    override fun onPause(owner: LifecycleOwner) {
        Logger2.instance.info("onPause")
        paused = true
    }

    /**
     * The advertising id is refreshed only after a real pause, so the first resume after
     * initialize, which already refreshed it, does not repeat the refresh; readiness is then
     * rechecked and broadcast to all listeners.
     */
    @MainThread
    override fun onResume(owner: LifecycleOwner) {
        Logger2.instance.info("onResume")
        checkMainThread()
        if (paused) {
            advertisingIdInfoManager.refreshAdvertisingId()
        }
        this.paused = false
        iabDataVisibilityUpdater.update()
        scope.launch {
            val ready = this@ComplianceImpl.isCollectionReady()
            if (ready) {
                Logger2.instance.info("onResume - on collection ready")
                this@ComplianceImpl.notifyCollectionReady(this@ComplianceImpl.listeners)
            }
        }
    }

    /**
     * Generated once per instance on first use and reused by every collection host.
     */
    open val viewId: Int by lazy { View.generateViewId() }

    /**
     * Changed preferences are reset before gating, so later getChangedPreferences calls reflect
     * only this attempt; if collection is not possible, onCollectionFinished runs at once and
     * listeners hear compliance required, while an already running collection returns without
     * touching the host.
     */
    private fun collectPreferencesInternal(activity: Activity,
                                           preferenceCollectorId: String,
                                           consentListener: ConsentListener?) {
        checkMainThread()
        // Clear changed preferences
        this.preferenceStateController.reset()

        if (!this.preferenceCollectorController.canCollect()) {
            Logger2.instance.info("collectPreferencesInternal - Can't collect, returning...")
            this.onCollectionFinished()
            return
        } else if (this.collecting) {
            Logger2.instance.info("collectPreferencesInternal - Already collecting")
            return
        }
        this.collecting = true
        this.preferenceCollectorId = preferenceCollectorId
        // Check if we have initiated the preference change
        val initiator = sharedPreferenceDataProvider.getPreferenceCollectionInitiator()?.let {
            val initiator = Initiator.valueOf(it)
            if (initiator == Initiator.PREFERENCE_SETTINGS) {
                sharedPreferenceDataProvider.setPreferenceCollectionInitiator(null)
                null
            } else {
                initiator
            }
        }
        this.webViewHost?.closeWebView()
        val host = this.complianceAppComponent.getRenderer()
        host.setActivity(activity)
        host.setBackgroundColor(this.viewId)
        // A consent listener is attached only when one is provided; collectPreferences passes
        // null.
        if (consentListener != null) {
            host.setListener(consentListener)
        }
        this.preferenceCollectorController.collectPreferences(host, preferenceCollectorId, initiator)
        this.webViewHost = host
    }

    override fun getComplianceConfigVersion2(): String {
        return "5.2.0"
    }

    /**
     * Returns the result of canShow on the settings presenter.
     */
    @WorkerThread
    override fun isInitialized(): Boolean {
        Logger2.instance.info("canShowPreferenceSettings")
        return preferenceSettingsController.canShow()
    }

    override fun getConsentState(): PreferencesProvider {
        return preferences
    }

    @MainThread
    override fun collectPreferences(activity: Activity, preferenceCollectorId: String) {
        startCollection(activity, preferenceCollectorId, null)
    }

    /**
     * MutableList.remove drops only the first matching entry, so a listener registered twice stays
     * registered once.
     */
    @MainThread
    override fun setComplianceListener(statusListener: PreferenceListener) {
        checkMainThread()
        this.listeners.remove(statusListener)
    }

    /**
     * Cancelling the pending job means only the latest subject context is applied; the
     * publisher-provided id, however, is saved at once, before the wait.
     */
    @MainThread
    override fun setConsentListener(subjectContext: SubjectContext) {
        this.updateJob?.cancel()
        Logger2.instance.info("updateState: '$subjectContext'")
        subjectContext.publisherProvidedId?.let {
            complianceSettingsRepository.setConsentId(it)
        }
        updateJob = scope.launch(Dispatchers.Main) {
            waitForForegroundState()
            // The job clears its own reference, so a later call does not cancel an update that is
            // already running.
            updateJob = null
            if (this@ComplianceImpl.collecting) {
                Logger2.instance.info("updateState - in the middle of preference collection")
                return@launch
            }
            // When updateState returns false, onStateUpdated is called directly, so listeners are
            // still notified even though no update took place.
            if (!stateUpdater.updateState(subjectContext)) {
                Logger2.instance.info("updateState - no changes")
                this@ComplianceImpl.onStateUpdated()
            }
        }
    }

    /**
     * Accesses checkerFactory, advertisingIdInfoManager and processLifecycle after attachCore;
     * they must be assigned by then, or lateinit access throws
     * UninitializedPropertyAccessException.
     */
    override fun initialize(context: Context, complianceSettings: ComplianceSettings) {
        if (complianceSettings.isDebugEnabled()) {
            Logger2.instance.init(context)
        }
        this.complianceSettingsRepository = ComplianceSettingsRepository(complianceSettings)
        this.complianceAppComponent = ComplianceComponent.create(
            CoreComponents.getAnalyticsCollector(),
            this, this, this, this.complianceSettingsRepository,
            complianceSettings.getEnvironment())
        this.complianceAppComponent.attachCore(this)
        this.preferenceStateController = PreferenceChangeTracker(getConsentState(),
            this.checkerFactory)
        this.advertisingIdInfoManager.addListener(this)
        advertisingIdInfoManager.refreshAdvertisingId()
        this.processLifecycle.addObserver(this)

        val uid = complianceSettings.getUid()
        // An empty UID skips the state update and only logs; initialized is still set to true
        // below.
        if (uid.isNotEmpty()) {
            val homeCountry = complianceSettings.getHomeCountry()
            val subjectContext= if (homeCountry != null) {
                SubjectContext(uid, homeCountry)
            } else {
                SubjectContext(uid)
            }
            setConsentListener(subjectContext)
        } else {
            Logger2.instance.info("Loading compliance configuration failed. " +
                    "Invalid UID parameter detected. " +
                    "Call updateState() with proper values.")
        }
        this.initialized = true
    }

}
