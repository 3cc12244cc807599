package com.ixtenix.inventory.navidad.ads.mrec

import android.view.View
import ads.adapter.AdAdapterEventListener
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

interface MrecAdAdapter : AdAdapter {

    /**
     * May return null, so callers must handle a missing view.
     */
    fun createView(listener: AdAdapterEventListener): View?

    fun destroyView()
}
