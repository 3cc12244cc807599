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
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Bridges an external Adapter proxy into the banner pipeline: proxy events arrive through callback
 * and are reposted through the base class.
 */
open class ExternalBannerAdapter(
    configuration: AdAdapterConfig,
    val rtbEnabled: Boolean,
    minIntervalMillis: Int,
    maxIntervalMillis: Int,
    interactionCount: Int,
    sessionIntervalMillis: List<Int>?,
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
    private var loadJob: Job? = null

    val isAdaptiveSizeEnabled: Boolean
    val adProxy = proxy
    private val canShow: Boolean
    val isAdTest = configuration.isIba
    /**
     * Only an explicit true counts; a null flag means data sharing is not allowed.
     */
    val dataSharingAllowed = configuration.buildPayload().isDataSharingAllowed == true

    open val callback: AdAdapterCallback = object : AdAdapterCallback {
        override val customData: Map<String, Any?>?
            get() {
                // Null when no ad has been selected; applyCustomData likewise does nothing then.
                return adSelection?.customData
            }

        override fun applyCustomData(data: Map<String, Any?>?) {
            this@ExternalBannerAdapter.applyCustomData(data)
        }

        override fun onLoadedDefault() {
            this@ExternalBannerAdapter.postLoadedDefault()
        }

        override fun onAdShown() {
            this@ExternalBannerAdapter.onAdShown()
        }

        override fun onAdHidden() {
            // not used
        }

        override fun onRequestError(adRequestError: AdLoadFailure) {
            postFailure(adRequestError)
        }

        override fun onDestroyed() {
            postDestroyed()
        }

        override fun onTimeout() {
            postTimeout()
        }

        override fun onShowError(adShowError: AdShowFailure) {
            postError(adShowError)
        }

        override fun scheduleGameStart() {
            this@ExternalBannerAdapter.scheduleGameStart(false)
        }
    }

    init {
        // Adaptive size is used unless the payload disables it, and only when the settings allow it.
        isAdaptiveSizeEnabled =
            (
                configuration.ext?.disableAdaptiveBannerAdSize?.let { !it }
                    ?: true
                ) &&
                appServices.config.settings.isAdaptiveBannerEnabled() &&
                appServices.config.settings.isAdaptiveSizeSupported()

        // Evaluated once at construction, so a proxy that becomes ready later still leaves
        // isLoadable false; with adaptive size off the banner is never loadable.
        canShow =
            adProxy.isAdapterReady
                && isAdaptiveSizeEnabled
    }

    override val isLoadable: Boolean
        get() = canShow

    override fun inflateBannerView(): View? {
        return adProxy.show()
    }

    override fun getDefaultStyle(activity: Activity): AdSize? {
        return adProxy.getBannerSize(activity)
    }

    override fun onShow(activity: Activity) {
        super.onShow(activity)
        // IBA status is initialized only for RTB, matching the rtbEnabled check in buildLoadParams
        // that reads it back.
        if (rtbEnabled) {
            LegislationHelper.initIbaStatus(
                bannerId = adNetworkName,
                testAd = isAdTest,
                services = appServices,
            )
        }
        loadJob =
            appServices.runtime.scope.launch {
                ExternalAdapterCommons.initializeAndExecute(
                    activity = activity,
                    adAdapter = adProxy,
                    adNetworkName = adNetworkName,
                    legislationData =
                    LegislationHelper.buildLegislationData(
                        bannerId = adNetworkName,
                        testAd = isAdTest,
                        legislationService = appServices.legislationService,
                        dataSharingAllowed = dataSharingAllowed,
                    ),
                    legislationService = appServices.legislationService,
                    callback = callback,
                ) {
                    // onCleanup may cancel this job while initialization runs; this stops load
                    // from being called on a proxy that has already been released.
                    ensureActive()
                    adProxy.load(activity, callback, createAdRequest())
                }
                // Skipped when the block throws, including on cancellation; onCleanup clears the
                // reference itself in that case.
                loadJob = null
            }
    }

    open fun createAdRequest(): AdAdapterContext? {
        return AdAdapterContext.DefaultAdShowParams(
            adSelection?.placementInfo,
            AdAdapterContext.Options(
                isAdaptiveSizeEnabled,
            ),
        )
    }

    open fun onAdShown() {
        postAdShown()
    }

    open fun applyCustomData(data: Map<String, Any?>?) {
        adSelection?.customData = data
    }

    override fun onCleanup() {
        // Cancel before release so a pending load cannot run against the released proxy.
        loadJob?.cancel()
        loadJob = null

        adProxy.release()
    }

    override fun buildLoadParams(): AdRequest2 {
        return AdRequest2.AdRequestBuilder()
            .setInteractionCount(interactionCount.get())
            .setAdNetworkName(adNetworkName)
            .setAdUnitId(adUnit?.id ?: adSelection?.adUnits?.id)
            .setTest(isAdTest)
            .setRetryCount(retryCount)
            .setAdRequestType(1)
            .setAgeGateState(ageGateState)
            .apply {
                if (rtbEnabled) {
                    setIbaStatus(
                        LegislationHelper.getIbaStatus(adNetworkName),
                    )
                    setRtbEnabled(rtbEnabled)
                }
            }
            .build()
    }
}
