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
import interstitial.BaseInterstitialAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Interstitial counterpart of ExternalBannerAdapter; loading starts in loadAd rather than on show,
 * and a null freqType defaults to 1.
 */
open class ExternalInterstitialAdapter(
    configuration: AdAdapterConfig,
    val rtbEnabled: Boolean,
    freqType: Int?,
    sessionIntervalMillis: List<Int>?,
    appServices: AppServices,
    taskExecutorService: TaskExecutorService,
    dispatcher: AdAdapterListener,
    proxy: AdAdapter2,
) : BaseInterstitialAdapter(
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
     * Only an explicit true enables data sharing; null counts as false.
     */
    val dataSharingAllowed = configuration.buildPayload().isDataSharingAllowed == true

    open val callback: AdAdapterCallback = object : AdAdapterCallback {
        override val customData: Map<String, Any?>?
            get() {
                return adSelection?.customData
            }

        override fun applyCustomData(data: Map<String, Any?>?) {
            this@ExternalInterstitialAdapter.applyCustomData(data)
        }

        override fun onLoadedDefault() {
            this@ExternalInterstitialAdapter.postLoadedDefault()
        }

        override fun onAdShown() {
            this@ExternalInterstitialAdapter.onAdShown()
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
            this@ExternalInterstitialAdapter.scheduleGameStart(true)
        }
    }

    override fun showAd(activity: Activity) {
        adProxy.show(activity)
    }

    open fun createAdRequest(): AdAdapterContext? {
        return AdAdapterContext.DefaultAdShowParams(
            adSelection?.placementInfo,
        )
    }

    open fun onAdShown() {
        postAdShown()
    }

    open fun applyCustomData(data: Map<String, Any?>?) {
        adSelection?.customData = data
    }

    override fun destroy() {
        // Cancel before release so a pending load cannot reach the released proxy.
        loadJob?.cancel()
        loadJob = null

        adProxy.release()
    }

    override fun buildLoadParams(): AdRequest2 {
        // Unlike the banner request, no interaction count, retry count or request type is set
        // here.
        return AdRequest2.AdRequestBuilder()
            .setAdNetworkName(adNetworkName)
            .setAdUnitId(adUnit?.id?: adSelection?.adUnits?.id)
            .setTest(isAdTest)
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

    override fun getMergedExtras(): Map<String, Any?> {
        // On a duplicate key the selection's custom data wins over the base extras; with no
        // selection the base extras are returned unchanged.
        return super.getMergedExtras() + (adSelection?.customData ?: emptyMap())
    }

    override fun loadAd(activity: Activity) {
        // IBA status is initialized only for RTB, matching the check in buildLoadParams that reads
        // it.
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
                    // destroy may cancel this job during initialization; this prevents load on an
                    // already released proxy.
                    ensureActive()
                    adProxy.load(activity, callback, createAdRequest())
                }
                // Skipped when the block throws, including on cancellation; destroy clears the
                // reference itself.
                loadJob = null
            }
    }
}
