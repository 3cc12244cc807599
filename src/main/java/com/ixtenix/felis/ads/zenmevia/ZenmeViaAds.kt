package com.ixtenix.felis.ads.zenmevia

import com.ixtenix.felis.ads.FullScreenAds

/**
 * Auto news variant of FullScreenAds, implemented by ZenmeViaImpl.
 */
interface ZenmeViaAds : FullScreenAds {
    override suspend fun isEnabled(): Boolean
}
