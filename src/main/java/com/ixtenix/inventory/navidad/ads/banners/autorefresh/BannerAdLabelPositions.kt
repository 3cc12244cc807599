/*
 * Puts the ad label on the opposite side: bottom for a top banner, top for every other position.
 */
package com.ixtenix.inventory.navidad.ads.banners.autorefresh

import com.ixtenix.inventory.api.core.BannerPosition

fun BannerPosition.labelPositionFor(): BannerAdLabelPosition = when (this) {
    BannerPosition.TOP -> BannerAdLabelPosition.BOTTOM
    else -> BannerAdLabelPosition.TOP
}
