/*
 * A view exposing a presenter and accepting a promo-button presenter through attach; its nested
 * factory creates one from components and an activity.
 */
package app.lanvitec

import androidx.fragment.app.FragmentActivity
import app.dsp.DspNewsSource
import app.injection.FelisComponents
import com.ixtenix.felis.lanvitec.PromoButtonPresenter

interface LanviTecView {

    val presenter: DspNewsSource.Presenter

    fun attach(presenterAttachable: PromoButtonPresenter)

    interface LanviTecViewFactory {
        fun create(
            component: FelisComponents,
            activity: FragmentActivity,
        ): LanviTecView
    }
}
