/*
 * Loads and shows a fullscreen rewarded ad through a proxy AdAdapter2, with its settings taken
 * from an AdAdapterConfig. In test mode, loadAd sets up the IBA status, then launches a coroutine
 * that builds legislation data and hands the proxy load to
 * ExternalAdapterCommons.initializeAndExecute. The stored job lets onCleanup cancel that work
 * before it releases the proxy. Proxy events come back through the callback object, which maps
 * them onto base-class posts. The class is open, so subclasses can replace the callback, the show
 * params, the ad info handling and the loaded step.
 */
package com.ixtenix.inventory.navidad.adapters.external

import android.app.Activity
import app.ads.display.AbstractFullscreenAdapter
import app.ads.filters.AdapterFilter
import app.bidding.AdAdapter2
import app.bidding.AdAdapterCallback
import app.bidding.AdAdapterContext
import ads.errors.AdLoadFailure
import ads.errors.AdShowFailure
import ads.events.AdAdapterListener
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import request.AdRequest2

open class ExternalRewardedAdapter(
    configuration: AdAdapterConfig,
    protected val testMode: Boolean,
    timeoutSeconds: Int?,
    filters: List<AdapterFilter>?,
    appServices: AppServices,
    taskExecutorService: TaskExecutorService,
    dispatcher: AdAdapterListener,
    val proxy: AdAdapter2,
) : AbstractFullscreenAdapter(
    configuration.adProviderId,
    configuration.sdkId,
    configuration.isIba,
    timeoutSeconds ?: 1,
    filters,
    appServices,
    taskExecutorService,
    dispatcher,
    configuration.scoreOrZero
) {

    val childDirected = configuration.isIba
    /**
     * A payload with no data sharing value counts as not allowed, so null gives false.
     */
    val dataSharingAllowed: Boolean = configuration.buildPayload().isDataSharingAllowed ?: false

    private var loadJob: Job? = null

    override fun createRequest(): AdRequest2 {
        return AdRequest2.AdRequestBuilder().apply {
            setAdNetworkName(adProviderId)
            // Falls back from adUnit to the selection's adUnits id, and gives null when neither
            // exists.
            setAdUnitId(adUnit?.id ?: adSelection?.adUnits?.id)
            setIbaEnabled(this@ExternalRewardedAdapter.childDirected)
            setAgeGateState(ageGateState)
            if (testMode) {
                setIbaStatus(LegislationHelper.getIbaStatus(adProviderId))
                setIbaRequired(true)
            }
        }.build()
    }

    override fun loadAd(activity: Activity) {
        // Called before the coroutine is launched, so it runs on the caller's thread ahead of
        // building the legislation data.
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
                activity,
                proxy,
                adProviderId,
                legislationData,
                appServices.legislationService,
                callback
            ) {
                // Throws a CancellationException if the coroutine was cancelled, for example by
                // onCleanup, so a released proxy is not asked to load.
                ensureActive()
                proxy.loadAd(activity, callback, createShowParams())
            }
            // Reached only when initializeAndExecute returns normally; clearing the reference
            // keeps onCleanup from holding a finished job.
            loadJob = null
        }
    }

    override fun doShow(activity: Activity) {
        proxy.show(activity)
    }

    open fun createShowParams(): AdAdapterContext {
        // Passes the selection's placement, or null when there is no adSelection.
        return AdAdapterContext.DefaultAdShowParams(adSelection?.placement)
    }

    /**
     * Open, so a subclass can supply its own mapping; loadAd reads this property when it runs, so
     * the proxy receives any override.
     */
    open val callback: AdAdapterCallback = object : AdAdapterCallback {
        override fun onLoaded() {
            // Goes through onAdLoaded so that a subclass override runs in place of the plain
            // finishSelection.
            this@ExternalRewardedAdapter.onAdLoaded()
        }

        override fun onClosed() {
            postLoadedDefault(true)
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

        override fun onCompleted() {
            // The reward is earned: the dismissal reaches the display with it, the close then
            // cleans up.
            postLoaded(false, true)
        }

        override fun applyCustomData(adInfo: Map<String, Any?>?) {
            forwardAdInfo(adInfo)
        }

        override val customData: Map<String, Any?>?
            get() = adSelection?.extras
    }

    open fun forwardAdInfo(adInfo: Map<String, Any?>?) {
        // The safe call drops the ad info when there is no adSelection.
        adSelection?.extras = adInfo
    }

    open fun onAdLoaded() {
        finishSelection()
    }

    override fun onCleanup() {
        loadJob?.cancel()
        loadJob = null

        proxy.release()
    }
}
