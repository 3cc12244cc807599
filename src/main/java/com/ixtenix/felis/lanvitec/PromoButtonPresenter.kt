/*
 * Connects the promo source interface to a view from LanviTecViewFactory. Load builds the view for
 * an activity, registers this presenter on it and keeps that view's presenter. Show and dismiss
 * then delegate to the kept presenter.
 */
package com.ixtenix.felis.lanvitec

import androidx.fragment.app.FragmentActivity
import app.lanvitec.LanviTecViewFactory
import app.injection.FelisComponents
import app.promo.DspNewsSource
import app.promo.DspNewsSource.DspNews
import app.promo.DspNewsSource.PromoView
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.extension.findNavigation

class PromoButtonPresenter : DspNewsSource {
    override lateinit var promoButton: DspNews
    private var promoView: PromoView? = null
    private lateinit var activity: FragmentActivity
    private lateinit var navigation: Navigation

    override val presenter
        get() = promoView

    override fun dismiss() {
        promoView?.dismiss()
    }

    override fun load(arg: FragmentActivity) {
        this.activity = arg

        navigation = arg.findNavigation()

        val promoView = LanviTecViewFactory.instance()
            .create(FelisComponents.instance, arg)
            .apply {
                attach(this@PromoButtonPresenter)
            }

        // The built view's presenter is stored, not the built view itself.
        setPromoView(promoView.presenter)
    }

    fun setPromoView(promoView: PromoView?) {
        this.promoView = promoView
    }

    /**
     * Returns false while no presenter is set. A presenter set through setPromoView without load
     * would reach the uninitialized activity.
     */
    override fun show(onClosed: () -> Unit) = promoView?.show(activity, onClosed) ?: false
}
