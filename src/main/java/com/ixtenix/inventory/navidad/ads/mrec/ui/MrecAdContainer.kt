package com.ixtenix.inventory.navidad.ads.mrec.ui

import android.content.Context
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.util.Pair
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter
import com.ixtenix.inventory.navidad.ads.util.adcontainer.BaseAdContainer

/**
 * Holds an MREC ad at the format's 300 x 250 dp, with no space set aside for an ad label.
 */
class MrecAdContainer(context: Context) : BaseAdContainer<MrecAdAdapter>(context) {

    override fun getAdLabelSize(): Pair<Int, Int> = Pair(0, 0)

    override fun getAdSize(): Pair<Int, Int> = Pair(300, 250)

    override fun configureAd(adAdapter: MrecAdAdapter, adLayout: RelativeLayout) {}

    override fun configureAdLabel(adAdapter: MrecAdAdapter, adLabelLayout: FrameLayout) {}
}
