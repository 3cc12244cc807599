/*
 * Abstract holder tying one ads API, one ads hub and a set of attachable full-screen ads together,
 * with register taking further ads; its nested factory builds one per components, activity and
 * lifecycle.
 */
package ads.di

import ads.AdsApi
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.injection.FelisComponents
import com.ixtenix.felis.ads.AdsAttachable
import com.ixtenix.felis.ads.AdsHub
import com.ixtenix.felis.ads.FullScreenAdsBase

abstract class FullScreenAdsHost {

    abstract val newsProvider: AdsApi

    abstract val adsController: AdsHub

    abstract val fullScreenAds: Set<AdsAttachable>

    abstract fun register(fullScreenAds: FullScreenAdsBase)

    interface FullScreenAdsHostFactory {
        fun create(
            components: FelisComponents,
            activity: FragmentActivity,
            lifecycle: Lifecycle,
        ): FullScreenAdsHost
    }
}
