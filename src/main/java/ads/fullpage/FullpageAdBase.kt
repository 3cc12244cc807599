/*
 * Base for full-page ad adapters: a show runs the executor's show hook, notifies the callback,
 * then hands off to the subclass's presentation.
 */
package ads.fullpage

import android.app.Activity
import androidx.annotation.UiThread
import ads.adapter.AdAdapterEventListener
import ads.adapter.BaseAdAdapter
import ads.load.AdLoadState
import com.ixtenix.inventory.api.core.AdIconData
import com.ixtenix.inventory.navidad.core.adapters.FullpageAdAdapter

abstract class FullpageAdBase protected constructor() : BaseAdAdapter(null, null, false, 0, null, null, null, null, null), FullpageAdAdapter {
    abstract fun getAdIcon(): AdIconData?

    @UiThread
    override fun showFullpage(activity: Activity, adAdapterShowCallback: AdAdapterEventListener) {
        taskExecutor.onShow()

        // Listeners hear of the show before the ad is presented.
        notifyCallbacks(adAdapterShowCallback)

        presentFullpage(activity)
    }

    /**
     * Presents the full page ad; called from [showFullpage].
     *
     * @param activity activity to present the ad on
     */
    @UiThread
    abstract fun presentFullpage(activity: Activity)

    /**
     * Rebuilt on each read; the id passed on falls back to the selection context's ad unit id, and
     * is null when both are absent.
     */
    override val loadState: AdLoadState
        get() = AdLoadState.Builder()
            .setConsentString(adapterName)
            .setUspString(adUnit?.id ?: selectionContext?.adUnits?.id)
            .setAgeGateState(ageGateState)
            .build()
}
