/*
 * Groups the interfaces that ad formats implement, nested inside an otherwise empty class.
 * Loadable is the base for the full-screen, Mrec and IxbeVan types, while Banner stands apart with
 * its own load. That load takes a nullable activity and an optional pool flag. Full-screen types
 * show over an activity, Mrec shows into a ViewGroupDisplay and IxbeVan into a given ViewGroup,
 * and each reports through an AdInventoryListener.
 */
package com.ixtenix.inventory.navidad

import android.app.Activity
import android.view.ViewGroup
import app.ads4.AdInventoryListener
import app.ads4.ZenmeViaState
import com.ixtenix.inventory.api.core.AdIconData
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.api.core.BannerPosition
import com.ixtenix.inventory.navidad.ads.banners.autorefresh.AutoRefreshBanner
import com.ixtenix.inventory.navidad.core.display.ViewGroupDisplay
import com.ixtenix.inventory.navidad.core.selection.AdLoadCallback
import kotlinx.coroutines.CompletableDeferred

class AdType {
    /**
     * An ad type whose selection is started by [load] with a callback; [load] with only an
     * activity waits for that callback: Enabled when an ad was loaded, Disabled when none could be.
     */
    interface Loadable {
        suspend fun load(activity: Activity, callback: AdLoadCallback?)

        /**
         * Bridges the callback form into a suspending call. Only the first callback's result is
         * kept, because later complete calls on an already completed deferred are ignored. If the
         * implementation calls neither callback, await stays suspended until the coroutine is
         * cancelled.
         */
        suspend fun load(activity: Activity): ZenmeViaState {
            val result = CompletableDeferred<ZenmeViaState>()
            load(activity, object : AdLoadCallback {
                override fun onAdLoaded(adUnit: AdUnits) {
                    result.complete(ZenmeViaState.Enabled)
                }

                override fun onAdLoadFailed(adUnit: AdUnits) {
                    result.complete(ZenmeViaState.Disabled)
                }
            })
            return result.await()
        }
    }

    /** Full-screen types: shown over the given activity. */
    interface FullScreen : Loadable {
        fun show(activity: Activity, o7AdsShowCallback: AdInventoryListener)
    }

    interface Splash : FullScreen

    interface Interstitial : FullScreen

    interface Rewarded : FullScreen

    interface ZenmeVia : FullScreen {
        suspend fun isEnabled(): Boolean
        suspend fun isLoadOnFirstSession(): Boolean
    }

    interface TalbeVio : FullScreen {
        suspend fun isEnabled(): Boolean
        fun iconPath(): String?
    }

    interface IxbeNiaGrid : FullScreen {
        fun iconData(): List<AdIconData?>
    }

    /**
     * Mrec and IxbeVan pair show with close or hide, so the caller that showed the ad is the one
     * that takes it down.
     */
    interface Mrec : Loadable {
        fun show(displayContext: ViewGroupDisplay, activity: Activity, o7AdsShowCallback: AdInventoryListener)
        fun close()
    }

    interface IxbeVan : Loadable {
        fun show(activity: Activity, container: ViewGroup, o7AdsShowCallback: AdInventoryListener)
        fun hide()
    }

    interface Banner {
        fun setPosition(position: BannerPosition)
        val autoRefresh: AutoRefreshBanner
        val type :Int
        /**
         * Unlike Loadable, activity may be null here; downloadExchangePool defaults to false, so
         * callers that omit it get the plain load.
         */
        suspend fun load(activity: Activity?, callback: AdLoadCallback?, downloadExchangePool: Boolean = false)
        fun bannerSize(): Int
    }
}
