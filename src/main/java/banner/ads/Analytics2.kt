package banner.ads

import android.app.Activity
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

/**
 * Banner sizing shared by the banner selection and its adapters: the width a banner may take in
 * the activity the latest banner selection ran for.
 */
object Analytics2 {
    @Volatile
    var bannerWidth: Int = 0
        private set

    /** Runs before a banner selection over [adAdapters] starts, with the activity it runs for. */
    @JvmStatic
    fun initialize(activity: Activity, appServices: AppServices, adAdapters: List<AdAdapter>) {
        bannerWidth = appServices.computeBannerWidth(activity)
    }
}
