/*
 * Adapts an external full-screen ad network, reached through the AdAdapter2 proxy, to
 * AbstractFullscreenAdapter. loadAd runs ExternalAdapterCommons.initializeAndExecute with
 * legislation data in a coroutine, then has the proxy load with the callback object and a
 * placement-only request. doShow later asks the proxy to display. Proxy events come back through
 * callback and go to the base class's finish, failure, error and click handlers. loadAd and
 * onCleanup share loadJob, and onCleanup cancels any pending load before releasing the proxy.
 */
package com.ixtenix.inventory.navidad.adapters.external

import android.app.Activity
import ads.errors.AdLoadFailure
import ads.errors.AdShowFailure
import ads.events.AdAdapterListener
import request.AdRequest2
import app.bidding.AdAdapterCallback
import app.bidding.AdAdapterContext
import app.bidding.AdAdapter2
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import app.ads.display.AbstractFullscreenAdapter
import app.ads.filters.AdapterFilter
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * A null freqType is passed to the base class as 1.
 */
open class ExternalInterstitialAdapter(
    configuration: AdAdapterConfig,
    val rtbEnabled: Boolean,
    freqType: Int?,
    sessionIntervalMillis: List<AdapterFilter>?,
    appServices: AppServices,
    taskExecutorService: TaskExecutorService,
    dispatcher: AdAdapterListener,
    proxy: AdAdapter2,
) : AbstractFullscreenAdapter(
    configuration.adProviderId,
    configuration.sdkId,
    configuration.isIba,
    freqType ?: 1,
    sessionIntervalMillis,
    appServices,
    taskExecutorService,
    dispatcher,
    configuration.scoreOrZero,
) {
    private var loadJob: Job? = null

    val adProxy = proxy
    val isAdTest = configuration.isIba
    /**
     * A null isDataSharingAllowed counts as false.
     */
    val dataSharingAllowed = configuration.buildPayload().isDataSharingAllowed == true

    /**
     * Passed to the proxy on every load. Unlike in the banner adapter, a close passes true to
     * postLoadedDefault; completion events are ignored.
     */
    open val callback: AdAdapterCallback = object : AdAdapterCallback {
        override val customData: Map<String, Any?>?
            get() {
                return adSelection?.extras
            }

        override fun applyCustomData(data: Map<String, Any?>?) {
            this@ExternalInterstitialAdapter.applyCustomData(data)
        }

        override fun onLoaded() {
            finishSelection()
        }

        override fun onShown() {
            this@ExternalInterstitialAdapter.onAdShown()
        }

        override fun onCompleted() {
            // not used
        }

        override fun onLoadFailed(adRequestError: AdLoadFailure) {
            postFailure(adRequestError)
        }

        override fun onClosed() {
            postLoadedDefault(true)
        }

        override fun onShowFailed(adShowError: AdShowFailure) {
            postError(adShowError)
        }

        override fun onClicked() {
            this@ExternalInterstitialAdapter.scheduleGameStart()
        }
    }

    override fun doShow(activity: Activity) {
        adProxy.show(activity)
    }

    /**
     * Carries only the placement, with no size options. It is built inside the load coroutine, so
     * the placement is the one current at load time.
     */
    open fun createAdRequest(): AdAdapterContext {
        return AdAdapterContext.DefaultAdShowParams(
            adSelection?.placement,
        )
    }

    open fun onAdShown() {
        // Posts the shown event: the dispatcher's onAdError with no error code.
        postTimeout()
    }

    open fun applyCustomData(data: Map<String, Any?>?) {
        adSelection?.extras = data
    }

    /**
     * Cancelling comes before release, so the coroutine's ensureActive check sees the
     * cancellation.
     */
    override fun onCleanup() {
        loadJob?.cancel()
        loadJob = null

        adProxy.release()
    }

    /**
     * Unlike the banner request, this sets no interaction count, retry count or request type. The
     * ad unit id falls back to the selection's ad units when adUnit gives none, and the IBA fields
     * are set only for RTB.
     */
    override fun createRequest(): AdRequest2 {
        return AdRequest2.AdRequestBuilder()
            .setAdNetworkName(adNetworkName)
            .setAdUnitId(adUnit?.id?: adSelection?.adUnits?.id)
            .setIbaEnabled(isAdTest)
            .setAgeGateState(ageGateState)
            .apply {
                if (rtbEnabled) {
                    setIbaStatus(
                        LegislationHelper.getIbaStatus(adNetworkName),
                    )
                    setIbaRequired(rtbEnabled)
                }
            }
            .build()
    }

    /**
     * Extras written through the callback's applyCustomData end up here. On duplicate keys the
     * extras value wins, because map plus keeps the right-hand entry. A null selection or null
     * extras adds nothing.
     */
    override val trackingParams: Map<String, Any>
        get() = super.trackingParams + (adSelection?.extras ?: emptyMap())

    /**
     * Unlike the banner adapter, this does not call the base onShow before loading.
     */
    override fun loadAd(activity: Activity) {
        if (rtbEnabled) {
            LegislationHelper.initIbaStatus(
                adNetwork = adNetworkName,
                ibaEnabled = isAdTest,
                appServices = appServices,
            )
        }
        loadJob =
            appServices.taskExecutorService.scope.launch {
                ExternalAdapterCommons.initializeAndExecute(
                    activity = activity,
                    adLoader = adProxy,
                    adapterName = adNetworkName,
                    legislationData =
                    LegislationHelper.buildLegislationData(
                        adNetwork = adNetworkName,
                        ibaEnabled = isAdTest,
                        legalService = appServices.legislationService,
                        areDataSharingDialogsShown = dataSharingAllowed,
                    ),
                    legislationService = appServices.legislationService,
                    callback = callback,
                ) {
                    // Throws CancellationException if onCleanup cancelled the job while
                    // initialization ran, so the released proxy is never asked to load.
                    ensureActive()
                    adProxy.loadAd(activity, callback, createAdRequest())
                }
                // Not reached when the coroutine is cancelled or initialization throws; the field
                // then keeps the finished job until onCleanup clears it.
                loadJob = null
            }
    }
}
