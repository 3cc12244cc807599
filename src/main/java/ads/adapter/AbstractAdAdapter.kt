/*
 * Base class for ad network adapters. It holds each adapter's network identity, timeout, bidding
 * flag, optional waterfall of filters and the selection it serves; subclasses supply the request,
 * load, show and cleanup steps. A request context or ad unit is stored first, then the waterfall
 * is checked against a request built by createRequest. Loading and showing record the selection
 * and hand control to loadAd and onShow. Outcomes go to the callback dispatcher, mostly through
 * the task executor, and in postFailure and finishSelection the stored selection's bid flag picks
 * which dispatcher method fires.
 */
package ads.adapter

import android.app.Activity
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.api.o7.legislation.AgeGateState
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.selection.AdSelection
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates
import ads.errors.AdLoadFailure
import ads.errors.AdShowFailure
import ads.events.AdAdapterListener
import app.ads.filters.AdapterFilter
import app.ads.request.AdapterRequest
import app.logging.NavidadLogs
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

abstract class AbstractAdAdapter(
    override val adProviderId: String,
    override val adNetworkName: String,
    private val bidding: Boolean,
    private val timeoutSeconds: Int,
    private val waterfall: List<AdapterFilter>?,
    val appServices: AppServices,
    val taskExecutorService: TaskExecutorService,
    override val adAdapterCallbackDispatcher: AdAdapterListener,
    score: Double?
) : AdAdapter {

    override var kvt: Double? = null
    override var adjustedScoreFactor: Double? = null
    override var score: Double? = score
    override var priority: Int = 0
    override var requestContext: AdSelection? = null
    val adSelection: AdSelection?
        get() = requestContext
    override var retryCount: Int = 0
    override var storedAdCount: Int = 0

    /**
     * Converts on every read, so 30 seconds gives 30000 ms.
     */
    override val timeoutMillis: Long
        get() = TimeUnit.SECONDS.toMillis(timeoutSeconds.toLong())

    override val params: Map<String, Any>
        get() = emptyMap()

    /**
     * Returns a new empty HashMap on each read, so entries put into one result are not seen by the
     * next read.
     */
    override val trackingParams: Map<String, Any>
        get() = HashMap()

    /**
     * Created on first use; it is reentrant, so code already holding it can enter cleanup without
     * blocking itself.
     */
    val lock: Lock by lazy { ReentrantLock() }

    var adUnit: AdUnits? = null
        private set
    private var loaded = false

    @Volatile
    var isMaxAdapter: Boolean = false

    val isBidding: Boolean
        get() = bidding

    /**
     * Read from the legislation service once, when the adapter is built, and kept in this field.
     */
    val ageGateState: AgeGateState = appServices.legislationService.ageGateState
    override val isLoaded: Boolean
        get() = loaded

    override val showableStates = listOf(AdUnitResultStates.READY, AdUnitResultStates.DISPLAYED)
    override val expiredStates = listOf(AdUnitResultStates.EXPIRED)

    /**
     * Stores the context first; with no waterfall the result is null and no request is built.
     */
    override fun selectForRequest(requestContext: AdSelection): AdapterFilter? {
        this.requestContext = requestContext
        return waterfall?.let { selectAdapter(it) }
    }

    override fun selectForAdUnit(adUnit: AdUnits): AdapterFilter? {
        this.adUnit = adUnit
        return waterfall?.let { selectAdapter(it) }
    }

    /**
     * Builds one request and returns the first filter, in list order, whose isFiltered accepts it;
     * it returns null if none do or the list is empty.
     */
    fun selectAdapter(waterfall: List<AdapterFilter>): AdapterFilter? {
        val adRequest = createRequest()
        return waterfall
            .firstOrNull { filter -> filter.isFiltered(adRequest) }
            ?.also { matchingFilter ->
                // Reads the matching filter's details; their values are not used.
                matchingFilter.filterType.name
                matchingFilter.reason
                NavidadLogs.getLogger()
                adProviderId
            }
    }

    /**
     * Must run on the main thread; the lock keeps the config, the context and the onShow call
     * together against cleanup and the other locked methods.
     */
    override fun show(config: AdConfig?, activity: Activity, selection: AdSelection?) {
        taskExecutorService.assertOnMainThread()
        lock.withLock {
            adAdapterCallbackDispatcher.setConfig(config)
            requestContext = selection
            onShow(activity)
        }
    }

    abstract fun onShow(activity: Activity)

    /**
     * The selection's listener hears the end of the load through the dispatcher: finishSelection
     * and postFailure of a bid-enabled request reach it as onLoaded and onResult.
     */
    override fun loadAd(listener: ads.adapter.AdAdapterListener, activity: Activity, selection: AdSelection) {
        requestContext = selection
        adAdapterCallbackDispatcher.setHbListener(listener)
        loadAd(activity)
    }

    abstract fun loadAd(activity: Activity)

    protected abstract fun createRequest(): AdapterRequest

    /**
     * The dispatcher is cleaned up at once under the lock, but onCleanup is only submitted to the
     * executor, so subclass teardown may run after this returns.
     */
    override fun cleanup() {
        lock.withLock {
            adAdapterCallbackDispatcher.cleanup()
            taskExecutorService.execute { onCleanup() }
        }
    }

    abstract fun onCleanup()

    fun hasValidRequest(): Boolean {
        return requestContext?.isBidEnabled ?: false
    }

    fun scheduleGameStart() {
        taskExecutorService.execute { adAdapterCallbackDispatcher.onAdHidden(this) }
    }

    open fun createCachedState(): AdAdapterBase? {
        return null
    }

    fun registerCallback(callback: AdCallback) {
        adAdapterCallbackDispatcher.setListener(callback)
    }

    open fun postLoadedDefault(onAdDisplayed: Boolean) {
        postLoaded(onAdDisplayed, null)
    }

    /**
     * Inside the task, rewarded goes to onAdRewarded first, and cleanup, which takes the lock,
     * follows only when onAdDisplayed is true.
     */
    fun postLoaded(onAdDisplayed: Boolean, rewarded: Boolean?) {
        taskExecutorService.execute {
            adAdapterCallbackDispatcher.onAdRewarded(this, rewarded)
            if (onAdDisplayed) {
                cleanup()
            }
        }
    }

    /**
     * The lock covers only submitting the task, and hasValidRequest is checked when the task runs.
     * A bid-enabled selection gets onAdDisplayed with the reason and keeps the adapter; any other
     * gets onAdShown and is then cleaned up.
     */
    fun postFailure(reason: AdLoadFailure) {
        lock.withLock {
            taskExecutorService.execute {
                if (hasValidRequest()) {
                    adAdapterCallbackDispatcher.onAdDisplayed(this, reason)
                } else {
                    adAdapterCallbackDispatcher.onAdShown(this, reason)
                    cleanup()
                }
            }
        }
    }

    /**
     * Unlike postFailure, this runs on the caller's thread and checks the context under the lock:
     * onAdCompleted if bid-enabled, onAdLoaded otherwise.
     */
    fun finishSelection() {
        lock.withLock {
            if (hasValidRequest()) {
                adAdapterCallbackDispatcher.onAdCompleted(this)
            } else {
                adAdapterCallbackDispatcher.onAdLoaded(this)
            }
        }
    }

    fun postError(reason: AdShowFailure) {
        taskExecutorService.execute {
            adAdapterCallbackDispatcher.onAdImpression(this, reason)
            cleanup()
        }
    }

    fun postTimeout() {
        taskExecutorService.execute { adAdapterCallbackDispatcher.onAdError(this, null) }
    }

    fun postDestroyed() {
        taskExecutorService.execute { adAdapterCallbackDispatcher.onAdExpired(this) }
    }
}
