/*
 * Supplies a banner that is built locally instead of being fetched from an ad network. loadAd
 * creates a BannerOfflineGameResource and, on the task executor's scope, asks it for the offline
 * banner, storing the result in loadedBanner. A non-null banner is reported through
 * finishSelection() and a null one through postFailure(). inflateBannerView reads that stored
 * banner, so it only has a view after loading has finished, and onCleanup drops it again.
 */
package com.ixtenix.inventory.navidad.adapters.offline

import android.app.Activity
import android.view.View
import ads.errors.AdLoadFailure
import ads.events.AdAdapterListener
import ads.model.BannerAd
import app.ads.filters.AdapterFilter
import request.AdRequest2
import banner.ads.BaseBannerAdapter
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.ads.banners.autorefresh.BannerOfflineGameResource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class OfflineBannerAdapter(
        adProviderId: String,
        adNetworkName: String,
        bidding: Boolean,
        timeoutSeconds: Int,
        retryCount: Int,
        priority: Int,
        adapterFilters: List<AdapterFilter>,
        appServices: AppServices,
        adAdapterCallbackDispatcher: AdAdapterListener,
        adjustedScoreFactor: Double,
        private val mainDispatcher: CoroutineDispatcher,
        private val defaultDispatcher: CoroutineDispatcher,
        private val autoRefreshEnabled: Boolean = false
) : BaseBannerAdapter(
        adProviderId,
        adNetworkName,
        bidding,
        timeoutSeconds,
        retryCount,
        priority,
        adapterFilters,
        appServices,
        appServices.taskExecutorService,
        adAdapterCallbackDispatcher,
        adjustedScoreFactor
) {

  val filters: List<String> = emptyList()
  override var score: Double? = -1.0
  val isReady: Boolean = true
  private var loadedBanner: BannerAd? = null

  /**
   * The ad unit id comes from adUnit when set, otherwise from adSelection's adUnits; when both are
   * null, null is passed to the builder.
   */
  override fun createRequest(): AdRequest2 {
    return AdRequest2.AdRequestBuilder()
            .setAdNetworkName(adProviderId)
            .setAdUnitId(adUnit?.id ?: adSelection?.adUnits?.id)
            .setAgeGateState(ageGateState)
            .build()
  }

  override fun loadAd(activity: Activity) {
    val bannerResource =
            BannerOfflineGameResource(
                    defaultDispatcher = defaultDispatcher,
                    mainDispatcher = mainDispatcher
            )
    // Loading runs on the shared scope, so loadAd returns at once. The outcome arrives later
    // through finishSelection() or postFailure().
    appServices.taskExecutorService.scope.launch {
      // Settings are read inside the coroutine, at load time, not when the adapter is constructed.
      val settings = appServices.networkService.settings
      loadedBanner =
              bannerResource.getOfflineAd(
                      adUnitsSettings = settings,
                      activity = activity,
                      onAdClick = null,
                      adUnits = AdUnits.DEFAULT_BANNER
              )
      if (loadedBanner != null) finishSelection()
      else {
        postFailure(
                AdLoadFailure(
                        AdAdapterLoadErrors.OTHER,
                        "Provided offline Banner Bitmap is null"
                )
        )
      }
    }
  }

  override fun inflateBannerView(): View? {
    postTimeout()
    // Null when loadAd has not yet stored a banner or onCleanup has cleared it; a returned view
    // gets a click listener that calls scheduleGameStart().
    val view = loadedBanner?.adView
    return view?.apply { setOnClickListener { scheduleGameStart() } }
  }

  override fun onCleanup() {
    loadedBanner = null
  }

  /**
   * Reports the constructor flag, which defaults to false.
   */
  fun isAutoRefreshEnabled(): Boolean {
    return autoRefreshEnabled
  }
}
