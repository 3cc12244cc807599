/*
 * Runs ad selection for one ad unit. `startSelection` takes the running flag and builds an
 * `AdFetchTask` with a persisted selection id. It then loads the unit's config and runs each
 * created selector in turn under its own timeout, stopping at the first `FINISHED_FILL`. Outcomes
 * go to `handleSelectionResults`, `onTimeout` or `onError`, which clear the running flag, schedule
 * success or failure on the task, reset it and drop `currentContext` if it still holds that task.
 * Lifecycle observer actions mark a pending restart on stop and start it again on the next start.
 */
package com.ixtenix.inventory.navidad.core.selection

import android.app.Activity
import android.content.Context
import ads.adapter.AdAdapterRegistry
import adconfig.AdFetchTask
import banner.ads.Analytics2
import app.logging.NavidadLogs
import app.navidad.stop.AdTypeChecker
import app.inventory.storage.AdStorage
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.ads.banners.core.BannerAdSelectorController
import com.ixtenix.inventory.navidad.core.common.AdSelectorResults
import com.ixtenix.inventory.navidad.core.common.CompletionListener
import com.ixtenix.inventory.navidad.core.common.TaskContext
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.common.running.ComponentRunningController
import com.ixtenix.inventory.navidad.core.events.types.AdSelectionStartFailedEvent
import com.ixtenix.inventory.navidad.core.events.types.AdSelectionStartedEvent
import com.ixtenix.inventory.navidad.core.events.types.AdSelectorFinished
import com.ixtenix.inventory.navidad.core.storage.observers.AdObserverActions
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver
import com.ixtenix.inventory.navidad.o7.config.AdUnitConfig
import com.ixtenix.inventory.navidad.o7.services.ErrorMetadataReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.lang.ref.WeakReference
import java.util.Random
import java.util.concurrent.CancellationException
import kotlin.math.pow
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Also acts as the `CompletionListener` for selector work, so results can arrive through
 * `onComplete`, `onError` or `onTimeout` as well as from the loop in `startSelection`.
 */
