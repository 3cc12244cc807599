package com.ixtenix.inventory.navidad.adapters.external

import android.app.Activity
import android.view.View
import app.ads.mrec.AbstractMrecAdapter
import app.bidding.AdAdapterCallback
import app.bidding.AdNetworkProxy
import ads.errors.AdLoadFailure
import ads.errors.AdShowFailure
import ads.events.AdAdapterListener
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import kotlinx.coroutines.launch
import adrequest.AdRequest

/**
 * Hands MREC loading and view creation to the proxy and maps its callbacks onto the base adapter's
 * events. A null timeout becomes 1 second.
 */
class ExternalMrecAdapter(
    adProviderId: String?,
    adNetworkName: String?,
    private val childDirected: Boolean,
    private val dataSharingAllowed: Boolean,
    private val testMode: Boolean,
    timeoutSeconds: Int?,
    filters: List<String>?,
    appServices: AppServices,
    taskExecutorService: TaskExecutorService,
    dispatcher: AdAdapterListener,
    private val proxy: AdNetworkProxy,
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

    override fun createAdRequest(): AdRequest {
        return AdRequest.AdRequestBuilder().apply {
            setAdProviderId(adProviderId)
            // Prefers the adapter's own ad unit and falls back to the current selection's. The id
            // stays null if neither is set.
            setAdUnitId(adUnit?.id ?: getAdSelection()?.adUnit?.id)
            setChildDirected(this@ExternalMrecAdapter.childDirected)
            setAgeGateState(ageGateState)
            // The IBA status and the test flag are added only in test mode.
            if (testMode) {
                setIbaStatus(LegislationHelper.getIbaStatus(adProviderId))
                setTestMode(true)
            }
        }.build()
    }

    override fun loadAd(activity: Activity) {
        // In test mode the IBA status is initialised on the calling thread, before the coroutine
        // below starts.
        if (testMode) {
            LegislationHelper.initIbaStatus(
                adProviderId,
                childDirected,
                appServices
            )
        }
        appServices.taskExecutor.scope.launch {
            // Legislation data is built inside the coroutine, so loadAd returns without waiting
            // for it.
            val legislationData = LegislationHelper.buildLegislationData(
                adProviderId,
                childDirected,
                appServices.legislationService,
                dataSharingAllowed
            )
            ExternalAdapterCommons.initializeAndExecute(
                activity = activity,
                adNetwork = proxy,
                providerId = adProviderId,
                legislationData = legislationData,
                legislationService = appServices.legislationService,
                listener = listener
            ) {
                // The load is passed as a block, so initializeAndExecute decides whether and when
                // proxy.load runs.
                proxy.load(
                    activity,
                    listener
                )
            }
        }
    }

    override fun buildView(): View? {
        return proxy.getAdView()
    }

    override fun releaseAd() {
        proxy.releaseAd()
    }

    override fun onCleanup() {
        proxy.release()
    }

    private val listener = object : AdAdapterCallback {
        override fun onAdLoaded() {
            finishSelection()
        }

        override fun onAdStarted() {
            postLoadedDefault()
        }
        override fun onAdInfo(adInfo: Map<String?, Any?>?) {
            forwardAdInfo(adInfo)
        }
        override fun getAdInfo(): Map<String?, Any?>? {
            return getAdSelection()?.adInfo
        }
        override fun onAdClicked() {
            // No callback to report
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
    }

    /**
     * Without a current selection the info is dropped.
     */
    fun forwardAdInfo(adInfo: Map<String?, Any?>?) {
        getAdSelection()?.addAdInfo(adInfo)
    }
}
