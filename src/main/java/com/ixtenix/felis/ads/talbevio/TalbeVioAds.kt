/*
 * Extends the full-screen ad contract with a nullable icon path and a suspending enablement check.
 */
package com.ixtenix.felis.ads.talbevio

import com.ixtenix.felis.ads.FullScreenAds

interface TalbeVioAds : FullScreenAds {
    val iconPath: String?

    override suspend fun isEnabled(): Boolean
}
