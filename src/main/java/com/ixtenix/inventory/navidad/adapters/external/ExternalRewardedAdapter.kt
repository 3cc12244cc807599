package com.ixtenix.inventory.navidad.adapters.external

import android.app.Activity
import adnetwork.RewardedAdProxy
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
import rewarded.AdAdapterBase
import adrequest.AdRequest

/**
 * Open so subclasses can replace the callback, show params, info forwarding and load handling.
 */
open class ExternalRewardedAdapter(
    configuration: AdAdapterConfig,
    protected val testMode: Boolean,
    timeoutSeconds: Int?,
    filters: List<String>?,
    appServices: AppServices,
    taskExecutorService: TaskExecutorService,
    dispatcher: AdAdapterListener,
    val proxy: RewardedAdProxy,
) : AdAdapterBase(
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

    /**
     * Same value the base receives as its third argument, configuration.isIba.
     */
    val childDirected = configuration.isIba
    /**
     * Data sharing counts as not allowed when the payload leaves it null.
     */
    val dataSharingAllowed: Boolean = configuration.buildPayload().isDataSharingAllowed ?: false

    private var loadJob: Job? = null

    override fun createAdRequest(): AdRequest {
        return AdRequest.AdRequestBuilder().apply {
            setAdProviderId(adProviderId)
            setAdUnitId(adUnit?.id ?: getAdSelection()?.adUnit?.id)
            setChildDirected(this@ExternalRewardedAdapter.childDirected)
            setAgeGateState(ageGateState)
            if (testMode) {
                setIbaStatus(LegislationHelper.getIbaStatus(adProviderId))
                setTestMode(true)
            }
        }.build()
    }

    override fun loadAd(activity: Activity) {
        if (testMode) {
            LegislationHelper.initIbaStatus(
                adProviderId,
                childDirected,
                appServices
            )
        }
        // The job is kept so onCleanup can cancel a load that is still pending.
        loadJob = appServices.taskExecutor.scope.launch {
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
                // If onCleanup cancelled the job before this block runs, this throws
                // CancellationException and proxy.load is skipped.
                ensureActive()
                proxy.load(activity, callback, createShowParams())
            }
            // Reached only when the coroutine finishes without being cancelled. On cancellation,
            // onCleanup clears the field itself.
            loadJob = null
        }
    }

    override fun showAd(activity: Activity) {
        proxy.show(activity)
    }

    open fun createShowParams(): AdAdapterContext {
        // The placement is null when there is no current selection.
        return AdAdapterContext.DefaultAdShowParams(getAdSelection()?.placement)
    }

    open val callback: AdAdapterCallback = object : AdAdapterCallback {
        override fun onAdLoaded() {
            this@ExternalRewardedAdapter.onAdLoaded()
        }

        override fun onAdStarted() {
            postLoadedDefault()
        }

        override fun onAdClicked() {
            this@ExternalRewardedAdapter.onAdClicked()
        }

        override fun onAdShown() {
            scheduleGameStart()
        }

        override fun onAdClosed() {
            postTimeout(true)
        }

        override fun onShowError(adShowError: AdShowFailure) {
            postError(adShowError)
        }

        override fun onRequestFailed(adRequestError: AdLoadFailure) {
            postFailure(adRequestError)
        }

        override fun onRewarded() {
            postDestroyed()
        }

        override fun onAdInfo(adInfo: Map<String?, Any?>?) {
            forwardAdInfo(adInfo)
        }

        override fun getAdInfo(): Map<String?, Any?>? {
            return getAdSelection()?.adInfo
        }
    }

    open fun forwardAdInfo(adInfo: Map<String?, Any?>?) {
        getAdSelection()?.addAdInfo(adInfo)
    }

    open fun onAdLoaded() {
        finishSelection()
    }

    override fun onCleanup() {
        // Cancelling the pending load before releasing the proxy keeps proxy.load from running
        // after release.
        loadJob?.cancel()
        loadJob = null

        proxy.release()
    }
}
