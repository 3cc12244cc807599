package com.ixtenix.inventory.navidad.ads.banners.autorefresh

/** Where the banner's label image sits: above or below the ad. */
enum class BannerAdLabelPosition {
    TOP,
    BOTTOM,
}
