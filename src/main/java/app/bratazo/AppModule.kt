/*
 * Supplies app-wide dependencies: the billing singleton, a Retrofit-built LanviTec API,
 * full-screen ads for an activity, and three optional LanviTec hub components found through
 * ServiceLoader. Each hub provider loads every registered implementation of its interface, casts
 * each one to Loader and calls load(activity) on it. It then fails with an IllegalStateException
 * if more than one was found, and returns the single instance, or null when none is registered.
 */
package app.bratazo

import androidx.fragment.app.FragmentActivity
import app.loader.Loader
import com.ixtenix.felis.ads.AdsRegistry
import com.ixtenix.felis.ads.Ads
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.FelisBilling
import com.ixtenix.felis.lanvitec.LanviTecApi
import com.ixtenix.felis.lanvitec.api.LanviTec
import java.util.ServiceLoader
import retrofit2.Retrofit

interface AppModule {
    companion object Providers {

        fun provideBilling(): Billing = FelisBilling

        fun provideLanviTecApi(retrofit: Retrofit): LanviTecApi {
            return retrofit.create(LanviTecApi::class.java)
        }

        fun provideAdsApi(activity: FragmentActivity): Ads = AdsRegistry.getFullScreenAds(activity)

        fun provideStaticHub(activity: FragmentActivity): LanviTec.StaticHub? {
            // Every implementation is cast and loaded before the count is checked, so
            // load(activity) has already run on all of them when error() throws.
            val loaders = ServiceLoader.load(LanviTec.StaticHub::class.java, LanviTec.StaticHub::class.java.classLoader)
                .map { loader ->
                    (loader as Loader).apply { load(activity) }
                }
                .let { hubs ->
                    if (hubs.size > 1) {
                        error("Multiple implementations available when expecting only one for: '${LanviTec.StaticHub::class.java.name}'")
                    }
                    hubs
                }
            // An empty list gives null, so callers must handle the hub being absent.
            return loaders.firstOrNull() as LanviTec.StaticHub?
        }

        /**
         * Follows the same discovery and single-instance rule as provideStaticHub, written as one
         * chain with also instead of let.
         */
        fun provideHubFeature(activity: FragmentActivity): LanviTec.HubFeature? =
            ServiceLoader.load(LanviTec.HubFeature::class.java, LanviTec.HubFeature::class.java.classLoader)
                .map { loader -> (loader as Loader).apply { load(activity) } }
                .also { if (it.size > 1) error("Multiple implementations available when expecting only one for: '${LanviTec.HubFeature::class.java.name}'") }
                .firstOrNull() as LanviTec.HubFeature?

        fun provideLanviTecHub(activity: FragmentActivity): LanviTec.Hub? {
            val loaders = ServiceLoader.load(LanviTec.Hub::class.java, LanviTec.Hub::class.java.classLoader)
                .map { loader ->
                    (loader as Loader).apply { load(activity) }
                }
                .let { hubs ->
                    if (hubs.size > 1) {
                        error("Multiple implementations available when expecting only one for: '${LanviTec.Hub::class.java.name}'")
                    }
                    hubs
                }
            return loaders.firstOrNull() as LanviTec.Hub?
        }
    }
}
