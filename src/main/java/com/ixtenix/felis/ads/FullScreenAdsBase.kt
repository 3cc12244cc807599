/*
 * Drives loading and showing of one full-screen ad inventory. Lifecycle, session, connectivity and
 * config events each go through onAutoLoadEvent into scheduleLoad, which moves a small state
 * machine from Idle into a waiting state. waitAndLoad then waits, loads through the subclass's
 * loadAd and returns to Idle via onLoadSucceeded, onLoadFailed or resetLoadState. show hands the
 * inventory a listener whose callbacks mark the ad as on screen, record it and, when it ends,
 * restart any requested load. setUp must run before anything else, and loadState, loadRequested,
 * adShowing and lastAutoLoadEvent are only changed while holding the object's own monitor.
 */
package com.ixtenix.felis.ads

import android.app.Activity
import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.ads4.AdInventory
import app.ads4.AdInventoryListener
import app.ads4.ZenmeViaState
import adsloader.FullScreenAdsComponent
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.errorreporting.FelisErrorReportingBreadcrumbType
import com.ixtenix.inventory.api.core.AdUnits
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

/**
 * Subclasses supply the load and show calls, the cooldown, the base delay and whether loads
 * restart on their own; scheduling, retries and callbacks are shared here.
 */
abstract class FullScreenAdsBase :
    FullScreenAds,
    DefaultLifecycleObserver,
    Session.SessionListener,
    ConnectivityObserver.OnNetworkAvailableListener {
    lateinit var activity: Activity

    lateinit var config: Config

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    lateinit var environmentInfo: EnvironmentInfo

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    lateinit var defaultScope: CoroutineScope

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    lateinit var mainScope: CoroutineScope

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    lateinit var mainDispatcher: CoroutineDispatcher

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    lateinit var lifecycle: Lifecycle

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    lateinit var session: Session

    lateinit var connectivityObserver: ConnectivityObserver

    /**
     * While null, both load methods, show and every auto-load do nothing, and awaitLoaded returns
     * false.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    var o7Ads: AdInventory? = null

    /**
     * Emits untyped values that the observer in setUp casts to Ads.
     */
    lateinit var adsConfigLiveData: LiveData<Any?>

    /**
     * A null value blocks every auto-load in onAutoLoadEvent.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    var adsConfig: Ads? = null
    /**
     * True from a load call or a scheduled load until resetLoadState. cancelScheduledLoad leaves
     * it set, which is how onResume, onSessionEnd and onShowFinished pick up an interrupted load.
     */
    protected var loadRequested = false
    /**
     * While true, scheduleLoad refuses to start anything.
     */
    protected var adShowing = false
    /**
     * Set by load when offline and consumed once by onNetworkAvailable.
     */
    private var pendingNetworkLoad = false
    /**
     * Handle of the waiting coroutine so it can be cancelled; cleared by resetLoadState and both
     * cancel methods.
     */
    private var scheduledJob: Job? = null
    private var loadState = LoadState.Idle
    private var lastAutoLoadEvent = FullScreenAdsAutoLoadEvent.OnLoadStart

    // The event that triggered the last scheduled load, while a load is still requested.
    protected val pendingAutoLoadEvent: FullScreenAdsAutoLoadEvent?
        get() =
            synchronized(this) {
                if (loadRequested) lastAutoLoadEvent else null
            }
    /**
     * Receives failure, success, close, pause and resume times. Its nextDelay is used only for
     * retry waits and for onRetryDelay.
     */
    private val retryBackoff = RetryBackoff()

    /**
     * When the last full-screen ad and the last interstitial were shown, shared by all full-screen
     * ads of the process.
     */
    protected val adTimestamps: AdTimestamps get() = AdTimestamps

    object AdTimestamps {
        @Volatile var lastFullScreenTime = 0L
        @Volatile var lastInterstitialTime = 0L
    }

    /**
     * Events outside autoLoadEventSet, such as OnLoadFailed, OnResume, OnNewSession and
     * OnShowFinish, are ignored unless a subclass lists them here. Retries after a failed load
     * therefore happen only if OnLoadFailed is added.
     */
    protected open val additionalAutoLoadEvents: Set<FullScreenAdsAutoLoadEvent> = emptySet()

    /**
     * Goes Idle, then one waiting state, then LoadingO7Ads, then back to Idle; only the two
     * waiting states can be cancelled.
     */
    enum class LoadState {
        Idle,
        WaitingForDelay,
        WaitingForRetry,
        LoadingO7Ads,
    }

    protected data class LoadCallback(
        val onLoad: () -> Unit,
        val onFail: () -> Unit,
    )

    protected data class ShowCallback(
        val onShow: (String) -> Unit,
        val onClose: (String, Boolean) -> Unit,
        val onFail: (String) -> Unit,
    )

    /**
     * Single slots: a later load or show call replaces the earlier callbacks.
     */
    protected val loadCallback = AtomicReference<LoadCallback?>(null)
    protected val showCallback = AtomicReference<ShowCallback?>(null)

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    val autoLoadEventSet: Set<FullScreenAdsAutoLoadEvent> =
        setOf(
            FullScreenAdsAutoLoadEvent.OnLoadStart,
            FullScreenAdsAutoLoadEvent.OnNetworkAvailable,
            FullScreenAdsAutoLoadEvent.OnConfigurationAvailable,
        )

    /**
     * Loads with the usual delay, but only once load has supplied callbacks and config, inventory
     * and network are all present.
     */
    internal fun startLoading(event: FullScreenAdsAutoLoadEvent = FullScreenAdsAutoLoadEvent.OnLoadStart) {
        onAutoLoadEvent(event, false)
    }

    private fun onAutoLoadEvent(
        event: FullScreenAdsAutoLoadEvent,
        skipDelay: Boolean,
    ) {
        // When offline, the load is picked up later through pendingNetworkLoad, which only load
        // sets.
        if (loadCallback.get() == null ||
            adsConfig == null ||
            o7Ads == null ||
            !connectivityObserver.isConnected()
        ) {
            return
        }
        if (event in autoLoadEventSet || event in additionalAutoLoadEvents) {
            // Only a failure-driven event waits in WaitingForRetry. That wait adds the back-off
            // and can be cut short by load.
            val waitingState =
                if (event == FullScreenAdsAutoLoadEvent.OnLoadFailed) {
                    LoadState.WaitingForRetry
                } else {
                    LoadState.WaitingForDelay
                }
            scheduleLoad(event, waitingState, skipDelay)
        }
    }

    /**
     * Applies the same checks, but the load starts without any delay.
     */
    private fun startLoadingNow() {
        onAutoLoadEvent(FullScreenAdsAutoLoadEvent.OnLoadStart, true)
    }

    // Remaining wait, clamped to the range [0, baseDelay].
    protected fun computeDelay(
        cooldown: Long,
        baseDelay: Long,
        elapsed: Long,
    ): Long {
        // Example: cooldown 30000, baseDelay 5000 and elapsed 10000 give 25000, which is clamped
        // to 5000. Elapsed 33000 gives 2000, and elapsed 40000 gives 0.
        val remaining = (cooldown - elapsed + baseDelay).coerceAtLeast(0L)
        return remaining.coerceAtMost(baseDelay)
    }

    private fun scheduleLoad(
        autoLoadEvent: FullScreenAdsAutoLoadEvent,
        nextState: LoadState,
        skipDelay: Boolean,
    ) {
        val job =
            synchronized(this) {
                // A load already waiting or running, or an ad on screen, makes new requests fold
                // into the existing state.
                if (loadState != LoadState.Idle || adShowing) {
                    return
                }
                loadState = nextState
                loadRequested = true
                lastAutoLoadEvent = autoLoadEvent
                // Created lazily so that scheduledJob is stored inside the lock before the body
                // can run and reset it. The job is started outside the lock.
                defaultScope.launch(start = CoroutineStart.LAZY) { waitAndLoad(nextState, skipDelay) }.also {
                    scheduledJob = it
                }
            }
        job.start()
    }

    private suspend fun waitAndLoad(
        currentState: LoadState,
        skipDelay: Boolean,
    ) {
        if (!skipDelay) {
            // A retry after a failed load also waits out the back-off.
            val backOff = if (currentState == LoadState.WaitingForRetry) retryBackoff.nextDelay() else 0L
            // Example: a retry with awaitLoadDelay 2000 and back-off 8000 waits 8000 ms.
            delay(maxOf(awaitLoadDelay(), backOff).milliseconds)
        }
        val adInventory =
            synchronized(this) {
                // If a cancel put the state back to Idle while waiting, or another load took over,
                // this run must not load.
                if (loadState != currentState) {
                    return
                }
                loadState = LoadState.LoadingO7Ads
                o7Ads
            }
        val result =
            adInventory?.let { with(it) { loadAd(activity) } }
        // Any other result, including null when the inventory has gone, returns to Idle without
        // calling back.
        when (result) {
            is ZenmeViaState.Enabled -> onLoadSucceeded()
            is ZenmeViaState.Disabled -> onLoadFailed()
            else -> resetLoadState()
        }
    }

    private fun onLoadFailed() {
        // The callback is read under the lock and invoked after it is released.
        val callback =
            synchronized(this) {
                resetLoadState()
                retryBackoff.onLoadFailed(currentTimeMillis())
                loadCallback.get()
            }
        callback?.onFail?.invoke()
        // Asks for a WaitingForRetry load, subject to the same event filter.
        startLoading(FullScreenAdsAutoLoadEvent.OnLoadFailed)
    }

    private fun onLoadSucceeded() {
        val callback =
            synchronized(this) {
                resetLoadState()
                retryBackoff.onLoadSucceeded(currentTimeMillis())
                loadCallback.get()
            }
        callback?.onLoad?.invoke()
    }

    override fun setUp(component: FullScreenAdsComponent) {
        // Must come first, because the lines below read lifecycle and config.
        component.inject(this)
        lifecycle.addObserver(this)
        adsConfigLiveData =
            config.subscribeTo {
                it.getAds()
            }
        // Every config emission, including the first, replaces adsConfig and asks for a load; a
        // null emission keeps auto-loads blocked.
        adsConfigLiveData.observeForever {
            adsConfig = it as Ads?
            startLoading(FullScreenAdsAutoLoadEvent.OnConfigurationAvailable)
        }
        retryBackoff.reset()
    }

    override fun load(context: Any?) {
        // A null or non-Context argument makes this cast throw.
        prepare(context as Context)
    }

    protected open fun prepare(context: Context) {
        // NOOP
    }

    override fun show(
        onShow: (String) -> Unit,
        onClose: (String, Boolean) -> Unit,
        onFail: (String) -> Unit,
    ): Boolean {
        // Returning true only means the show was dispatched; the ad can still fail through onFail.
        if (o7Ads != null && getCooldownRemaining() <= 0L) {
            showCallback.set(ShowCallback(onShow, onClose, onFail))
            mainScope.launch(mainDispatcher) {
                // Read again on the main thread, since the field may have changed after the
                // launch.
                val o7Ads = o7Ads
                if (o7Ads != null) {
                    o7Ads.showAd(
                        activity,
                        object : AdInventoryListener {
                            // In this listener, onAdLoaded marks the ad as on screen,
                            // onAdLoadResult ends the show, onAdError fails it and onAdRewarded
                            // records it as shown.
                            override fun onAdLoaded(units: AdUnits?, adProviderId: String) {
                                markAdShowing()
                            }

                            override fun onAdLoadResult(units: AdUnits?, adProviderId: String, success: Boolean) {
                                onShowClosed(adProviderId, success)
                            }

                            override fun onAdClosed(units: AdUnits?) {
                                // intentionally empty
                            }

                            override fun onAdError(units: AdUnits?, adProviderId: String, reason: String?) {
                                onShowFailed(adProviderId)
                            }

                            override fun onAdRewarded(units: AdUnits?, adProviderId: String, parameters: Map<String, Any>) {
                                onAdShown(units, adProviderId, parameters)
                            }

                            override fun onAdClicked(units: AdUnits?, adProviderId: String) {
                                // intentionally empty
                            }
                        },
                    )
                }
            }
            return true
        }
        return false
    }

    private fun onShowClosed(adProviderId: String, success: Boolean) {
        // The close time goes into the back-off before nextDelay is read, so onRetryDelay sees the
        // updated value.
        retryBackoff.onShowClosed(currentTimeMillis())
        onRetryDelay(retryBackoff.nextDelay())
        showCallback.get()?.onClose?.invoke(adProviderId, success)
        // Passing false means the auto-load rules, not the failure path, decide whether a new load
        // starts.
        onShowFinished(false)
    }

    private fun onShowFailed(adProviderId: String) {
        showCallback.get()?.onFail?.invoke(adProviderId)
        onShowFinished(true)
    }

    protected open fun onRetryDelay(delay: Long) {
    }

    private fun onAdShown(
        units: AdUnits?,
        adProviderId: String,
        data: Map<String, Any>,
    ) {
        markAdShowing()
        // Copied so that adding adProviderId leaves the listener's map unchanged.
        data.toMutableMap().also {
            it["adProviderId"] = adProviderId
            FelisErrorReporting.reportBreadcrumbWithMetadata(
                "${units?.type?.id ?: "full-screen"} ad shown",
                it,
                FelisErrorReportingBreadcrumbType.Manual,
            )
        }
        // Stored in the process-wide object, so every full-screen ad sees this time.
        adTimestamps.lastFullScreenTime = currentTimeMillis()
        session.reportShown()
        showCallback.get()?.onShow?.invoke(adProviderId)
    }

    protected abstract fun Session.reportShown()

    protected abstract fun getCooldownRemaining(): Long

    protected abstract val isAutoLoadEnabled: Boolean

    /**
     * Base delay in milliseconds that each non-skipped load waits for.
     */
    protected abstract suspend fun awaitLoadDelay(): Long

    /**
     * Session end is handled only while the owner is started.
     */
    override fun onStart(owner: LifecycleOwner) {
        session.addListener(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        session.removeListener(this)
    }

    override fun onSessionEnd() {
        // Cancelling keeps loadRequested, so an interrupted load is issued again with its own
        // event and a fresh back-off.
        cancelScheduledLoad()
        retryBackoff.reset()
        val pending = pendingAutoLoadEvent
        if (pending != null) {
            startLoading(pending)
        } else if (isAutoLoadEnabled) {
            startLoading(FullScreenAdsAutoLoadEvent.OnNewSession)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        retryBackoff.onResume(currentTimeMillis())
        val pending = pendingAutoLoadEvent
        if (pending != null) {
            startLoading(pending)
        } else if (isAutoLoadEnabled) {
            startLoading(FullScreenAdsAutoLoadEvent.OnResume)
        }
        // Network callbacks arrive only between resume and pause.
        connectivityObserver.addListener(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        // A waiting load is dropped but stays requested for onResume to restart; a load already in
        // LoadingO7Ads carries on.
        synchronized(this) {
            retryBackoff.onPause(currentTimeMillis())
            cancelScheduledLoad()
            connectivityObserver.removeListener(this)
        }
    }

    protected fun markAdShowing() {
        synchronized(this) {
            adShowing = true
            // Only waiting loads are cancelled; a load in progress still completes.
            cancelScheduledLoad()
        }
    }

    protected fun onShowFinished(failed: Boolean) {
        val loadWasRequested =
            synchronized(this) {
                adShowing = false
                loadRequested
            }
        // A load wanted during the show runs at once with no delay. Otherwise a failed show always
        // asks for a reload, but that still needs OnShowFinish enabled by a subclass.
        if (loadWasRequested) {
            startLoadingNow()
        } else if (failed || isAutoLoadEnabled) {
            startLoading(FullScreenAdsAutoLoadEvent.OnShowFinish)
        }
    }

    protected fun cancelScheduledLoad() {
        // The monitor is reentrant, so callers such as onPause and markAdShowing can call this
        // while already holding it.
        synchronized(this) {
            val isWaiting =
                loadState == LoadState.WaitingForDelay ||
                    loadState == LoadState.WaitingForRetry
            if (!isWaiting) {
                return
            }
            scheduledJob?.cancel()
            scheduledJob = null
            loadState = LoadState.Idle
        }
    }

    /**
     * Takes no lock itself; load calls it while holding the monitor.
     */
    protected fun cancelRetryIfWaiting(): Boolean {
        if (loadState != LoadState.WaitingForRetry) {
            return false
        }
        scheduledJob?.cancel()
        scheduledJob = null
        loadState = LoadState.Idle
        return true
    }

    override fun onNetworkAvailable() {
        // One-shot: the flag is cleared before loading, so repeated network callbacks trigger a
        // single load.
        if (pendingNetworkLoad) {
            pendingNetworkLoad = false
            startLoading(FullScreenAdsAutoLoadEvent.OnNetworkAvailable)
        }
    }

    override fun load(
        onLoad: () -> Unit,
        onFail: () -> Unit,
    ) {
        if (o7Ads == null) {
            return
        }
        val retryCancelled =
            synchronized(this) {
                loadCallback.set(LoadCallback(onLoad, onFail))
                loadRequested = true
                // When offline, the load is remembered for reconnect. When online with a retry
                // waiting, the retry is cancelled and the load runs now, skipping the back-off.
                connectivityObserver.isConnected().let {
                    pendingNetworkLoad = !it
                    it && cancelRetryIfWaiting()
                }
            }
        if (retryCancelled) {
            startLoadingNow()
        } else {
            startLoading()
        }
    }

    /**
     * Waits for nothing; it only reports whether an inventory is present.
     */
    override suspend fun awaitLoaded(): Boolean = o7Ads != null

    protected fun resetLoadState() {
        synchronized(this) {
            scheduledJob = null
            loadState = LoadState.Idle
            // Clearing loadRequested makes pendingAutoLoadEvent null until the next request.
            loadRequested = false
            lastAutoLoadEvent = FullScreenAdsAutoLoadEvent.OnLoadStart
        }
    }

    protected abstract suspend fun AdInventory.loadAd(activity: Activity): Any?

    protected abstract fun AdInventory.showAd(
        activity: Activity,
        listener: AdInventoryListener,
    )

    /**
     * Wall-clock time from the default Calendar, used for back-off and show timestamps.
     */
    protected fun currentTimeMillis() = Calendar.getInstance().timeInMillis
}
