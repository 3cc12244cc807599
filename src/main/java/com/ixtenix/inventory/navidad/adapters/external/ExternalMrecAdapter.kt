/*
 * Loads and displays an MREC banner by delegating to a proxy Adapter while reporting its events to
 * the AbstractMrecAdapter base. In test mode, loadAd first sets up the IBA status. It then
 * launches a coroutine on the shared task executor scope that builds legislation data and hands
 * the proxy load to ExternalAdapterCommons.initializeAndExecute. The proxy reports back through
 * one listener object, which forwards each event to a base-class post method and exchanges ad info
 * with the current adSelection extras. buildView asks the proxy for its view; destroyView and
 * onCleanup both release the proxy, and onCleanup also cancels a pending load.
 */
package com.ixtenix.inventory.navidad.adapters.external

import android.app.Activity
import android.view.View
import app.ads.mrec.AbstractMrecAdapter
import app.bidding.AdAdapterCallback
import app.ads.filters.AdapterFilter
import app.bidding.AdAdapterContext
import app.bidding.Adapter
import ads.errors.AdLoadFailure
import ads.errors.AdShowFailure
import ads.events.AdAdapterListener
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import request.AdRequest2

/**
 * A null timeoutSeconds reaches the base class as 1, so null gives 1 while 5 stays 5.
 */
class ExternalMrecAdapter(
    adProviderId: String?,
    adNetworkName: String?,
    private val childDirected: Boolean,
    private val dataSharingAllowed: Boolean,
    private val testMode: Boolean,
    timeoutSeconds: Int?,
    filters: List<AdapterFilter>?,
    appServices: AppServices,
    taskExecutorService: TaskExecutorService,
    dispatcher: AdAdapterListener,
    private val proxy: Adapter,
    score: Double,
) : AbstractMrecAdapter(
    adProviderId,
    adNetworkName,
    childDirected,
    timeoutSeconds ?: 1,
    filters,
    appServices,
    taskExecutorService,
    dispatcher,
    score
) {

    override fun createRequest(): AdRequest2 {
        return AdRequest2.AdRequestBuilder().apply {
            setAdNetworkName(adProviderId)
            // The unit id comes from adUnit when present, else from the selection's adUnits, and
            // is null when neither exists.
            setAdUnitId(adUnit?.id ?: adSelection?.adUnits?.id)
            // The qualified this makes the builder read the adapter's childDirected flag rather
            // than any same-named member of the builder receiver.
            setIbaEnabled(this@ExternalMrecAdapter.childDirected)
            setAgeGateState(ageGateState)
            if (testMode) {
                setIbaStatus(LegislationHelper.getIbaStatus(adProviderId))
                setIbaRequired(true)
            }
        }.build()
    }

    /**
     * Kept so onCleanup can cancel a load still in progress; it is never cleared here, and
     * cancelling a completed job does nothing.
     */
    private var loadJob: Job? = null

    override fun loadAd(activity: Activity) {
        if (testMode) {
            LegislationHelper.initIbaStatus(
                adProviderId,
                childDirected,
                appServices
            )
        }
        loadJob = appServices.taskExecutorService.scope.launch {
            val legislationData = LegislationHelper.buildLegislationData(
                adProviderId,
                childDirected,
                appServices.legislationService,
                dataSharingAllowed
            )
            ExternalAdapterCommons.initializeAndExecute(
                activity = activity,
                adLoader = proxy,
                adapterName = adProviderId,
                legislationData = legislationData,
                legislationService = appServices.legislationService,
                callback = listener
            ) {
                // Runs inside initializeAndExecute, and the show params carry a null placement.
                proxy.loadAd(
                    activity,
                    listener,
                    AdAdapterContext.DefaultAdShowParams(null)
                )
            }
        }
    }

    override fun buildView(): View? {
        return proxy.show()
    }

    override fun destroyView() {
        proxy.release()
    }

    override fun onCleanup() {
        loadJob?.cancel()
        proxy.release()
    }

    private val listener = object : AdAdapterCallback {
        override fun onLoaded() {
            finishSelection()
        }

        override fun onClosed() {
            postLoadedDefault(true)
        }
        override fun applyCustomData(adInfo: Map<String, Any?>?) {
            forwardAdInfo(adInfo)
        }
        // Reads the same extras that forwardAdInfo writes, so data the proxy applies can be read
        // back; it is null without an adSelection.
        override val customData: Map<String, Any?>?
            get() = adSelection?.extras
        override fun onCompleted() {
            // No callback to report
        }

        override fun onClicked() {
            scheduleGameStart()
        }

        override fun onShown() {
            postTimeout()
        }

        override fun onShowFailed(adShowError: AdShowFailure) {
            postError(adShowError)
        }

        override fun onLoadFailed(adRequestError: AdLoadFailure) {
            postFailure(adRequestError)
        }
    }

    fun forwardAdInfo(adInfo: Map<String, Any?>?) {
        // With no adSelection the safe call drops the ad info.
        adSelection?.extras = adInfo
    }
}
