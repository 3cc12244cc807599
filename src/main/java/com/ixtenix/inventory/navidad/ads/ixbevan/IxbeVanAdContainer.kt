/*
 * Hosts MREC ad adapters in a view that fills its parent completely and sets aside no room for an
 * ad label. The ad and label layouts get no extra setup here, so whatever the base container does
 * with them is used unchanged.
 */
package com.ixtenix.inventory.navidad.ads.ixbevan

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.util.Pair
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter
import com.ixtenix.inventory.navidad.ads.util.adcontainer.BaseAdContainer

internal class IxbeVanAdContainer : BaseAdContainer<MrecAdAdapter> {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun getAdLabelSize(): Pair<Int, Int> {
        return Pair(0, 0)
    }

    override fun getAdSize(): Pair<Int, Int> {
        // MATCH_PARENT in both dimensions makes the ad layout take the container's full width and
        // height.
        return Pair(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun configureAd(adAdapter: MrecAdAdapter, adLayout: RelativeLayout) {}

    override fun configureAdLabel(adAdapter: MrecAdAdapter, adLabelLayout: FrameLayout) {}
}
