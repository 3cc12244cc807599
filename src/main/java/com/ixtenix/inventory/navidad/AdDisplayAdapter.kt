/*
 * Adapts RtbAdRenderer to the AdRenderer interface. Load results reach a Boolean handler through
 * LoadResultCallback, and show events reach an AdCallback through ShowResultCallback.
 */
package com.ixtenix.inventory.navidad

import android.app.Activity
import app.ads.render.AdCallback
import app.ads.render.AdRenderer
import com.ixtenix.inventory.api.renderer.CreativeType
import com.ixtenix.felis.core.rtb.dto.BidType
import com.ixtenix.inventory.renderer.om.OMSettings
import app.ads2.RtbAdRenderer

internal class AdDisplayAdapter(private val rtbAdRenderer: RtbAdRenderer) : AdRenderer {

    /**
     * Setting the callback also starts the show on rtbAdRenderer right away.
     */
    override fun setCallback(callback: AdCallback) {
        rtbAdRenderer.showAd(ShowResultCallback(callback))
    }

    override fun render(
        activity: Activity,
        settings: Map<String, Any>,
        adm: String,
        creativeType: CreativeType,
        onComplete: (success: Boolean) -> Unit,
    ) {
        rtbAdRenderer.renderMarkup(
            adm,
            settings,
            if (creativeType == CreativeType.MRAID) {
                BidType.MRAID
            } else {
                BidType.VAST
            },
            activity,
            LoadResultCallback(onComplete),
            OMSettings(false),
        )
    }
}
