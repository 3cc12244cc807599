/*
 * Binds the shared banner display flow in BannerBase to the ad manager's adjustable-banner calls,
 * passing the held activity to each. load preloads through the manager and reports back through
 * LoadCallback. BannerBase calls startBanner when showing and stopBanner when hiding. Every
 * manager call is skipped when adManager is null, so no callback fires then.
 */
package com.ixtenix.felis.ads.banner

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import ads.AdCallbacks
import ads.AdsApi
import com.ixtenix.felis.core.info.AppInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AdjustableBannerImpl(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val adManager: AdsApi?,
    private val activity: Activity,
    environmentInfo: AppInfo,
) : BannerBase(scope, mainDispatcher, adManager, environmentInfo), DefaultLifecycleObserver, AdjustableBanner {

    override fun setAlignment(to: Banner.Alignment) {
    }

    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        scope.launch {
            adManager?.preloadAdjustableBanners(activity, LoadCallback(onLoad, onFail))
        }
    }

    override fun AdsApi.startBanner(
        container: ViewGroup,
        callback: AdCallbacks
    ): Unit? {
        return adManager?.startAdjustableBanners(activity, container, callback)
    }

    override fun AdsApi.stopBanner(): Unit? {
        return adManager?.stopAdjustableBanners()
    }
}
