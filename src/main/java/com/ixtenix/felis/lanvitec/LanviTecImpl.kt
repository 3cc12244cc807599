/*
 * Builds the LanviTec feature objects from a Dagger component that is created when load receives
 * the activity. The offer source, promo button and hub are each created from that component on
 * first access and then reused. Because of this, load must run before any of them is read.
 */
package com.ixtenix.felis.lanvitec

import androidx.fragment.app.FragmentActivity

import com.ixtenix.felis.lanvitec.api.LanviTec

import app.bratazo.LanviTecComponent
import app.bratazo.DaggerLanviTecComponent

import app.di2.FelisComponent2

class LanviTecImpl: LanviTec {

    private val promoCoreLazy by lazy { createPromoCore() }
    private val promoButtonLazy by lazy { createPromoButton() }
    private val hubLazy by lazy { createHub() }
    private val staticHubLazy by lazy {
        resetStaticHub()
    }
    private val closeLazy by lazy {
        createClosePromoAction()
    }
    private lateinit var component: LanviTecComponent
    private lateinit var activity: FragmentActivity

    /**
     * Calling this again replaces the component, but values the lazy properties have already
     * created stay bound to the first component.
     */
    fun initComponent(activity: FragmentActivity) {
        this.activity = activity
        val felis2Component = FelisComponent2.instanceOrThrow()
        component = DaggerLanviTecComponent.factory().create(felis2Component, activity)
    }

    private fun createPromoButton() = component.promoButton()
    private fun createPromoCore() = component.zenmeViaOffer()
    private fun createHub() = component.hub()

    /**
     * Each call asks the component for the static hub again, and the result is not stored here.
     */
    private fun resetStaticHub() = component.staticHub()

    private fun createClosePromoAction() = ClosePromoAction(this)

    override val zenmeViaOffer: LanviTec.IapOfferSource
        get() = promoCoreLazy

    override val promoButton: LanviTec.PromoButton
        get() = promoButtonLazy

    override val hub: LanviTec.Hub
        get() = hubLazy

    /**
     * Always returns false, so the back press is reported as not consumed. onClosed is never
     * invoked here.
     */
    override fun handleBack(onClosed: () -> Unit): Boolean {
        closePromo()
        return false
    }

    override fun close() {
        closePromo()
    }

    /**
     * The cast throws ClassCastException when activity is not a FragmentActivity.
     */
    override fun load(activity: Any) {
        initComponent(activity as FragmentActivity)
    }

    override fun closePromo(): () -> Any? = closeLazy

    /**
     * The hub and the promo button start on the engine's requests, so nothing waits for the
     * loading screen here.
     */
    override fun onLoadingScreenHidden() = Unit

    override fun onLoadingCompleted() = Unit

    companion object {
        /**
         * Called by [ClosePromoAction]: the static hub is asked for again.
         */
        @JvmStatic
        fun resetStaticHubFor(controller: LanviTecImpl) {
            controller.resetStaticHub()
        }
    }
}
