/*
 * Adapts an external NativeAdPresenter to the NativeAdController base, so the ad framework can
 * load, show and tear down native ads through it. Loading runs asynchronously on the task
 * executor's coroutine scope: IBA consent is built, the shared initialization helper runs, and the
 * presenter load is requested with the inner listener attached. That listener relays presenter
 * lifecycle callbacks into the base class's notification methods. Showing, destroying and proxy
 * loading go straight to the presenter.
 */
package com.ixtenix.inventory.navidad.adapters.external

import android.app.Activity
import app.ads.filters.AdapterFilter
import ad.renderer.AdLifecycleListener
import ad.renderer.NativeAdPresenter
import ad.renderer.NativeAdViews
import ads.adapter.AdAdapterEventListener
import app.ads.consent.AdConsentStateImpl
import app.ads.adapter.AdCallbacks
import errors.AdAdapterShowError
import errors.AdLoadError
import ads.unit.NativeAdController
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.common.TaskExecutor
import kotlinx.coroutines.launch

/**
 * Wraps external Native ad proxy implementation into adapter used by Navidad internally.
 */
class ExternalNativeAdapter : NativeAdController {

    /**
     * Kept here as well as passed to super, so the IBA update and the consent state read it
     * directly.
     */
    private val personalizedAds: Boolean
    /**
     * Gates all IBA work: when false, loadAd skips the status update and the consent state leaves
     * out the IBA and limit-ads fields.
     */
    private val legislationApplies: Boolean
    private val proxy: NativeAdPresenter
    /**
     * A single listener instance per adapter, used both for initialization and for the presenter
     * load.
     */
    private val listener = NativeAdListener()

    /**
     * A null requestTimeout reaches the base as 1 rather than null.
     */
    constructor(
        adapterName: String?,
        name: String?,
        personalizedAds: Boolean,
        legislationApplies: Boolean,
        requestTimeout: Int?,
        filters: List<AdapterFilter>?,
        appServices: AppServices,
        taskExecutorService: TaskExecutor,
        dispatcher: AdCallbacks,
        proxy: NativeAdPresenter,
        estimatedPrice: Double
    ) : super(
        adapterName,
        name,
        personalizedAds,
        requestTimeout ?: 1,
        filters,
        appServices,
        taskExecutorService,
        dispatcher,
        estimatedPrice
    ) {
        this.personalizedAds = personalizedAds
        this.legislationApplies = legislationApplies
        this.proxy = proxy
    }

    override fun loadAd(activity: Activity) {
        if (legislationApplies) {
            // Runs on the calling thread before the coroutine is launched.
            ExternalBidderFactory.updateIbaStatus(adapterName, personalizedAds, appServices)
        }

        // loadAd returns at once, and the outcome arrives later through the listener.
        appServices.taskExecutorService.scope.launch {
            ExternalAdapterCommons.initializeAndExecute(
                activity,
                proxy,
                this@ExternalNativeAdapter.adapterName,
                ExternalBidderFactory.buildIbaConsent(
                    this@ExternalNativeAdapter.adapterName,
                    personalizedAds,
                    appServices.legislationService
                ),
                appServices.legislationService,
                listener
            ) {
                // Passed as the final block to the helper; it requests the presenter load with the
                // shared listener and a null third argument.
                proxy.loadAd(activity, listener, null)
            }
        }
    }

    override fun showAdContent(
        activity: Activity,
        adAdapterShowCallback: AdAdapterEventListener,
        nativeAdPlaceholderViews: NativeAdViews
    ) {
        proxy.show(activity, nativeAdPlaceholderViews)
    }

    override fun destroy() {
        proxy.hide()
    }

    override fun loadProxy() {
        proxy.load()
    }

    override fun getConsentState(): AdConsentStateImpl {
        // Builds a new consent object on each call, so it reflects the current IBA status and
        // age-gate state.
        return AdConsentStateImpl.Builder()
            .apply {
                setConsentString(adapterName)
                // Falls back to the selection context's ad unit id when adUnit is null, and is
                // null if both are missing.
                setUspString(adUnit?.id ?: selectionContext?.adUnit?.id)
                setChildDirected(personalizedAds)
                setAgeGateState(this@ExternalNativeAdapter.getAgeGateState())

                if (legislationApplies) {
                    setIbaStatus(ExternalBidderFactory.getIbaStatus(adapterName))
                    // Inside this branch the value is always true.
                    setLimitAds(legislationApplies)
                }
            }
            .build()
    }

    /**
     * Declared inner so its callbacks can call the enclosing controller's notification methods;
     * its destroy does nothing.
     */
    inner class NativeAdListener : AdLifecycleListener {
        override fun load() {
            notifyDismissed()
        }

        override fun setLoadListener(adRequestError: AdLoadError) {
            postShowResult(adRequestError)
        }

        override fun release() {
            postResultDefault(true)
        }

        override fun destroy() {
            /* no-op */
        }

        override fun resume() {
            postLoaded()
        }

        override fun pause() {
            postClosed()
        }

        override fun onAdEvent() {
            postExpired()
        }

        override fun setShowListener(adShowError: AdAdapterShowError) {
            postError(adShowError)
        }
    }
}
