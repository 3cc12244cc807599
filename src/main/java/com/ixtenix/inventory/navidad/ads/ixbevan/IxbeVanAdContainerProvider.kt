/*
 * Supplies the container for MREC adapters: attach binds it to the app's ViewGroup, and
 * getProviderAdView has the adapter build the ad view around the show callback.
 */
package com.ixtenix.inventory.navidad.ads.ixbevan

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import ads.adapter.AdCallback
import ads.layout.AdContainerBase
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter

class IxbeVanAdContainerProvider : AdContainerBase<MrecAdAdapter>() {
    public override fun attach(activity: Activity, appAdContainer: ViewGroup?) {
        requireNotNull(appAdContainer) { "appAdContainer must not be null!" }
        // Empties the previously attached parent before it is replaced; on the first attach
        // parentView is null and nothing is cleared.
        parentView?.removeAllViews()
        parentView = appAdContainer
        // The IxbeVanAdContainer is created only on the first attach and reused on later ones.
        if (adContainer == null) {
            adContainer = IxbeVanAdContainer(activity)
        }
    }

    override fun getProviderAdView(adAdapter: MrecAdAdapter, adAdapterShowCallback: AdCallback): View? {
        return adAdapter.createView(adAdapterShowCallback)
    }
}
