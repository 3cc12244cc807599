package com.ixtenix.inventory.navidad

import android.app.Activity
import com.ixtenix.inventory.api.core.BannerPosition
import com.ixtenix.inventory.navidad.ads.banners.autorefresh.AutoRefreshBanner
import com.ixtenix.inventory.navidad.core.selection.AdLoadCallback

class AdType {
    interface Banner {
        fun setPosition(position: BannerPosition)
        val autoRefresh: AutoRefreshBanner
        val type :Int
        /**
         * Suspending call; activity may be null, and the exchange pool download stays off unless
         * downloadExchangePool is passed true.
         */
        suspend fun load(activity: Activity?, callback: AdLoadCallback, downloadExchangePool: Boolean = false): O7AdError?
    }
}
