/*
 * Extends AdAdapter with a contract for creating an Android View tied to a callback and destroying
 * it.
 */
package com.ixtenix.inventory.navidad.ads.mrec

import android.view.View
import ads.adapter.AdCallback
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

interface MrecAdAdapter : AdAdapter {

    /**
     * The returned View is nullable, so callers must handle a null result.
     */
    fun createView(listener: AdCallback): View?

    fun destroyView()
}
