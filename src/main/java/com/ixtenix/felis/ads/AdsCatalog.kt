package com.ixtenix.felis.ads

import app.fullscreen.FullScreenAdsCatalog

/**
 * Ads that also list their creatives, e.g. the icon ads of the game wall.
 */
interface AdsCatalog {
    val fullScreenAds: FullScreenAdsCatalog?
}
