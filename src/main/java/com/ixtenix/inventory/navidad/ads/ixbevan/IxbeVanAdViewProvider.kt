/*
 * Provides ad views for this ad type by binding a host ViewGroup and producing views from MREC
 * adapters. attach empties any host that was attached before, records the new host, and creates an
 * IxbeVanAdContainer only on the first attach, reusing it after that.
 */
package com.ixtenix.inventory.navidad.ads.ixbevan

import adadapters.AdCallback
import adcontainers.BaseAdViewProvider
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

internal class IxbeVanAdViewProvider : BaseAdViewProvider() {

    override fun attach(activity: Activity, appAdContainer: ViewGroup?) {
        if (appAdContainer == null) {
            throw IllegalArgumentException("appAdContainer must not be null!")
        }

        // The old host's views are removed before the switch, so they do not stay in the previous
        // container.
        if (this.appAdContainer != null) {
            this.appAdContainer!!.removeAllViews()
        }

        this.appAdContainer = appAdContainer

        if (adContainer == null) {
            adContainer = IxbeVanAdContainer(activity)
        }
    }

    fun getAdView(adAdapter: MrecAdAdapter, adAdapterShowCallback: AdCallback): View {
        return adAdapter.createAdView(adAdapterShowCallback)
    }

    override fun getProviderAdView(adapter: AdAdapter, adAdapterShowCallback: AdCallback): View {
        // The cast throws ClassCastException for any adapter that is not an MrecAdAdapter.
        return getAdView(adapter as MrecAdAdapter, adAdapterShowCallback)
    }
}
