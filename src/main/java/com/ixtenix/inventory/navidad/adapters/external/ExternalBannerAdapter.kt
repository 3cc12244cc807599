/*
 * Adapts an external ad network, reached through the Adapter proxy, to the BaseBannerAdapter
 * lifecycle. loadAd starts a coroutine that runs ExternalAdapterCommons.initializeAndExecute with
 * legislation data, then asks the proxy to load with the callback object and a request from
 * createAdRequest. The proxy reports back through callback, whose methods forward to the base
 * class's finish, failure, error and click handlers and read or replace the selection extras.
 * loadAd and onCleanup share the loadJob field, and onCleanup cancels any pending load before
 * releasing the proxy.
 */
package com.ixtenix.inventory.navidad.adapters.external

import android.app.Activity
import android.view.View
import banner.ads.BaseBannerAdapter
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import ads.errors.AdLoadFailure
import ads.errors.AdShowFailure
import ads.events.AdAdapterListener
import ads.model.AdSize
import request.AdRequest2
import app.bidding.AdAdapterCallback
import app.bidding.AdAdapterContext
import app.bidding.Adapter
import app.ads.filters.AdapterFilter
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

open class ExternalBannerAdapter(
    configuration: AdAdapterConfig,
    val rtbEnabled: Boolean,
    minIntervalMillis: Int,
    maxIntervalMillis: Int,
    interactionCount: Int,
    sessionIntervalMillis: List<AdapterFilter>?,
    appServices: AppServices,
    taskExecutorService: TaskExecutorService,
    dispatcher: AdAdapterListener,
    proxy: Adapter,
) : BaseBannerAdapter(
    configuration.adProviderId,
    configuration.sdkId,
    configuration.isIba,
    minIntervalMillis,
    maxIntervalMillis,
    interactionCount,
    sessionIntervalMillis,
    appServices,
    taskExecutorService,
    dispatcher,
    configuration.scoreOrZero,
) {
    /**
     * Set by loadAd and cleared when its coroutine returns normally or by onCleanup; it is the
     * only handle for cancelling a pending load.
     */
    private var loadJob: Job? = null

    val isAdaptiveSizeEnabled: Boolean
    val adProxy = proxy
    val isAdTest = configuration.isIba
    /**
     * Comparing with true maps a null isDataSharingAllowed to false, so data sharing counts as
     * allowed only when the payload says so explicitly.
     */
    val dataSharingAllowed = configuration.buildPayload().isDataSharingAllowed == true

    /**
     * Handed to the proxy on every load. Its methods call this class's open members, so subclass
     * overrides of onAdShown and applyCustomData also apply here. customData reads the selection
     * extras each time it is asked, and gives null when there is no selection.
     */
    open val callback: AdAdapterCallback = object : AdAdapterCallback {
        override val customData: Map<String, Any?>?
            get() {
                return adSelection?.extras
            }

        override fun applyCustomData(data: Map<String, Any?>?) {
            this@ExternalBannerAdapter.applyCustomData(data)
        }

        override fun onLoaded() {
            finishSelection()
        }

        override fun onShown() {
            this@ExternalBannerAdapter.onAdShown()
        }

        override fun onCompleted() {
            // not used
        }

        override fun onLoadFailed(adRequestError: AdLoadFailure) {
            postFailure(adRequestError)
        }

        // A close passes false to postLoadedDefault, where the interstitial adapter passes true.
        override fun onClosed() {
            postLoadedDefault(false)
        }

        override fun onShowFailed(adShowError: AdShowFailure) {
            postError(adShowError)
        }

        override fun onClicked() {
            this@ExternalBannerAdapter.scheduleGameStart()
        }
    }

    /**
     * Evaluated once at construction, so later changes to the network settings do not affect it. A
     * null ext or null flag counts as not disabled, which leaves the result to the two settings.
     */
    init {
        // Adaptive size is used unless the payload disables it, and only when the settings allow it.
        isAdaptiveSizeEnabled =
            (
                configuration.ext?.disableAdaptiveBannerAdSize?.let { !it }
                    ?: true
                ) &&
                appServices.networkService.settings.isAdaptiveBannersEnabled &&
                appServices.networkService.settings.isSmartBannerEnabled
    }

    override fun inflateBannerView(): View? {
        return adProxy.show()
    }

    override fun getDefaultStyle(activity: Activity): AdSize? {
        return adProxy.getBannerSize(activity)
    }

    /**
     * Calls the base onShow first. Only for RTB does it then set up the IBA status that
     * createRequest later reads through getIbaStatus.
     */
    override fun loadAd(activity: Activity) {
        super.onShow(activity)
        if (rtbEnabled) {
            LegislationHelper.initIbaStatus(
                adNetwork = adNetworkName,
                ibaEnabled = isAdTest,
                appServices = appServices,
            )
        }
        // Assigned after launch returns; the coroutine resets it to null once initializeAndExecute
        // returns normally.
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
                    // If onCleanup has cancelled the job by the time this block runs, this throws
                    // CancellationException, so no load starts on a proxy that has been released.
                    ensureActive()
                    adProxy.loadAd(activity, callback, createAdRequest())
                }
                loadJob = null
            }
    }

    /**
     * Called inside the load coroutine, so the placement is read from adSelection at load time; a
     * missing selection gives a null placement.
     */
    open fun createAdRequest(): AdAdapterContext {
        return AdAdapterContext.DefaultAdShowParams(
            adSelection?.placement,
            AdAdapterContext.Options(
                isAdaptiveSizeEnabled,
            ),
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
     * The job is cancelled before the proxy is released, so the coroutine's ensureActive check
     * sees the cancellation.
     */
    override fun onCleanup() {
        loadJob?.cancel()
        loadJob = null

        adProxy.release()
    }

    /**
     * The ad unit id comes from adUnit, falling back to the selection's ad units when adUnit or
     * its id is null.
     */
    override fun createRequest(): AdRequest2 {
        return AdRequest2.AdRequestBuilder()
            .setInteractionCount(interactionCount.get())
            .setAdNetworkName(adNetworkName)
            .setAdUnitId(adUnit?.id ?: adSelection?.adUnits?.id)
            .setIbaEnabled(isAdTest)
            .setRetryCount(retryCount)
            .setAdRequestType(1)
            .setAgeGateState(ageGateState)
            .apply {
                // The IBA status and required flag are added only for RTB adapters, so
                // setIbaRequired always receives true here; other adapters leave both unset.
                if (rtbEnabled) {
                    setIbaStatus(
                        LegislationHelper.getIbaStatus(adNetworkName),
                    )
                    setIbaRequired(rtbEnabled)
                }
            }
            .build()
    }
}
