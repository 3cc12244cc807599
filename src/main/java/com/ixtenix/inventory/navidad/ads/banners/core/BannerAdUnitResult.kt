package com.ixtenix.inventory.navidad.ads.banners.core

import app.inventory.storage.AdUnitResult
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter

/** A banner adapter's entry in the banner storage. */
class BannerAdUnitResult(adapter: BannerAdAdapter?) : AdUnitResult(adapter)
