/*
 * Lets a full-screen ad type receive the per-activity host that owns it.
 */
package com.ixtenix.felis.ads

import ads.di.FullScreenAdsHost

interface AdsAttachable : FullScreenAds {
    fun attach(fullScreenAds: FullScreenAdsHost)
}
