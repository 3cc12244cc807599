/*
 * Static builders for the full-screen ad pieces: two methods find at most one provider
 * implementation on the classpath through ServiceLoader and load it with a Context, and
 * createInventory gathers those and the other ad sources into one set of attachables, or an empty
 * set when no ads API is given.
 */
package ads.di

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import ads.AdsApi
import ads.activity.ActivityHelper
import ads.fullscreen.FullScreenAd
import ads.icon.AdIconSource
import app.ads2.FullScreenAdProvider
import com.ixtenix.felis.ads.AdsAttachable
import com.ixtenix.felis.ads.FullScreenAdsInternal
import com.ixtenix.felis.ads.zenmevia.ZenmeViaAds
import com.ixtenix.felis.ads.talbevio.TalbeVioAds
import java.util.ServiceLoader

internal abstract class FullScreenAdsModule {

    internal companion object {

        @JvmStatic
        fun createInventory(
            provider: FullScreenAdProvider?,
            loader: FullScreenAdProvider?,
            fullScreenApi: FullScreenAd?,
            apiOptional: AdsApi?,
            zenmeVia: ZenmeViaAds,
            talbeVio: TalbeVioAds,
            activityHelper: ActivityHelper?,
            ixbeNiaGrid: AdIconSource,
        ): Set<AdsAttachable> =
            if (apiOptional != null) {
                // Each nullable argument is cast to FullScreenAdsInternal, so a null or a value of
                // another type throws here and is rethrown as the RuntimeException below; being a
                // set, the same instance passed twice counts once.
                try {
                    setOf(
                        provider as FullScreenAdsInternal,
                        loader as FullScreenAdsInternal,
                        fullScreenApi as FullScreenAdsInternal,
                        zenmeVia,
                        talbeVio,
                        activityHelper as FullScreenAdsInternal,
                        ixbeNiaGrid
                    )
                }
                catch (e: Throwable) {
                    throw RuntimeException("Missing Full Screen Inventory implementation module!")
                }
            }
            else emptySet()

        /**
         * Only widens the type; the same object is returned.
         */
        @JvmStatic
        fun resolveActivity(fragmentActivity: FragmentActivity): Activity =
            fragmentActivity

        @JvmStatic
        fun createAdsProvider(context: Context): FullScreenAd? {
            val implementations = ArrayList<FullScreenAd>()
            // Uses the interface's own class loader rather than the thread context loader that the
            // one-argument load would use.
            val iterator = ServiceLoader.load(
                FullScreenAd::class.java, FullScreenAd::class.java.classLoader
            ).iterator()
            // Every implementation found gets load(context) before the count check, so with two
            // registered both are loaded and then the exception is thrown; with none the result is
            // null.
            while (iterator.hasNext()) {
                val implementation = iterator.next()
                implementation.load(context)
                implementations.add(implementation)
            }
            if (implementations.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '${FullScreenAd::class.java.name}'"
                )
            }
            return implementations.firstOrNull()
        }

        @JvmStatic
        fun createLoader(context: Context): FullScreenAdProvider? {
            val implementations = ArrayList<FullScreenAdProvider>()
            // Same single-implementation lookup as createAdsProvider, searching with the provider
            // interface's own class loader.
            val iterator = ServiceLoader.load(
                FullScreenAdProvider::class.java, FullScreenAdProvider::class.java.classLoader
            ).iterator()
            while (iterator.hasNext()) {
                val implementation = iterator.next()
                implementation.load(context)
                implementations.add(implementation)
            }
            if (implementations.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '${FullScreenAdProvider::class.java.name}'"
                )
            }
            return implementations.firstOrNull()
        }
    }
}
