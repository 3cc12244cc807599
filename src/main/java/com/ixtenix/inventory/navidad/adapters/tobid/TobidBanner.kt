/*
 * Wraps a WindMill banner view behind the mediation Adapter contract. prepare initializes the SDK
 * with the parsed TobidData, and load stores the caller's callback before creating the banner view
 * with a listener. That listener forwards SDK events back through the stored callback. show hands
 * out the view once the SDK reports it ready, and destroy releases it. load must run before show,
 * because proxyCallback is lateinit and reading it earlier throws
 * UninitializedPropertyAccessException.
 */
package com.ixtenix.inventory.navidad.adapters.tobid

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import app.bidding.AdAdapterCallback
import app.bidding.AdAdapterContext
import app.bidding.Adapter
import bidding.ResolutionResult
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.ixtenix.inventory.navidad.AppServices
import com.velrilio.sdk.WindMillError
import com.velrilio.sdk.banner.WMBannerAdListener
import com.velrilio.sdk.banner.WMBannerView
import com.velrilio.sdk.models.AdInfo
import ads.errors.AdShowFailure
import java.lang.ref.WeakReference
import ads.model.AdSize
import ads.model.Dimension
import ads.model.LegislationData

internal class TobidBanner(
	private val appServices: AppServices,
	private val placements: Map<String, Any>,
	private val adaptive: Boolean = true
) : Adapter {

	/**
	 * Parsed from placements on first access, which is whichever of prepare or load runs first.
	 */
	private val tobidData: TobidData by lazy { TobidData.fromPayload(placements) }

	private lateinit var proxyCallback: AdAdapterCallback

	private var bannerView: WMBannerView? = null

	override fun destroy() {
		bannerView?.destroy()
		bannerView = null
	}

	override fun isAdaptive(): Boolean {
		return adaptive
	}

	override suspend fun load(
		activity: Activity,
		callback: AdAdapterCallback,
		context: AdAdapterContext?
	) {

		proxyCallback = callback

		val setting = context?.bannerSettings
		// A null context or null settings leaves adaptive banners on. The flag passed to
		// createBanner comes only from these settings, not from the adaptive constructor
		// parameter.
		val disableAdaptiveBanners: Boolean = setting?.disableAdaptiveBanners == true

		val listener = BannerListener(WeakReference(this))
		bannerView = WindMillSdk.createBanner(activity, tobidData, appServices, !disableAdaptiveBanners, listener)
	}

	override fun prepare(
		activity: Activity,
		data: LegislationData,
		onResolution: (ResolutionResult) -> Unit,
		onPrivacy: (Boolean) -> Unit
	) {

		WindMillSdk.initSdk(activity.applicationContext, tobidData, onResolution, data)
	}

	override fun getBannerSize(activity: Activity): AdSize.CustomAdSize {
		// Wrap-content in both dimensions lets the banner view size itself.
		return AdSize.CustomAdSize(Dimension.WrapContentDimension, Dimension.WrapContentDimension)
	}

	override fun show(): View? {
		val banner = bannerView
		// The success callback fires before the root view is styled and returned.
		if (banner != null && banner.isReady) {
			proxyCallback.onShowSuccess()
			return banner.rootView?.apply {
				setBackgroundColor(android.graphics.Color.WHITE)
				layoutParams = RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT
				)
			}
		}
		// Reached when load never created a view, destroy cleared it, or the SDK has not finished
		// loading.
		proxyCallback.onShowFailed(AdShowFailure(AdAdapterShowErrors.AD_NOT_READY, "Ad is not ready"))
		return null
	}

	/**
	 * The listener holds the adapter only weakly, so the SDK keeping its listener does not keep
	 * the adapter alive.
	 */
	private class BannerListener(private val adapterRef: WeakReference<TobidBanner>) : WMBannerAdListener {

		/**
		 * The callback is resolved on the first SDK event and then cached. If the adapter has been
		 * collected by then, the value stays null and every later event is dropped.
		 */
		private val callback: AdAdapterCallback? by lazy {
			val adapter = adapterRef.get()
			adapter?.proxyCallback
		}

		override fun onAdLoadError(error: WindMillError, placementId: String) {
			callback?.onLoadFailed(error.ToLoadError())
		}

		override fun onAdLoadSuccess(placementId: String) {
			callback?.onLoadSuccess()
		}

		/**
		 * Auto-refresh results are not reported to the mediation callback.
		 */
		override fun onAdAutoRefreshed(adInfo: AdInfo) {}

		override fun onAdAutoRefreshFail(error: WindMillError, placementId: String) {}

		override fun onAdShown(adInfo: AdInfo) {
			callback?.onImpression()
		}

		override fun onAdClicked(adInfo: AdInfo) {
			callback?.onClicked()
		}

		override fun onAdClosed(adInfo: AdInfo) {
			// The banner's child views are removed before the close is reported.
			adapterRef.get()?.bannerView?.removeAllViews()
			callback?.onClosed()
		}

	}
}
