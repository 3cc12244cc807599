package com.ixtenix.felis.ads

import adsloader.FullScreenAdsComponent

/**
 * A full-screen ad module as the ads component holds it: set up once with the component that
 * injects it (AdsRegistry).
 */
interface FullScreenAdsInternal {
    fun setUp(component: FullScreenAdsComponent)
}