open class BaseAdSelectorController(
    private val adAdapterRegistry: AdAdapterRegistry,
    private val adSelectorRegistry: AdSelectorRegistry,
    protected val adStorageController: AdStorage,
    private val taskExecutorService: TaskExecutorService,
    protected val appServices: AppServices,
    private val componentRunningController: ComponentRunningController,
    private val controllerAdUnitType: AdUnits,
    private val lifecycleObserver: LifecycleObserver
) : AdSelectorController, CompletionListener {

    /**
     * Replaced on every `startSelection` call, even one that returns early because a run is
     * already active. `finishSelector` and `startSelectionInternally` read it later.
     */
    private var selectionListener: AdLoadCallback? = null
    /**
     * Held weakly so the controller does not keep the activity alive. `startSelectionInternally`
     * starts nothing once the referent is gone.
     */
    private var activityRef: WeakReference<Activity?>? = null

    /**
     * Counts selector attempts for the lifetime of this controller instance and is reported as
     * error metadata on each attempt.
     */
    private var selectionCount = 0
    /**
     * Set by `setStartSelectionAfterResume`. It is cleared only when `startSelectionInternally`
     * gets past the `AdTypeChecker` guard.
     */
    private var pendingStartAfterResume = false
    /**
     * Task of the run in progress. It lets a later listener be attached to it. Finishing code
     * clears it only if it still points at the same task object.
     */
    private var currentContext: AdFetchTask? = null

    /**
     * Registering in `init` means observer actions can reach `onObserverAction` as soon as
     * construction finishes.
     */
    init {
        lifecycleObserver.observe { onObserverAction(it) }
    }

    /**
     * Returns `null` when there is no stored config or no entry for this unit. In that case it
     * posts a `NO_CONFIGURATION` start-failed event and routes through `onError`.
     */
    private suspend fun loadAdUnitConfig(task: AdFetchTask): AdUnitConfig? {
        val config = appServices.persistenceService.getConfig()?.findAdUnitConfig(controllerAdUnitType)

        if (config != null) {
            NavidadLogs.getLogger()
            return config
        } else {
            NavidadLogs.getLogger()

            appServices.eventBus.post(AdSelectionStartFailedEvent(
                controllerAdUnitType,
                task.getTimestamp(),
                AdSelectionLoadErrors.NO_CONFIGURATION.loadError
            ))

            // With a `null` context, `finishSelector` posts no `AdSelectorFinished` event and
            // schedules nothing on a task. It still clears the running flag and calls the
            // listener.
            onError(null, null)
            return null
        }
    }

    protected val adUnits: AdUnits
        get() = controllerAdUnitType

    protected fun getSelectionListener(): AdLoadCallback? {
        return selectionListener
    }

    /**
     * A `null` listener keeps the previous one. The pending flag is set either way, so the next
     * `CLIENT_LIFECYCLE_START` triggers a restart.
     */
    override fun setStartSelectionAfterResume(listener: AdLoadCallback?) {
        listener?.let {
            this.selectionListener = listener
            currentContext?.setListener(this.selectionListener)
        }

        pendingStartAfterResume = true
    }

    override suspend fun startSelection(activity: Activity?, listener: AdLoadCallback?) {
        selectionListener = listener

        // `getAndSetRunning(true)` returns the previous value. `true` means another run owns the
        // flag, so only its task's listener is retargeted. Otherwise this call owns the flag, and
        // each early exit below has to clear it.
        if (componentRunningController.getAndSetRunning(true)) {
            currentContext?.setListener(listener)
            NavidadLogs.getLogger()
            return
        }

        if (activity == null) {
            componentRunningController.setRunning(false)
            NavidadLogs.getLogger()
            return
        }

        setActivity(activity)
        // `activity` is non-null here, which `nextSelectionId` requires.
        val task = AdFetchTask.AdFetchTaskBuilder(controllerAdUnitType, listener, nextSelectionId(activity)).build()

        // An ad already in storage short-circuits the run: the listener is told on the main
        // dispatcher and no config is loaded. With a `null` listener, selection proceeds even if
        // an ad is available.
        if (isAdLoaded() && listener != null) {
            NavidadLogs.getLogger()
            withContext(Dispatchers.Main) {
                listener.onAdLoaded(controllerAdUnitType)
            }
            componentRunningController.setRunning(false)
            return
        }

        // Assigned before the config load so a listener set meanwhile reaches this task.
        currentContext = task
        val adUnitConfig = loadAdUnitConfig(task)

        // The running flag was already cleared by `onError` inside `loadAdUnitConfig`.
        if (adUnitConfig == null) {
            currentContext = null
            NavidadLogs.getLogger()
            return
        }

        appServices.eventBus.post(AdSelectionStartedEvent(controllerAdUnitType, task.getTimestamp()))

        val adSelectors = adSelectorRegistry.createAdSelectors(adUnitConfig, controllerAdUnitType, taskExecutorService)

        if (adSelectors.isEmpty()) {
            componentRunningController.setRunning(false)
            currentContext = null
            NavidadLogs.getLogger()
            return
        }

        // Selectors run one after another, each bounded by its own timeout
        for (selector in adSelectors) {
            NavidadLogs.getLogger()

            val adAdapters = adAdapterRegistry.getAdAdapters(
                adUnitConfig, selector.selectorType, taskExecutorService, activity
            )
            // The config must hold an entry for each selector's `systemName`. `getValue` throws
            // outside the `runCatching` below otherwise.
            val selectorConfig = adUnitConfig.adSelectorConfigs.getValue(selector.selectorType.systemName)
            val stopConditions = adSelectorRegistry.createStopConditions(selectorConfig)
            // Only selector types that split processors get processors. The others are passed
            // `null`.
            val adSelectorProcessors = if (selector.selectorType.isSplitProcessors()) {
                adSelectorRegistry.processAdapters(
                    selectorConfig, controllerAdUnitType, adAdapters, taskExecutorService
                )
            } else {
                null
            }

            // Analytics are initialized only when this instance is the banner subclass and
            // adapters exist.
            if (this is BannerAdSelectorController && adAdapters.isNotEmpty()) {
                Analytics2.initialize(activity, appServices, adAdapters)
            }

            // `finishSelector` and `handleSelectionResults` read these keys back. The finish event
            // is posted only when `"selectionId"` is a `Long` and `"selectorId"` is a `String`.
            val taskContext = TaskContext(mapOf(
                "selectionId" to task.getTimestamp(),
                "selectorId" to selector.selectorName,
                "controllerContext" to task
            ))

            // Exceptions from the timeout block become a failed `Result`.
            // `TimeoutCancellationException` is a subtype of `CancellationException`, so it must
            // be tested first, or a timeout would be handled as an interruption.
            val selectionResult = runCatching {
                withTimeout(selector.getTimeoutMillis().toDuration(DurationUnit.MILLISECONDS)) {
                    // Incremented once per selector attempt, inside the timed block.
                    selectionCount++
                    ErrorMetadataReporter.addAdTypeMetadata(
                        "numberOfSelectionsFor", selectionCount, controllerAdUnitType.type
                    )
                    // Adapters are registered for this unit before `select` runs.
                    AdAdaptersHolder.setAdapters(adAdapters, controllerAdUnitType)
                    selector.select(
                        activity,
                        adUnitConfig,
                        adAdapters,
                        stopConditions,
                        adSelectorProcessors,
                        adStorageController,
                        appServices,
                        task
                    )
                }
            }

            selectionResult.onSuccess { handleSelectionResults(it, taskContext) }
            selectionResult.exceptionOrNull()?.let { e ->
                when (e) {
                    is TimeoutCancellationException -> onTimeout(taskContext)
                    is CancellationException -> handleSelectionResults(AdSelectorResults.FINISHED_INTERRUPTED, taskContext)
                    else -> onError(e, taskContext)
                }
            }

            // Only a fill ends the loop. Timeouts, errors, interruptions and other results all
            // move on to the next selector.
            if (selectionResult.getOrNull() == AdSelectorResults.FINISHED_FILL) {
                break
            }
        }
    }

    /**
     * Open so subclasses can define availability differently. The base rule is at least one
     * available ad in storage.
     */
    open suspend fun isAdLoaded(): Boolean {
        return adStorageController.countAvailable() > 0
    }

    /**
     * Without a configured `retryLoadInterval`, the listener is called with the given `adUnits`
     * and nothing restarts. Otherwise it suspends for that interval, then runs a full
     * `startSelection`.
     */
    open suspend fun restartSelectionAfterDelay(adUnits: AdUnits?, activity: Activity?, listener: AdLoadCallback?) {
        val restartDelay = appServices.persistenceService.getConfig()
            ?.findAdUnitConfig(controllerAdUnitType)?.retryLoadInterval

        if (restartDelay == null) {
            listener?.onAdLoaded(adUnits)
            return
        }

        delay(restartDelay)
        startSelection(activity, listener)
    }

    protected suspend fun restartSelection(adUnits: AdUnits?, activity: Activity?, listener: AdLoadCallback?) =
        restartSelectionAfterDelay(adUnits, activity, listener)

    /**
     * The context must carry an `AdFetchTask` under `"controllerContext"`. The unchecked-style
     * cast throws on a `null` context or a missing key.
     */
    protected open fun handleSelectionResults(results: AdSelectorResults?, ctx: TaskContext?) {
        NavidadLogs.getLogger()

        AdTypeChecker.check(controllerAdUnitType.type)
        NavidadLogs.getLogger()
        componentRunningController.setRunning(false)

        val task = ctx?.get("controllerContext") as AdFetchTask

        when (results) {
            // `FINISHED_FILL` schedules success and `FINISHED_INTERRUPTED` schedules nothing. Any
            // other value, `null` included, schedules failure.
            AdSelectorResults.FINISHED_FILL -> task.scheduleOnSuccess(taskExecutorService)
            AdSelectorResults.FINISHED_INTERRUPTED -> NavidadLogs.getLogger()
            else -> task.scheduleOnFailure(taskExecutorService)
        }

        task.reset()
        // The identity check keeps an older task that finishes late from clearing a newer run's
        // context.
        if (currentContext === task) {
            currentContext = null
        }
    }

    /**
     * The result must be an `AdSelectorResults` or `null`, or the cast throws.
     */
    override fun onComplete(result: Any?, ctx: TaskContext?) {
        handleSelectionResults(result as AdSelectorResults?, ctx)
    }

    /**
     * Treats any error as a `FINISHED_FAIL` finish. The throwable, when present, is reported
     * afterwards.
     */
    override fun onError(e: Throwable?, ctx: TaskContext?) {
        NavidadLogs.getLogger()
        finishSelector(ctx, AdSelectorResults.FINISHED_FAIL)
        e?.let { reportNonFatalCrash(it) }
    }

    /**
     * Launched on the executor's scope because the reporter suspends and this method does not.
     */
    private fun reportNonFatalCrash(e: Throwable) {
        taskExecutorService.scope.launch {
            ErrorMetadataReporter.reportNonFatal(e)
        }
    }

    /**
     * Handled as a `FINISHED_TIMEOUT` finish, which schedules failure on the task like an error
     * does.
     */
    override fun onTimeout(taskExecutorServiceContext: TaskContext) {
        NavidadLogs.getLogger()

        finishSelector(taskExecutorServiceContext, AdSelectorResults.FINISHED_TIMEOUT)
    }

    override fun setActivity(activity: Activity?) {
        activityRef = WeakReference<Activity?>(activity)
    }

    /**
     * When `AdTypeChecker.check` returns `true`, it returns without clearing the pending flag, so
     * a later start event tries again. Past that guard the flag is cleared, even if the activity
     * has been collected and nothing launches.
     */
    fun startSelectionInternally() {
        if (AdTypeChecker.check(controllerAdUnitType.type)) {
            NavidadLogs.getLogger()

            return
        }

        NavidadLogs.getLogger()
        pendingStartAfterResume = false
        val activity = activityRef?.get()

        if (activity != null) {
            taskExecutorService.scope.launch {
                startSelection(activity, selectionListener)
            }
        }
    }

    /**
     * Unlike `handleSelectionResults`, this always schedules failure on the task, if there is one.
     * It also always calls the listener's `onAdLoaded`.
     */
    protected fun finishSelector(ctx: TaskContext?, results: AdSelectorResults) {
        NavidadLogs.getLogger()

        componentRunningController.setRunning(false)
        var task: AdFetchTask? = null

        if (ctx != null) {
            task = ctx.get("controllerContext") as AdFetchTask

            val selectionId = ctx.get("selectionId")
            val selectorEvent = ctx.get("selectorId")

            if (selectionId is Long && selectorEvent is String) {
                appServices.eventBus.post(AdSelectorFinished(
                    controllerAdUnitType,
                    selectionId,
                    results.reason,
                    selectorEvent
                ))
            }
        }

        task?.scheduleOnFailure(taskExecutorService)
        task?.reset()

        if (currentContext === task) {
            currentContext = null
        }

        selectionListener?.onAdLoaded(controllerAdUnitType)
    }

    /**
     * The two checks are independent. A stop while a run is active marks a pending restart, and
     * the next start consumes it.
     */
    open fun onObserverAction(adObserverAction: AdObserverActions) {
        if ((adObserverAction == AdObserverActions.CLIENT_LIFECYCLE_START) && pendingStartAfterResume) {
            startSelectionInternally()
        }

        if (adObserverAction == AdObserverActions.CLIENT_LIFECYCLE_STOP && componentRunningController.isRunning()) {
            setStartSelectionAfterResume()
        }
    }

    /**
     * The id is `(ordinal + 1) * 100,000,000` plus a stored counter. For example, ordinal 2 with
     * stored value 41 writes 42 and returns 300,000,042.
     */
    protected fun nextSelectionId(activity: Activity?): Long {
        if (activity == null) throw NullPointerException("Activity must not be null.")

        // The counter persists across app launches.
        val prefs = activity.getSharedPreferences("O7SelectionIdBase", Context.MODE_PRIVATE)
        // The ad unit ordinal forms the leading digits of every selection id
        val orderBase = (controllerAdUnitType.ordinal + 1) * 10.0.pow(8).toInt()
        // A stored value of 0 means no counter yet.
        var selId = prefs.getLong("selectionId", 0)

        if (selId == 0L) {
            // Draws a start in 0 to 9,999,999. A draw of 0 is stored as 0, so the next call draws
            // again.
            selId = Random().nextInt(10.0.pow(7).toInt()).toLong()
        } else {
            selId++
        }

        // `apply` writes asynchronously, so a crash right after may lose the increment and repeat
        // an id.
        val editor = prefs.edit()
        editor.putLong("selectionId", selId)
        editor.apply()

        // The sum is a `Long` because `selId` is one.
        return (orderBase + selId)
    }

    companion object
}
