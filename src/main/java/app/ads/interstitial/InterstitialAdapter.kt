/*
 * Adapts a news plugin to the bidding AdAdapter2 contract for interstitials. resolve initialises
 * the plugin once with an AdEventListener, loadAd stores the callback and asks the plugin to show,
 * and the listener then turns plugin events into callback calls such as onLoaded, onClicked and
 * onCompleted. show pauses the engine and onHide resumes it, so the two bracket the time the
 * plugin is on screen.
 */
package app.ads.interstitial

import android.app.Activity
import app.jurisdiction.JurisdictionCallback
import androidx.fragment.app.FragmentActivity
import com.ixtenix.engine.EngineBinding
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.ixtenix.promo.news.NewsPluginHolder
import com.ixtenix.promo.news.NewsViewListener
import app.bidding.AdAdapter2
import app.bidding.AdAdapterCallback
import app.bidding.AdAdapterContext
import app.bidding.InitStatus
import ads.errors.AdLoadFailure
import ads.errors.AdShowFailure
import ads.model.LegislationData

/**
 * News Plugin Adapter
 */
class InterstitialAdapter
    (private val activity: FragmentActivity, private val engineBinding: EngineBinding) :
    AdAdapter2 {

    // Null until loadAd runs; listener events that arrive earlier are dropped by the safe calls.
    private var callback: AdAdapterCallback? = null
    // Set once resolve has initialised the plugin, so later resolve calls report Initialized
    // instead of initialising again.
    private var adLoaded: Boolean = false

    override fun release() {
    }

    override suspend fun loadAd(activity: Activity, callback: AdAdapterCallback, context: AdAdapterContext) {
        this.callback = callback
        NewsPluginHolder.showPlugin()
    }

    override fun resolve(
        activity: Activity,
        data: LegislationData,
        onResolution: (InitStatus) -> Unit,
        onPrivacy: (JurisdictionCallback) -> Unit,
    ) {
        if (adLoaded) {
            onResolution(InitStatus.Initialized)
        } else {
            // Initialises with the constructor's activity, not the activity passed to resolve.
            NewsPluginHolder.init(this.activity, AdEventListener())
            adLoaded = true
            onResolution(InitStatus.Waiting())
        }
    }

    override fun show(activity: Activity) {
        callback?.onShown()
        engineBinding.pause()
        NewsPluginHolder.refreshPlugin()
    }

    inner class AdEventListener : NewsViewListener {
        override fun onSwipeEnabled(isEnabled: Boolean) {
            // A swipe-enabled signal is taken as the plugin being ready; a disabled signal is
            // reported as a load failure with the SDK internal error code.
            if (isEnabled) {
                callback?.onLoaded()
            } else {
                callback?.onLoadFailed(AdLoadFailure(
                    AdAdapterLoadErrors.SDK_INTERNAL_ERROR, SDK_INTERNAL_ERROR_MESSAGE))
            }
        }

        override fun onShow() {
            callback?.onLoadFailed(AdLoadFailure(
                AdAdapterLoadErrors.OTHER, "Ad failed to load"))
        }

        override fun onHide() {
            callback?.onClosed()
            engineBinding.resume()
        }

        override fun onClick() {
            callback?.onClicked()
        }

        override fun onResume() {
            callback?.onShowFailed(AdShowFailure(
                AdAdapterShowErrors.OTHER, "Ad failed to show"))
            engineBinding.resume()
        }

        override fun onFinish() {
            callback?.onCompleted()
        }
    }

    private companion object {
        private const val SDK_INTERNAL_ERROR_MESSAGE = "Ad not ready to show"
    }
}
