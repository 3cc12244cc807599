/*
 * Base for ad network adapters that keeps pricing, readiness and selection state and relays
 * lifecycle events to an AdCallbacks dispatcher. Subclasses implement showAd and cleanupAd on the
 * main thread and report outcomes through the post and notify methods, most of which hop to the
 * main thread through the TaskExecutor before calling the dispatcher. prepareAdUnit must run
 * before config is first read, because config captures the ad unit only once. The shared lock
 * serialises destroy, show, postResult and notifyDismissed. The selection set by show or
 * requestBid decides which callbacks postResult and notifyDismissed choose.
 */
package ads.adapter

import aderror.AdAdapterShowError
import aderror.AdLoadError
import android.app.Activity
import androidx.annotation.UiThread
import app.ads.adapter.AdCallbacks
import app.ads.filters.AdapterFilter
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.api.o7.legislation.AgeGateState
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.AdConfigState
import com.ixtenix.inventory.navidad.core.common.AdapterFilters
import com.ixtenix.inventory.navidad.core.common.TaskExecutor
import com.ixtenix.inventory.navidad.core.selection.AdSelection
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates
import logging.AdLog
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal abstract class BaseAdAdapter(
    private val adProviderId: String,
    private val adNetworkName: String,
    private val cacheable: Boolean,
    private val timeoutSeconds: Int,
    private val filters: List<AdapterFilter>?,
    val appServices: AppServices,
    val taskExecutorService: TaskExecutor,
    private val adAdapterCallbackDispatcher: AdCallbacks,
    private var score: Double?
) : AdAdapter {
    private var priority: Int = 0
    /**
     * Protected so subclasses can toggle it while a load is in flight; this class only reads it
     * through isLoading.
     */
    protected var loading: Boolean = false
    private var active: Boolean = false
    private var requestContext: AdSelection? = null
    private var estimatedPrice: Double? = null
    private var reportedPrice: Double? = null
    var adUnit: AdUnits? = null
        private set
    /**
     * Returned as is by getResultStates, just as getHistory returns expiredStates.
     */
    private val showableStates = listOf(AdUnitResultStates.READY, AdUnitResultStates.DISPLAYED)
    private val expiredStates = listOf(AdUnitResultStates.EXPIRED)
    /**
     * Derived once from the constructor timeout, so 30 seconds gives 30000. Subclasses may
     * overwrite it, and getLoadTimeMillis reports the current value.
     */
    protected var timeoutMillis = TimeUnit.SECONDS.toMillis(timeoutSeconds.toLong())
    /**
     * Reentrant, so a thread that already holds it can take it again in a nested call without
     * blocking.
     */
    val lock: Lock by lazy { ReentrantLock() }
    override val state: AdCallbacks
        get() = adAdapterCallbackDispatcher
    /**
     * Fetched from the legislation service once, when the adapter is constructed.
     */
    val ageGateState: AgeGateState = appServices.getLegislationService().ageGateState
    /**
     * Built on first access with whatever adUnit holds at that moment. Reading it before
     * prepareAdUnit fixes a null ad unit into the config for the adapter's lifetime.
     */
    val config: AdConfigState by lazy {
        AdConfigState(adNetworkName = adNetworkName, adUnit = adUnit)
    }
    open val configOverride: AdConfig?
        get() = null

    override fun getScore(): Double? = score

    open fun setScore(score: Double?) {
        this.score = score
    }

    open fun getPriority(): Int = priority

    override fun setPriority(priority: Int) {
        this.priority = priority
    }

    override fun setEcpm(ecpm: Double?) {
        this.estimatedPrice = ecpm
    }

    override fun getEcpm(): Double? = estimatedPrice

    override fun setPrice(price: Double?) {
        this.reportedPrice = price
    }

    override fun getPrice(): Double? = reportedPrice

    override fun isReady(): Boolean = active

    fun isCacheable(): Boolean = cacheable

    fun isLoading(): Boolean = loading

    /**
     * False when no selection is set; otherwise it follows the selection's bid flag, which steers
     * postResult and notifyDismissed.
     */
    fun hasActiveRequest(): Boolean = getSelectionContext()?.isBidEnabled() == true

    override fun getNetworkName(): String = adNetworkName

    override fun getResultStates(): List<AdUnitResultStates> = showableStates

    override fun getHistory(): List<AdUnitResultStates> = expiredStates

    override fun getLoadTimeMillis(): Long = timeoutMillis

    override fun getSelectionContext(): AdSelection? = requestContext

    override fun getAdapterName(): String = adProviderId

    override fun getCustomData(): Map<String, Any> = emptyMap()

    /**
     * A new empty map on each call.
     */
    override fun getExtras(): Map<String, String> = HashMap()

    override fun initialize(activity: Activity) {
        // No-op default
    }

    open fun setActive(active: Boolean) {
        this.active = active
    }

    override fun destroy() {
        // While the lock is held, the dispatcher's onInitialized is called first. cleanupAd is
        // then handed to the main thread, where its @UiThread annotation requires it to run.
        lock.withLock {
            state.onInitialized()
            taskExecutorService.executeOnMain {
                cleanupAd()
            }
        }
    }

    @UiThread
    abstract fun cleanupAd()

    @UiThread
    abstract fun showAd(activity: Activity)

    /**
     * Stores the unit before filtering so later uses, including the lazy config, see it. Returns
     * the first blocking filter, or null when there are no filters or none of them blocks.
     */
    override fun prepareAdUnit(adUnit: AdUnits): AdapterFilter? {
        this.adUnit = adUnit
        return filters?.let { findUnfilteredAdapter(it) }
    }

    /**
     * Filters the same way as prepareAdUnit but records the selection first, which changes what
     * hasActiveRequest reports.
     */
    override fun requestBid(requestContext: AdSelection): AdapterFilter? {
        setSelection(requestContext)
        return filters?.let { findUnfilteredAdapter(it) }
    }

    /**
     * Calls the dispatcher's onAdClicked with this adapter on the main thread.
     */
    fun postLoaded() {
        taskExecutorService.executeOnMain {
            state.onAdClicked(this@BaseAdAdapter)
        }
    }

    /**
     * The adapter destroys itself right after reporting the error.
     */
    fun postError(error: AdAdapterShowError?) {
        taskExecutorService.executeOnMain {
            state.onAdLoadRequested(this@BaseAdAdapter, error)
            destroy()
        }
    }

    open fun postShowResult(success: Boolean) {
        postShowResult(success, null)
    }

    /**
     * Visibility is always reported, but destroy follows only when success is true, so a failed
     * show leaves the adapter alive. hasSelection is passed through unchanged; the one-argument
     * overload sends null.
     */
    fun postShowResult(success: Boolean, hasSelection: Boolean?) {
        taskExecutorService.executeOnMain {
            state.onAdVisibilityChanged(this@BaseAdAdapter, hasSelection)
            if (success) {
                destroy()
            }
        }
    }

    fun postResult(showError: AdLoadError?) {
        // The lock is held only while posting. The bid check runs later on the main thread and
        // sees the selection as it stands then. With a bid-enabled selection the adapter reports
        // onAdShowFailed and stays alive; otherwise it reports onAdImpression and destroys itself.
        lock.withLock {
            taskExecutorService.executeOnMain {
                if (hasActiveRequest()) {
                    state.onAdShowFailed(this@BaseAdAdapter, showError)
                } else {
                    state.onAdImpression(this@BaseAdAdapter, showError)
                    destroy()
                }
            }
        }
    }

    fun postExpired() {
        taskExecutorService.executeOnMain {
            state.onAdShown(this@BaseAdAdapter)
        }
    }

    fun postClosed() {
        taskExecutorService.executeOnMain {
            state.onAdProgress(this@BaseAdAdapter, null)
        }
    }

    /**
     * Unlike the post methods, this calls the dispatcher directly on the caller's thread. It picks
     * onAdExpired for a bid-enabled selection and onAdClosed otherwise.
     */
    fun notifyDismissed() {
        lock.withLock {
            if (hasActiveRequest()) {
                state.onAdExpired(this@BaseAdAdapter)
            } else {
                state.onAdClosed(this@BaseAdAdapter)
            }
        }
    }

    @UiThread
    fun notifyCallbacks(callback: AdAdapterEventListener?) {
        state.onAdapterRevenue(callback)
    }

    /**
     * Must be called on the main thread; the check comes before the lock is taken.
     */
    override fun show(verification: CallbackVerification?, activity: Activity, context: AdSelection?) {
        taskExecutorService.assertOnMainThread()
        lock.withLock {
            state.onAdError(verification)

            // The selection is stored before showAd, so the subclass and any result it reports see
            // the context passed to this call.
            setSelection(context)
            showAd(activity)
        }
    }

    override fun setSelection(context: AdSelection?) {
        requestContext = context
    }

    @UiThread
    fun findUnfilteredAdapter(list: List<AdapterFilter>): AdapterFilter? {
        // Computed once and shared by every filter in the loop.
        val consentState = getLoadState()
        // The scan stops at the first filter that blocks, so a test SDK filter placed after it
        // never sets the flag. A blocking test SDK filter still sets the flag before it is
        // returned.
        for (adapterFilter in list) {
            // A test SDK filter marks the config as running against a test SDK
            if (adapterFilter.getFilterType() == AdapterFilters.TEST_SDK_FILTER) {
                config.setTestSdk(true)
            }
            if (adapterFilter.shouldFilter(consentState)) {
                val filterId = adapterFilter.getFilterType().filterId
                val reason = adapterFilter.getReason()
                AdLog.get().debug("Adapter ${getAdapterName()} is being filtered by $filterId because $reason")
                return adapterFilter
            }
        }
        // Null means no filter applies and the adapter may proceed.
        return null
    }
}
