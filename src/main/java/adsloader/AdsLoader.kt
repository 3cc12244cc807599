/*
 * Discovers full-screen ad providers through java.util.ServiceLoader and gathers them into one set
 * of FullScreenAdsInternal inventories. Each of the two load methods finds at most one
 * implementation of its interface, initialises it with a Context, and returns it or null. Their
 * results can then be passed to createFullScreenInventories, which casts each argument to
 * FullScreenAdsInternal and fails as a whole if any cast fails.
 */
package adsloader

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.ads.FullScreenAdsContract
import app.ads3.FullScreenAdsBridge
import app.ads4.AdInventory
import app.fullscreen.FullScreenAdsCatalog
import com.ixtenix.felis.ads.FullScreenAdsInternal
import com.ixtenix.felis.ads.zenmevia.ZenmeViaAds
import com.ixtenix.felis.ads.talbevio.TalbeVioAds
import fullscreen.FullScreenAdsApi
import java.util.ServiceLoader

abstract class AdsLoader {
    companion object {
        @JvmStatic
        fun loadAdsProvider(context: Context): FullScreenAdsContract? {
            // The mapping calls load(context) on each discovered instance, so every implementation
            // is initialised before the count is checked.
            val providers = ServiceLoader.load(
                FullScreenAdsContract::class.java,
                FullScreenAdsContract::class.java.classLoader
            ).map { loader ->
                loader.apply { load(context) }
            }
            if (providers.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '" + FullScreenAdsContract::class.java.name + "'"
                )
            }
            // Null when no implementation is registered.
            return providers.firstOrNull()
        }

        @JvmStatic
        fun loadInventoryProvider(context: Context): FullScreenAdsApi? {
            // Same lookup and initialisation as loadAdsProvider, applied to FullScreenAdsApi.
            val providers = ServiceLoader.load(
                FullScreenAdsApi::class.java,
                FullScreenAdsApi::class.java.classLoader
            ).map { loader ->
                loader.apply { load(context) }
            }
            if (providers.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '" + FullScreenAdsApi::class.java.name + "'"
                )
            }
            return providers.firstOrNull()
        }

        @JvmStatic
        fun asActivity(fragmentActivity: FragmentActivity): Activity {
            // FragmentActivity is a subclass of Activity, so the same instance is returned, only
            // widened in type.
            return fragmentActivity
        }

        @JvmStatic
        fun createFullScreenInventories(
            adsProvider: FullScreenAdsContract?,
            app1InventoryProvider: FullScreenAdsContract?,
            calriVo: FullScreenAdsApi?,
            ixbeNia: AdInventory?,
            zenmeVia: ZenmeViaAds,
            talbeVio: TalbeVioAds,
            fullScreenAdsBridge: FullScreenAdsBridge?,
            ixbeNiaGrid: FullScreenAdsCatalog
        ): Set<FullScreenAdsInternal> {
            // Without an ad inventory no full-screen inventories are provided
            if (ixbeNia == null) {
                return emptySet()
            }
            // A null argument, or one that does not implement FullScreenAdsInternal, makes its
            // cast throw, and runCatching turns any such failure into the RuntimeException below;
            // equal elements collapse into one in the set.
            return runCatching {
                setOf(
                    adsProvider as FullScreenAdsInternal,
                    app1InventoryProvider as FullScreenAdsInternal,
                    calriVo as FullScreenAdsInternal,
                    zenmeVia,
                    talbeVio,
                    fullScreenAdsBridge as FullScreenAdsInternal,
                    ixbeNiaGrid
                )
            }.getOrElse {
                throw RuntimeException("Missing Full Screen Inventory implementation module!")
            }
        }
    }
}
