/*
 * Connects NewsHelper video playback to the AdRenderer lifecycle. loadAd stores the lifecycle
 * listener and resumes NewsHelper. The first showAd initializes NewsHelper with an AdEventListener
 * and reports Loading. show pauses the listener and the engine, then reloads the video. Playback
 * callbacks then reach the stored listener through AdEventListener, and either onPause or onReplay
 * resumes the engine.
 */
package interstitial

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.ixtenix.engine.EngineBinding
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.ixtenix.promo.news.NewsHelper
import com.ixtenix.promo.news.NewsVideoListener
import errors.AdAdapterShowError
import errors.AdLoadError
import ad.events.AdError
import ad.renderer.AdLifecycleListener
import ad.renderer.AdRenderer
import renderer.LoadState
import ad.renderer.RenderParams
import ad.request.LegislationData

class InterstitialAd(val fragmentActivity: FragmentActivity, private val engineBinding: EngineBinding) : AdRenderer {

    /**
     * Stays null until loadAd runs, so any playback callback that arrives earlier is dropped by
     * the safe calls.
     */
    private var listener: AdLifecycleListener? = null
    /**
     * Set right after NewsHelper.init, so initialization happens at most once per instance.
     */
    private var loadRequested = false

    /**
     * Turns each NewsHelper playback callback into a call on the stored lifecycle listener.
     */
    inner class AdEventListener : NewsVideoListener {
        override fun onMuteChanged(muted: Boolean) {
            when (muted) {
                true -> listener?.load()
                false -> listener?.setLoadListener(
                    AdLoadError(AdAdapterLoadErrors.SDK_INTERNAL_ERROR, "Ad not ready to show")
                )
            }
        }

        override fun onPlay() {
            listener?.setLoadListener(AdLoadError(AdAdapterLoadErrors.OTHER, "Ad failed to load"))
        }

        override fun onPause() {
            listener?.release()
            // Undoes the engine pause made in show.
            engineBinding.resume()
        }

        override fun onEnded() {
            listener?.resume()
        }

        override fun onReplay() {
            listener?.setShowListener(AdAdapterShowError(AdAdapterShowErrors.OTHER, "Ad failed to show"))
            engineBinding.resume()
        }

        override fun onClose() {
            listener?.onAdEvent()
        }
    }

    override suspend fun loadAd(activity: Activity, listener: AdLifecycleListener, renderParams: RenderParams) {
        this.listener = listener
        NewsHelper.resume()
    }

    override fun destroy() {
    }

    override fun showAd(
        activity: Activity,
        data: LegislationData,
        onResolution: (LoadState) -> Unit,
        onPrivacy: (AdError) -> Unit
    ) {
        // NewsHelper is set up on the first call only
        if (loadRequested) {
            onResolution(LoadState.Initialized)
            return
        }

        NewsHelper.init(fragmentActivity, AdEventListener())
        loadRequested = true
        onResolution(LoadState.Loading())
    }

    override fun show(activity: Activity) {
        listener?.pause()
        // The engine stays paused until onPause or onReplay resumes it.
        engineBinding.pause()

        NewsHelper.reload()
    }
}
