package ad.renderer

import android.app.Activity
import ad.events.AdError
import ad.request.LegislationData

/**
 * Generic ad renderer interface for any ad type.
 */
interface AdRenderer {

    /**
     * Loads an ad using the given parameters.
     */
    suspend fun loadAd(
        activity: Activity,
        listener: AdLifecycleListener,
        params: RenderParams,
    )

    /**
     * Displays the loaded ad to the user.
     */
    fun showAd(
        activity: Activity,
        legislationData: LegislationData,
        onLoadState: (loadState: LoadState2) -> Unit,
        onError: (adError: AdError) -> Unit,
    )

    /**
     * Destroys the renderer.
     */
    fun destroy()
}
