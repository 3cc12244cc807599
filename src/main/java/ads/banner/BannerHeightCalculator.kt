/*
 * Holds a process-wide banner height in pixels, starting at 50dp plus a 26dp base, that grows from
 * sizes reported by banner adapters.
 */
package ads.banner

import android.app.Activity
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.DensityUtils

internal object BannerHeightCalculator {

    private val BASE_HEIGHT = DensityUtils.dpToPx(26)
    private var bannerHeight = DensityUtils.dpToPx(50) + BASE_HEIGHT

    fun updateBannerHeight(activity: Activity?, adAdapters: List<AdAdapter?>) {
        // A null activity leaves the height unchanged, since adapter sizes are resolved against
        // it.
        if (activity != null) {
            val heightList = adAdapters
                .map { (it as? BannerAdAdapter)?.getAdSize(activity)?.heightDp }
                .filterNotNull()

            // Only the first non-null adapter height is used; non-banner adapters are skipped.
            val maxHeight = heightList.firstOrNull()?.let { DensityUtils.dpToPx(it) }
            // The ad height alone is compared with the stored height, which includes the base.
            // From 76dp, a 90dp ad raises it to 116dp; a 60dp ad leaves it unchanged, so the
            // height only ever grows.
            if (maxHeight != null && maxHeight > bannerHeight) {
                bannerHeight = maxHeight + BASE_HEIGHT
            }
        }
    }

    fun getBannerHeight(): Int {
        return bannerHeight
    }
}
