/*
 * Chooses a banner size. It returns a fixed 468x60 when adaptive banners are explicitly disabled,
 * and treats null as adaptive. Otherwise it takes the width from the available horizontal space
 * and derives the height from that width, logging the exact size before returning it.
 */
package com.ixtenix.inventory.navidad.adapters.tobid

import banner.ads.Analytics2
import android.app.Activity
import android.util.Size
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.common.BannerSizes
import kotlin.math.roundToInt
import ads.model.AdSize

private val DEFAULT_BANNER_SIZE = Size(468, 60)

internal fun getBannerSize(context: Activity, appServices: AppServices, disableAdaptiveBanners: Boolean?): Size {
	if (disableAdaptiveBanners == true) {
		return DEFAULT_BANNER_SIZE
	}

	val horizontalSpace = appServices.getHorizontalSpace(context)
	val bannerWidth = BannerSizes.getBannerWidth(horizontalSpace)

	// Height follows the width, clamped to a range that depends on the width
	var bannerHeight = 100
	if (bannerWidth <= 468) {
		// For a width of 320, 320 × 0.2 = 64, which is clamped to 60. For a width of 150, 150 ×
		// 0.2 = 30, which is raised to 32.
		bannerHeight = (bannerWidth.toFloat() * 0.2f).roundToInt().coerceIn(32, 60)
	} else if (bannerWidth <= 728) {
		// For a width of 600, 600 × 0.12 = 72, which lies inside 60..100. Widths above 728 keep
		// the height of 100.
		bannerHeight = (bannerWidth.toFloat() * 0.12f).roundToInt().coerceIn(60, 100)
	}

	Analytics2.logBannerSize(AdSize.ExactAdSize(bannerWidth, bannerHeight))

	return Size(bannerWidth, bannerHeight)
}
