/*
 * Wraps a provider's AdAdapter2 proxy as a fullscreen splash adapter built on
 * AbstractFullscreenAdapter. When IBA is required, loadAd first records the network's IBA status.
 * It then launches a coroutine that builds legislation data and passes the proxy to
 * ExternalAdapterCommons.initializeAndExecute, whose last argument performs the proxy's loadAd.
 * The proxy reports back through SplashAdCallbacks, which forwards each event to a base-class
 * hook, and onCleanup cancels a pending load and releases the proxy.
 */
package com.ixtenix.inventory.navidad.adapters.external

import android.app.Activity
import ads.errors.AdLoadFailure
import ads.errors.AdShowFailure
import ads.events.AdAdapterListener
import app.ads.filters.AdapterFilter
import app.ads.display.AbstractFullscreenAdapter
import app.bidding.AdAdapterCallback
import app.bidding.AdAdapter2
import app.bidding.AdAdapterContext
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ads.model.LegislationData
import request.AdRequest2

class ExternalSplashAdapter(
    adProviderId: String?, adNetworkName: String?, val ibaEnabled: Boolean,
    val dataSharingAllowed: Boolean,
    val ibaRequired: Boolean, timeoutSeconds: Int, waterfall: List<AdapterFilter>?,
    appServices: AppServices, taskExecutorService: TaskExecutorService, dispatcher: AdAdapterListener,
    val proxy: AdAdapter2, adjustedScoreFactor: Double
) : AbstractFullscreenAdapter(
    adProviderId,
   adNetworkName,
  ibaEnabled,
    timeoutSeconds,
    waterfall,
    appServices,
    taskExecutorService,
    dispatcher,
    adjustedScoreFactor
) {
    val callbacks: SplashAdCallbacks = SplashAdCallbacks()

    /**
     * Kept so onCleanup can cancel a load whose coroutine is still running.
     */
    private var loadJob: Job? = null

    override fun doShow(activity: Activity) {
        this.proxy.show(activity)
    }

    fun forwardSelectionData(selectionData: Map<String, Any?>?) {
        // With no requestContext the data is dropped, and customData then reads null.
        requestContext?.extras = selectionData
    }

    override fun onCleanup() {
        loadJob?.cancel()
        loadJob = null
        this.proxy.release()
    }

    protected override fun createRequest(): AdRequest2 {
        val builder: AdRequest2.AdRequestBuilder = AdRequest2.AdRequestBuilder()
        builder.setAdNetworkName(adNetworkName)
        val adUnits: AdUnits? =     adUnit
        // Prefers the adapter's own ad unit id and falls back to the request context's.
        builder.setAdUnitId(adUnits?.id ?: requestContext?.adUnits?.id)
        builder.setIbaEnabled(ibaEnabled)
        builder.setAgeGateState(ageGateState)
        if (ibaRequired) {
            // Reads the status cached by LegislationHelper.initIbaStatus, which loadAd calls when
            // ibaRequired is set; for a network that was not yet initialized this is null.
            builder.setIbaStatus(LegislationHelper.getIbaStatus(adNetworkName))
            builder.setIbaRequired(ibaRequired)
        }
        return builder.build()
    }

    override fun loadAd(activity: Activity) {
        if (ibaRequired) {
            LegislationHelper.initIbaStatus(adNetworkName, ibaEnabled, appServices)
        }


        // Runs on the task executor's scope, and the legislation data is built inside the
        // coroutine, so it reflects the service's state when the job runs rather than when loadAd
        // was called.
        loadJob = appServices.taskExecutorService.scope.launch {
            val liveLegislationData: LegislationData = LegislationHelper.buildLegislationData(adNetworkName,
                ibaEnabled, appServices.legislationService, dataSharingAllowed)
            ExternalAdapterCommons.initializeAndExecute(
                activity,
                proxy,
                adNetworkName,
                liveLegislationData,
                appServices.legislationService,
                callbacks,
                {
                    proxy.loadAd(
                        activity,
                        callbacks,
                        AdAdapterContext.DefaultAdShowParams(null)
                    )
                })
        }
    }

    /**
     * Maps proxy events onto base-class hooks. A click schedules the game start, showing posts the
     * timeout, closing posts a default load result, and loading finishes selection; completion is
     * ignored.
     */
    inner class SplashAdCallbacks : AdAdapterCallback {
        /**
         * Reads back the extras that applyCustomData stores through forwardSelectionData.
         */
        override val customData: Map<String, Any?>?
            get() = requestContext?.extras

        override fun onClicked() {
            scheduleGameStart()
        }

        override fun onShown() {
            postTimeout()
        }

        override fun onLoadFailed(adRequestError: AdLoadFailure) {
            postFailure(adRequestError)
        }

        override fun onShowFailed(adShowError: AdShowFailure) {
            postError(adShowError)
        }

        override fun onClosed() {
            postLoadedDefault(true)
        }

        override fun onCompleted() {
        }

        override fun onLoaded() {
            finishSelection()
        }

        override fun applyCustomData(selectionData: Map<String, Any?>?) {
            forwardSelectionData(selectionData)
        }
    }
}
