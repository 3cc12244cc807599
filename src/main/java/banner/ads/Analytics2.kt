package banner.ads

import android.app.Activity
import ads.model.AdSize
import ads.model.Dimension
import com.ixtenix.inventory.api.core.BannerAdSizes
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.ads.banners.core.BannerSizeCalculator
import com.ixtenix.inventory.navidad.core.common.BannerSizes
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

/**
 * Banner sizing shared by the banner selection and its adapters: the width a banner may take in
 * the activity the latest banner selection ran for.
 */
object Analytics2 {
    @Volatile
    var bannerWidth: Int = 0
        private set

    /** The greatest height, in dp, of the banner: the width's greatest banner height, or a taller ad's. */
    @Volatile
    var maxBannerHeight: Int = BannerAdSizes.NORMAL.heightDp
        private set

    /** Runs before a banner selection over [adAdapters] starts, with the activity it runs for. */
    @JvmStatic
    fun initialize(activity: Activity, appServices: AppServices, adAdapters: List<AdAdapter>) {
        bannerWidth = appServices.computeBannerWidth(activity)
        maxBannerHeight = BannerSizeCalculator.currentOrientationMaxBannerHeight(activity, BannerSizes.pixelsToDp(bannerWidth))
    }

    /** A banner of [size] is shown whose exact height the greatest height becomes, if taller. */
    @JvmStatic
    fun setBannerSize(size: AdSize) {
        (size.height as? Dimension.Exact)?.let { maxBannerHeight = maxOf(maxBannerHeight, it.dp) }
    }
}
